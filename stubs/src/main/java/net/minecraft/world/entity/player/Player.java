// Stand-in for Minecraft's Player: an inventory, its own menu and the open one.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends Entity {
  private final Inventory inventory = new Inventory();
  public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu(0) {
    @Override public boolean m_6875_(Player player) { return true; }
  };
  public AbstractContainerMenu f_36096_ = f_36095_;
  public boolean creative;
  public Player(Level level) { super(level, 0, 0, 0); }
  public Inventory m_150109_() { return inventory; }
  /**
   * Minecraft reads this from the player's game mode, but here it is a plain field.
   */
  public boolean m_7500_() { return creative; }
}
