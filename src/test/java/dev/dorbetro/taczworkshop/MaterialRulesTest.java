/*
 * Tests the crafting helpers directly: how MaterialPlanner splits needs across prioritised stocks,
 * MaterialDebit's all-or-nothing withdrawal with give-back, and the limits on the Materials reply.
 */
package dev.dorbetro.taczworkshop;

import static org.junit.jupiter.api.Assertions.*;
import static standin.Host.IRON;
import dev.dorbetro.taczworkshop.crafting.*;
import dev.dorbetro.taczworkshop.crafting.MaterialPlanner.Stock;
import dev.dorbetro.taczworkshop.network.WorkbenchNetwork;
import java.util.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.wrapper.InvWrapper;
import org.junit.jupiter.api.Test;
import standin.Host;

class MaterialRulesTest {
  /**
   * Flags for a stock usable by both needs.
   */
  private static final boolean[] BOTH = {true, true};

  @Test
  void plannerPrefersLowerPrioritiesAndRoutesSharedStocks() {
    var stocks = List.of(new Stock(10, 2, new boolean[] {true}), new Stock(10, 1, new boolean[] {true}),
        new Stock(5, 0, new boolean[] {true}));
    // Need 10 from stocks of 10 at priority 2, 10 at priority 1 and 5 at priority 0: priority 0
    // gives all 5, priority 1 the other 5, and priority 2 nothing.
    assertArrayEquals(new long[] {0, 5, 5}, MaterialPlanner.allocate(new long[] {10}, stocks));
    // The first stock can serve both needs and the second only need 1, so all 3 of the first must
    // go to need 0; if they went to need 1, need 0 would be unmet.
    assertArrayEquals(new long[] {3, 4}, MaterialPlanner.allocate(new long[] {3, 4},
        List.of(new Stock(3, 1, BOTH), new Stock(4, 1, new boolean[] {false, true}))));
    // Needs of 3 and 5 total 8 against one stock of 7, so there is no plan.
    assertNull(MaterialPlanner.allocate(new long[] {3, 5}, List.of(new Stock(7, 0, BOTH))));
  }

  @Test
  void plannerRejectsMalformedStocksAndNeeds() {
    // A priority of 3, a negative count, more flags than needs and a negative need each make
    // allocate return null.
    assertNull(MaterialPlanner.allocate(new long[] {1, 1}, List.of(new Stock(5, 3, BOTH))));
    assertNull(MaterialPlanner.allocate(new long[] {1, 1}, List.of(new Stock(-1, 0, BOTH))));
    assertNull(MaterialPlanner.allocate(new long[] {1}, List.of(new Stock(5, 0, BOTH))));
    assertNull(MaterialPlanner.allocate(new long[] {-1}, List.of(new Stock(5, 0, new boolean[] {true}))));
  }

  /**
   * Builds an item handler holding one iron stack for each given count.
   */
  private static InvWrapper slots(int... counts) {
    var container = new SimpleContainer(counts.length);
    for (int slot = 0; slot < counts.length; slot++) {
      container.m_6836_(slot, new ItemStack(IRON, counts[slot]));
    }
    return new InvWrapper(container);
  }

  /** A stock over the handler's slot whose real extraction (not the simulated one) is changed. */
  private static MaterialStock changing(InvWrapper handler, int slot, Runnable onExtract) {
    var real = MaterialStock.slot(handler, slot, 1);
    return new MaterialStock(real.template(), real.count(), 1, new MaterialStock.Access() {
      @Override
      public ItemStack extract(int amount, boolean simulate) {
        if (!simulate) {
          onExtract.run();
        }
        // A real extraction runs onExtract first and then takes one fewer than asked, so the debit
        // sees a mismatch; restore hands the stack back unchanged, meaning none of it fits back.
        return real.access().extract(simulate ? amount : amount - 1, simulate);
      }

      @Override
      public ItemStack restore(ItemStack value) {
        return value;
      }
    });
  }

  @Test
  void debitTakesNothingWhenShortAndGivesBackOnAMismatchOrFailure() {
    var handler = slots(64, 64, 10);
    var recovered = new ArrayList<ItemStack>();
    // Asking 11 from a stack of 10 returns null and leaves the slot at 10.
    assertNull(MaterialDebit.withdraw(List.of(MaterialStock.slot(handler, 2, 1)), new long[] {11}, recovered::add));
    assertEquals(10, handler.getStackInSlot(2).m_41613_());
    var stocks = List.of(MaterialStock.slot(handler, 0, 1), changing(handler, 1, () -> {}));
    // The second stock yields 63 of 64, so the debit fails and puts the first stock's 64 back into
    // its slot.
    assertNull(MaterialDebit.withdraw(stocks, new long[] {64, 64}, recovered::add));
    assertEquals(64, handler.getStackInSlot(0).m_41613_());
    // The short extraction could not be restored into the stock, so recovery has it.
    assertEquals("63 tacz:iron", recovered.get(0).toString());
    // Here the second stock throws during its real extraction after the first was taken, and the
    // first is still restored.
    stocks = List.of(MaterialStock.slot(handler, 0, 1), changing(handler, 2, () -> {
      throw new IllegalStateException("storage went away");
    }));
    assertNull(MaterialDebit.withdraw(stocks, new long[] {64, 1}, recovered::add));
    assertEquals(64, handler.getStackInSlot(0).m_41613_());
  }

  @Test
  void committedDebitKeepsWhatItTook() {
    var handler = slots(64, 64);
    // The i-th amount comes from the i-th stock: 64 and 36 from two stacks of 64 leave 0 and 28,
    // and the recovery callback must never run.
    try (var debit = MaterialDebit.withdraw(List.of(MaterialStock.slot(handler, 0, 1), MaterialStock.slot(handler, 1, 1)),
        new long[] {64, 36}, stack -> fail())) {
      // Once committed, closing the debit keeps what it took.
      debit.commit();
    }
    assertEquals(List.of(0, 28), List.of(handler.getStackInSlot(0).m_41613_(), handler.getStackInSlot(1).m_41613_()));
  }

  @Test
  void materialsReplyIsRefusedAbove256CountsAndNegativeCountsShowAsZero() throws Exception {
    var host = new Host();
    host.open();
    var channel = WorkbenchTest.channel();
    var id = host.recipe.m_6423_().toString();
    // 257 counts exceed the limit of 256, so sending the reply throws.
    assertThrows(IllegalArgumentException.class,
        () -> channel.sendToPlayer(host.player, new WorkbenchNetwork.Materials(1, id, new int[257], true)));
    // The -5 shows as 0.
    channel.sendToPlayer(host.player, new WorkbenchNetwork.Materials(1, id, new int[] {-5, 3}, true));
    assertEquals(List.of(0, 3), List.of(host.screen.shownCounts().get(0), host.screen.shownCounts().get(1)));
  }
}
