// Stand-in for TACZ's gun smith table menu: finds recipes and crafts.
package com.tacz.guns.inventory;

import com.tacz.guns.crafting.GunSmithTableRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeManager;

public class GunSmithTableMenu extends AbstractContainerMenu {
  public GunSmithTableMenu(int id, Inventory inventory) { super(id); }
  private GunSmithTableRecipe getRecipe(ResourceLocation id, RecipeManager recipes) {
    return recipes.byKey(id).orElse(null) instanceof GunSmithTableRecipe recipe ? recipe : null;
  }
  /** TACZ's own crafting from the player's inventory; this project replaces it whole. */
  public void doCraft(ResourceLocation id, Player player) {}
  @Override public boolean m_6875_(Player player) { return true; }
}
