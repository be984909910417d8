// Stand-in for Minecraft's Ingredient: matches stacks of the given items.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.*;

public final class Ingredient implements Predicate<ItemStack> {
  private final List<Item> items;
  private Ingredient(List<Item> items) { this.items = items; }
  public static Ingredient of(Item... items) { return new Ingredient(List.of(items)); }
  /**
   * An empty of() matches nothing; Minecraft's matches empty stacks.
   */
  @Override public boolean test(ItemStack stack) { return !stack.m_41619_() && items.contains(stack.m_41720_()); }
}
