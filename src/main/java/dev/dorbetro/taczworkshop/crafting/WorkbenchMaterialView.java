/*
 * Receives, for a recipe in an open container, the per-input available counts and whether it can
 * be crafted.
 */
package dev.dorbetro.taczworkshop.crafting;

import net.minecraft.resources.ResourceLocation;

public interface WorkbenchMaterialView {
  void workshop$materials(int containerId, ResourceLocation recipeId, int[] counts, boolean craftable);
}
