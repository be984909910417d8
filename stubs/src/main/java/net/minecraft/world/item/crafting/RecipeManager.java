// Stand-in for Minecraft's RecipeManager: the level's recipes by id.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
  private final Map<ResourceLocation, Recipe> recipes = new HashMap<>();
  public void add(Recipe recipe) { recipes.put(recipe.m_6423_(), recipe); }
  public Optional<Recipe> byKey(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }
}
