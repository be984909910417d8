/*
 * Extra access a gun smith table menu provides: binding and reading its table, looking up a recipe
 * by id, and storing a last-query value.
 */
package dev.dorbetro.taczworkshop.crafting;

import com.tacz.guns.block.entity.GunSmithTableBlockEntity;
import com.tacz.guns.crafting.GunSmithTableRecipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;

public interface WorkbenchMenuContext {
  void workshop$bindTable(GunSmithTableBlockEntity table);

  GunSmithTableBlockEntity workshop$table();

  GunSmithTableRecipe workshop$recipe(ResourceLocation id, RecipeManager manager);

  long workshop$lastQuery();

  void workshop$lastQuery(long value);
}
