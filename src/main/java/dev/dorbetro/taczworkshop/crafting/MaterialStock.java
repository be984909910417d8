/*
 * A record of one item source: a copied stack used as template, its count, a planner priority, and
 * an Access that extracts, simulated or for real, and restores items. slot builds one over a
 * single item-handler slot, where restoring inserts back into that slot and returns what did not
 * fit.
 */
package dev.dorbetro.taczworkshop.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public record MaterialStock(ItemStack template, long count, int priority, Access access) {
  public interface Access {
    ItemStack extract(int amount, boolean simulate);

    ItemStack restore(ItemStack value);
  }

  public static MaterialStock slot(IItemHandler handler, int slot, int priority) {
    var stack = handler.getStackInSlot(slot).m_41777_();
    return new MaterialStock(stack, stack.m_41613_(), priority, new Access() {
      @Override
      public ItemStack extract(int amount, boolean simulate) {
        return handler.extractItem(slot, amount, simulate);
      }

      @Override
      public ItemStack restore(ItemStack value) {
        return handler.insertItem(slot, value, false);
      }
    });
  }
}
