// Stand-in for TACZ's gun smith table recipe: inputs and one output.
package com.tacz.guns.crafting;

import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

public class GunSmithTableRecipe implements Recipe {
  private final ResourceLocation id;
  private final ItemStack output;
  private final List<GunSmithTableIngredient> inputs;
  public GunSmithTableRecipe(ResourceLocation id, ItemStack output, List<GunSmithTableIngredient> inputs) {
    this.id = id;
    this.output = output;
    this.inputs = inputs;
  }
  @Override public ResourceLocation m_6423_() { return id; }
  @Override public ItemStack m_8043_(RegistryAccess registries) { return output; }
  public List<GunSmithTableIngredient> getInputs() { return inputs; }
}
