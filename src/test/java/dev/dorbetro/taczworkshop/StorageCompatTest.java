/*
 * Tests the Refined Storage and Sophisticated Backpacks sources of the workbench: they add to the
 * counts, are drawn from in a set order against the 100 iron the recipe needs, and take refunds,
 * each only while its mod is loaded.
 */
package dev.dorbetro.taczworkshop;

import static org.junit.jupiter.api.Assertions.*;
import static standin.Host.*;
import com.refinedmods.refinedstorage.api.network.security.Permission;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.Network;
import com.refinedmods.refinedstorage.blockentity.ControllerBlockEntity;
import dev.dorbetro.taczworkshop.crafting.WorkbenchMaterials;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Host;

class StorageCompatTest {
  private Network network;
  private Host host;

  private void start(String... mods) throws Exception {
    host = new Host(mods);
    network = new Network();
    // The network starts with 60 iron.
    network.insertItem(new ItemStack(IRON, 1), 60, Action.PERFORM);
    // One controller beside the table's second block, one beside its root: the same network.
    for (var pos : List.of(new BlockPos(15, 64, 1), new BlockPos(13, 64, 0))) {
      host.level.setBlock(pos, new BlockState(new Block(), null), new ControllerBlockEntity(pos, network));
    }
  }

  /**
   * Server-side iron count for the recipe's first input, without going through the screen.
   */
  private int previewIron() {
    return WorkbenchMaterials.preview(host.player, host.menu, host.recipe).counts()[0];
  }

  private IItemHandler backpack(int iron) {
    // After 90 iron fill slots 0 and 1 and the wood takes slot 2, the backpack lands in slot 3.
    host.give(BACKPACK, 1);
    var handler = host.player.m_150109_().m_8020_(3).getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
    handler.insertItem(0, new ItemStack(IRON, iron), false);
    return handler;
  }

  @Test
  void networkCountsOnceAndIsTakenBeforeTheInventory() throws Exception {
    start("refinedstorage");
    host.give(IRON, 64);
    host.give(WOOD, 2);
    host.open();
    // 64 in the inventory plus 60 in the network; two controllers on one network count it only
    // once.
    assertEquals(124, host.screen.shownCounts().get(0));
    host.screen.craftButton.onPress();
    assertEquals("[]", network.toString());
    // The 100 iron take all 60 from the network first, then 40 of the inventory's 64, leaving 24.
    assertEquals("[24 tacz:iron]", host.player.m_150109_().toString());
  }

  @Test
  void networkIsPassedOverWithoutExtractPermissionPowerOrTheMod() throws Exception {
    start();
    host.open();
    // Without the mod the network is ignored.
    assertEquals(0, previewIron());
    start("refinedstorage");
    host.open();
    // Only the controller beside the table's second block is left.
    host.level.setBlock(new BlockPos(13, 64, 0), new BlockState(new Block(), null), null);
    // Still 60, so a controller beside either table block finds the network.
    assertEquals(60, previewIron());
    // INSERT without EXTRACT hides the network.
    network.permissions.put(host.player.m_20148_(), Set.of(Permission.INSERT));
    assertEquals(0, previewIron());
    network.permissions.clear();
    // A network that cannot run is hidden too.
    network.running = false;
    assertEquals(0, previewIron());
  }

  @Test
  void refundTheNetworkRefusesGoesToTheInventoryThenIsKeptUntilThereIsRoom() throws Exception {
    start("refinedstorage");
    // With EXTRACT but not INSERT, the network gives up its 60 but will not take them back.
    network.permissions.put(host.player.m_20148_(), Set.of(Permission.EXTRACT));
    host.give(IRON, 40);
    host.give(WOOD, 2);
    // Guns fill slots 2 to 35, so only slots that the craft empties are free.
    for (int slot = 2; slot < 36; slot++) {
      host.give(GUN, 1);
    }
    host.open();
    // The drop is refused, so the craft refunds 100 iron: 64 return to the emptied slot 0 and 36
    // are kept.
    host.level.unloaded.add(List.of(1, 0));
    host.menu.doCraft(host.recipe.m_6423_(), host.player);
    assertEquals("[]", network.toString());
    assertEquals("64 tacz:iron", host.player.m_150109_().m_8020_(0).toString());
    // Freeing slot 35 lets a refund pass within the next 20 ticks place the kept 36.
    host.player.m_150109_().m_6836_(35, ItemStack.f_41583_);
    host.ticks(20);
    assertEquals("36 tacz:iron", host.player.m_150109_().m_8020_(35).toString());
  }

  @Test
  void carriedBackpacksCountAndAreTakenAfterTheInventoryWhileTheModIsLoaded() throws Exception {
    start("sophisticatedbackpacks");
    host.give(IRON, 90);
    host.give(WOOD, 2);
    var contents = backpack(30);
    host.open();
    // 90 in the inventory plus 30 in the backpack make 120.
    assertEquals(120, host.screen.shownCounts().get(0));
    host.screen.craftButton.onPress();
    // The inventory's 90 go first, then 10 of the backpack's 30.
    assertEquals("20 tacz:iron", contents.getStackInSlot(0).toString());
    // The changed backpack triggered a menu broadcast.
    assertTrue(host.menu.broadcasts > 0);
    start();
    host.give(IRON, 90);
    host.give(WOOD, 2);
    contents = backpack(30);
    host.open();
    // Without the mod the backpack is not counted; 90 is short of 100, so the craft takes nothing
    // and nothing is broadcast.
    assertEquals(90, previewIron());
    host.menu.doCraft(host.recipe.m_6423_(), host.player);
    assertEquals("30 tacz:iron", contents.getStackInSlot(0).toString());
    assertEquals(0, host.menu.broadcasts);
  }
}
