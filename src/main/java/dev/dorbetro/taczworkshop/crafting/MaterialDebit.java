/*
 * Takes planned amounts out of a list of stocks as one all-or-nothing step and puts them back
 * unless committed. withdraw first simulates every chunk, then extracts for real and records each
 * non-empty extraction as a receipt. A short or mismatched chunk, or a runtime exception, closes
 * the debit, which restores the receipts, and withdraw then returns null. Callers hold the debit
 * in try-with-resources and call commit only once the crafted output has been delivered, which
 * turns close into a no-op.
 */
package dev.dorbetro.taczworkshop.crafting;

import dev.dorbetro.taczworkshop.TaczWorkshop;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

public final class MaterialDebit implements AutoCloseable {
  /**
   * Keeps the stock an item came from so close can return it to the same place.
   */
  private record Receipt(MaterialStock stock, ItemStack stack) {
  }

  private final List<Receipt> receipts = new ArrayList<>();
  private final Consumer<ItemStack> recovery;
  /**
   * Set by commit or by the first close, so items are restored at most once.
   */
  private boolean committed;

  private MaterialDebit(Consumer<ItemStack> recovery) {
    this.recovery = recovery;
  }

  /**
   * amounts is indexed in step with stocks; a null result means nothing stays taken.
   */
  public static MaterialDebit withdraw(List<MaterialStock> stocks, long[] amounts, Consumer<ItemStack> recovery) {
    var debit = new MaterialDebit(recovery);
    try {
      // Simulate every chunk first so nothing is taken when a stock is short.
      for (int index = 0; index < stocks.size(); index++) {
        var stock = stocks.get(index);
        for (long remaining = amounts[index]; remaining > 0L;) {
          // Chunks are capped at the template's max stack size, with a floor of 1; 100 remaining
          // with a max of 64 gives chunks of 64 then 36.
          int chunk = (int) Math.min(remaining, Math.max(1, stock.template().m_41741_()));
          if (!exact(stock.template(), stock.access().extract(chunk, true), chunk)) {
            return null;
          }
          remaining -= chunk;
        }
      }
      for (int index = 0; index < stocks.size(); index++) {
        var stock = stocks.get(index);
        for (long remaining = amounts[index]; remaining > 0L;) {
          int chunk = (int) Math.min(remaining, Math.max(1, stock.template().m_41741_()));
          var extracted = stock.access().extract(chunk, false);
          if (!extracted.m_41619_()) {
            // Kept even when the chunk turns out wrong, so a partial extraction is still given
            // back.
            debit.receipts.add(new Receipt(stock, extracted.m_41777_()));
          }
          if (!exact(stock.template(), extracted, chunk)) {
            debit.close();
            return null;
          }
          remaining -= chunk;
        }
      }
      return debit;
    } catch (RuntimeException failure) {
      debit.close();
      TaczWorkshop.LOGGER.warn("Workbench extraction aborted and refunded", failure);
      return null;
    }
  }

  /**
   * Requires a non-empty stack of exactly count items that matches the template's item and tags.
   */
  private static boolean exact(ItemStack expected, ItemStack actual, int count) {
    return !actual.m_41619_() && actual.m_41613_() == count &&
        ItemStack.m_150942_(expected, actual);
  }

  public void commit() {
    committed = true;
  }

  @Override
  public void close() {
    if (committed) {
      return;
    }
    committed = true;
    // Return extracted items in reverse order; whatever cannot be restored goes to recovery.
    for (int index = receipts.size() - 1; index >= 0; index--) {
      var receipt = receipts.get(index);
      ItemStack remainder;
      try {
        remainder = receipt.stock.access().restore(receipt.stack.m_41777_());
      } catch (RuntimeException failure) {
        // If restoring throws, the whole stack counts as unreturned and goes to recovery.
        remainder = receipt.stack.m_41777_();
      }
      if (remainder != null && !remainder.m_41619_()) {
        recovery.accept(remainder);
      }
    }
  }
}
