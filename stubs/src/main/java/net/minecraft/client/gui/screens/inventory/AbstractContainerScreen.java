// Stand-in for Minecraft's AbstractContainerScreen: a screen showing a menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
  protected final T f_97732_;
  /**
   * Inventory and title are ignored; Minecraft keeps both.
   */
  public AbstractContainerScreen(T menu, Inventory inventory, Component title) { f_97732_ = menu; }
}
