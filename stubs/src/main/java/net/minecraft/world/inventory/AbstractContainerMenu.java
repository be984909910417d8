// Stand-in for Minecraft's AbstractContainerMenu: an id, a validity check and change broadcasts.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
  public final int f_38840_;
  /** How often the changes were sent to the client. */
  public int broadcasts;
  protected AbstractContainerMenu(int id) { f_38840_ = id; }
  /**
   * Only counts here; nothing is sent.
   */
  public void m_38946_() { broadcasts++; }
  public abstract boolean m_6875_(Player player);
}
