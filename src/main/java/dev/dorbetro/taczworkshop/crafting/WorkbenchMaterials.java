/*
 * Works out and carries out gun smith table crafting from several item sources. snapshot gathers
 * adjacent storage-network stock, the player's inventory slots and backpack slots. It keeps those
 * matching any recipe input, totals the counts per input and asks MaterialPlanner for an
 * allocation. preview reports those counts, while craft checks the menu again, withdraws through
 * MaterialDebit and drops the output at the player, committing only if the drop succeeds. Refunds
 * that do not fit in the inventory go into the player's persistent data until recoverRefunds puts
 * them back.
 */
package dev.dorbetro.taczworkshop.crafting;

import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.inventory.GunSmithTableMenu;

import dev.dorbetro.taczworkshop.compat.sophisticated.SophisticatedBackpacksCompat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.wrapper.InvWrapper;

public final class WorkbenchMaterials {
  private static final String REFUNDS = "TaczWorkshopMaterialRefunds";

  public record Preview(int[] counts, boolean craftable) {
  }

  private record Snapshot(List<MaterialStock> stocks, long[] needs, long[] allocation, int[] counts) {
  }

  private WorkbenchMaterials() {
  }

  public static boolean valid(ServerPlayer player, GunSmithTableMenu menu) {
    // The player must still have this menu open and be alive.
    if (player.f_36096_ != menu || !player.m_6084_()) {
      return false;
    }
    var table = ((WorkbenchMenuContext) menu).workshop$table();
    // A menu with no bound table passes; otherwise the table must be in the player's level, not
    // removed, loaded and still at its position, with the player within 8 blocks of its centre
    // (squared distance 64).
    return table == null || table.m_58904_() == player.m_9236_() &&
        !table.m_58901_() && player.m_9236_().m_46805_(table.m_58899_()) &&
        player.m_9236_().m_7702_(table.m_58899_()) == table &&
        player.m_20275_(table.m_58899_().m_123341_() + 0.5,
            table.m_58899_().m_123342_() + 0.5, table.m_58899_().m_123343_() + 0.5) <= 64.0;
  }

  public static Preview preview(ServerPlayer player, GunSmithTableMenu menu, GunSmithTableRecipe recipe) {
    // Recipes with more than 256 inputs are refused.
    if (!valid(player, menu) || recipe == null || recipe.getInputs().size() > 256) {
      return new Preview(new int[0], false);
    }
    var plan = snapshot(player, menu, recipe);
    // Creative players always see the recipe as craftable.
    return new Preview(plan.counts, player.m_7500_() || plan.allocation != null);
  }

  public static boolean craft(ServerPlayer player, GunSmithTableMenu menu, GunSmithTableRecipe recipe) {
    // Crafting is only carried out on the server thread.
    if (!valid(player, menu) || recipe == null || recipe.getInputs().size() > 256 ||
        !player.f_8924_.m_18695_()) {
      return false;
    }
    var output = recipe.m_8043_(player.m_9236_().m_9598_()).m_41777_();
    if (output.m_41619_()) {
      return false;
    }
    if (player.m_7500_()) {
      // Creative crafting takes no materials.
      return output(player, output);
    }
    var plan = snapshot(player, menu, recipe);
    if (plan.allocation == null) {
      return false;
    }
    // Materials are refunded on close unless the debit was committed.
    try (var debit = MaterialDebit.withdraw(plan.stocks, plan.allocation,
        stack -> refund(player, stack))) {
      // A null debit has already refunded itself, and try-with-resources does not close a null
      // resource.
      if (debit == null) {
        return false;
      }
      if (!output(player, output)) {
        // Returning here closes the uncommitted debit, which refunds the materials.
        return false;
      }
      debit.commit();
      return true;
    } finally {
      // Runs on every path after the checks, so inventory, menu and backpack views resync after
      // partial extraction and refunds too.
      player.m_150109_().m_6596_();
      player.f_36095_.m_38946_();
      SophisticatedBackpacksCompat.syncWorkbench(player);
    }
  }

  private static boolean output(ServerPlayer player, ItemStack output) {
    var entity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), output);
    // A pickup delay of 0 lets the player collect the output at once.
    entity.m_32010_(0);
    boolean added = false;
    try {
      return added = player.m_9236_().m_7967_(entity);
    } finally {
      if (!added) {
        // An entity the level did not accept is discarded.
        entity.m_146870_();
      }
    }
  }

  private static Snapshot snapshot(
      ServerPlayer player, GunSmithTableMenu menu, GunSmithTableRecipe recipe) {
    // Priorities: 0 = Refined Storage, 1 = player inventory, 2 = backpacks.
    var stocks = new ArrayList<MaterialStock>(
        RefinedStorageMaterials.adjacent(player, ((WorkbenchMenuContext) menu).workshop$table()));
    var inventory = new InvWrapper(player.m_150109_());
    for (int slot = 0; slot < inventory.getSlots(); slot++) {
      stocks.add(MaterialStock.slot(inventory, slot, 1));
    }
    for (var backpack : SophisticatedBackpacksCompat.workbenchInventories(player)) {
      for (int slot = 0; slot < backpack.getSlots(); slot++) {
        stocks.add(MaterialStock.slot(backpack, slot, 2));
      }
    }
    int count = recipe.getInputs().size();
    var needs = new long[count];
    var counts = new int[count];
    for (int index = 0; index < count; index++) {
      needs[index] = recipe.getInputs().get(index).getCount();
    }
    var matching = new ArrayList<MaterialStock>();
    var planned = new ArrayList<MaterialPlanner.Stock>();
    for (var stock : stocks) {
      // Empty or zero-count sources are left out.
      if (stock.template().m_41619_() || stock.count() <= 0L) {
        continue;
      }
      var matches = new boolean[count];
      boolean any = false;
      for (int index = 0; index < count; index++) {
        matches[index] = recipe.getInputs().get(index).getIngredient().test(stock.template());
        if (matches[index]) {
          any = true;
          // Per-input totals stop at the int maximum instead of overflowing.
          counts[index] = (int) Math.min(Integer.MAX_VALUE, counts[index] + stock.count());
        }
      }
      if (any) {
        // Only matching stocks are kept, so their order lines up with the planner's allocation
        // array.
        matching.add(stock);
        planned.add(new MaterialPlanner.Stock(stock.count(), stock.priority(), matches));
      }
    }
    return new Snapshot(matching, needs, MaterialPlanner.allocate(needs, planned), counts);
  }

  private static void refund(ServerPlayer player, ItemStack stack) {
    var remainder = stack.m_41777_();
    // Adding to the inventory shrinks remainder by what fit.
    player.m_150109_().m_36054_(remainder);
    if (remainder.m_41619_()) {
      return;
    }
    // Keep what does not fit for a later recovery.
    var persisted = player.getPersistentData().m_128469_("PlayerPersisted");
    // Type 10 selects a list of compound tags.
    var refunds = persisted.m_128437_(REFUNDS, 10);
    while (!remainder.m_41619_()) {
      // Each piece is at most one max-size stack, saved as its own tag.
      refunds.add(remainder.m_41620_(Math.min(remainder.m_41613_(), remainder.m_41741_()))
          .m_41739_(new CompoundTag()));
    }
    persisted.m_128365_(REFUNDS, refunds);
    player.getPersistentData().m_128365_("PlayerPersisted", persisted);
  }

  /**
   * Each saved stack is offered to the inventory again, and only the leftovers are written back;
   * the key is removed once nothing is left.
   */
  public static void recoverRefunds(ServerPlayer player) {
    var persisted = player.getPersistentData().m_128469_("PlayerPersisted");
    var refunds = persisted.m_128437_(REFUNDS, 10);
    if (refunds.isEmpty()) {
      return;
    }
    var remainingTags = new ListTag();
    for (int index = 0; index < refunds.size(); index++) {
      var stack = ItemStack.m_41712_(refunds.m_128728_(index));
      player.m_150109_().m_36054_(stack);
      if (!stack.m_41619_()) {
        remainingTags.add(stack.m_41739_(new CompoundTag()));
      }
    }
    if (remainingTags.isEmpty()) {
      persisted.m_128473_(REFUNDS);
    } else {
      persisted.m_128365_(REFUNDS, remainingTags);
    }
    player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    player.m_150109_().m_6596_();
  }
}
