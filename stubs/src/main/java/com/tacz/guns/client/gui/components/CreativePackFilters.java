// Stand-in for TACZ's creative pack filters: rebuilds the shown items when a tab updates.
package com.tacz.guns.client.gui.components;

import java.util.*;
import net.minecraft.world.item.*;

public class CreativePackFilters {
  private CreativeModeTab currentTab;
  private Collection<ItemStack> sourceItems;
  public void updateTab(CreativeModeTab tab, boolean force) {
    Collection<ItemStack> items = new ArrayList<>(tab.displayItems);
    currentTab = tab;
    sourceItems = items;
  }
  public Collection<ItemStack> sourceItems() { return sourceItems; }
}
