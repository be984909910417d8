/*
 * Tests the gun smith table workbench end to end: the screen shows counts the server sends,
 * queries are throttled and checked, crafts draw on several stacks or give everything back, stored
 * refunds return over time, and the menu stays bound to its table.
 */
package dev.dorbetro.taczworkshop;

import static org.junit.jupiter.api.Assertions.*;
import static standin.Host.*;
import com.tacz.guns.block.entity.GunSmithTableBlockEntity;
import com.tacz.guns.crafting.*;
import dev.dorbetro.kineticcore.api.network.PacketChannel;
import dev.dorbetro.taczworkshop.crafting.WorkbenchMaterialView;
import dev.dorbetro.taczworkshop.network.WorkbenchNetwork;
import java.util.List;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import org.junit.jupiter.api.*;
import standin.Host;

class WorkbenchTest {
  private Host host;

  @BeforeEach
  void start() throws Exception {
    host = new Host();
  }

  /**
   * Reads the private channel so that tests can send messages the public helpers would not build.
   */
  static PacketChannel channel() throws ReflectiveOperationException {
    var field = WorkbenchNetwork.class.getDeclaredField("CHANNEL");
    field.setAccessible(true);
    return (PacketChannel) field.get(null);
  }

  /**
   * The screen's count for the given input index.
   */
  private int shown(int input) {
    return host.screen.shownCounts().get(input);
  }

  private String inventory() {
    return host.player.m_150109_().toString();
  }

  @Test
  void screenShowsTheServersCountsAndAStackCountsForEveryInputItMatches() {
    host.give(IRON, 70);
    host.give(WOOD, 2);
    host.open();
    host.screen.render(null);
    assertEquals(List.of(70, 2), List.of(shown(0), shown(1)));
    // Inputs: 1 iron, and 1 of either iron or wood.
    var either = new GunSmithTableRecipe(new ResourceLocation("tacz:either"), new ItemStack(GUN, 1), List.of(
        new GunSmithTableIngredient(Ingredient.of(IRON), 1), new GunSmithTableIngredient(Ingredient.of(IRON, WOOD), 1)));
    host.level.m_7465_().add(either);
    host.ticks(2);
    host.screen.select(either);
    // The 70 iron count toward both inputs, so the second input shows 70 + 2 = 72.
    assertEquals(List.of(70, 72), List.of(shown(0), shown(1)));
  }

  @Test
  void queriesAreThrottledPerMenuAndStrayRepliesDropped() throws Exception {
    var id = host.recipe.m_6423_();
    host.open();
    host.give(IRON, 5);
    // The count stays 0 after two further queries one tick apart and shows 5 only after the next
    // tick, so closely spaced queries for menu 1 go unanswered.
    WorkbenchNetwork.query(1, id);
    host.server.tick();
    WorkbenchNetwork.query(1, id);
    assertEquals(0, shown(0));
    host.server.tick();
    WorkbenchNetwork.query(1, id);
    assertEquals(5, shown(0));
    host.ticks(2);
    host.give(IRON, 5);
    // A query whose recipe id does not parse gets no reply, so the 5 added iron never show.
    channel().sendToServer(new WorkbenchNetwork.Query(1, "Not An Id"));
    assertEquals(5, shown(0));
    var view = (WorkbenchMaterialView) host.screen;
    // Replies for another menu id or another recipe leave the shown counts alone.
    view.workshop$materials(2, id, new int[] {9, 9}, true);
    view.workshop$materials(1, new ResourceLocation("tacz:other"), new int[] {9, 9}, true);
    assertEquals(5, shown(0));
  }

  @Test
  void craftButtonWaitsForTheServerThenCraftsFromSeveralStacks() throws Exception {
    host.give(IRON, 64);
    host.give(IRON, 64);
    host.give(WOOD, 1);
    host.open();
    host.give(WOOD, 1);
    // The last reply showed only 1 wood, so this press crafts nothing.
    host.screen.craftButton.onPress();
    assertTrue(host.level.entities.isEmpty());
    host.ticks(2);
    // After a fresh reply shows 2 wood, the press crafts.
    WorkbenchNetwork.query(1, host.recipe.m_6423_());
    host.screen.craftButton.onPress();
    var drop = (ItemEntity) host.level.entities.get(0);
    assertEquals("1 tacz:ak47", drop.m_32055_().toString());
    // The gun drops exactly at x 16.5, y 64.5, z 0.5.
    assertEquals(0, drop.m_20275_(16.5, 64.5, 0.5));
    // The 100 iron come from two stacks of 64, leaving 28, and both wood are used.
    assertEquals("[28 tacz:iron]", inventory());
    assertEquals(List.of(28, 0), List.of(shown(0), shown(1)));
  }

  @Test
  void serverCraftTakesNothingWhenShortOrCreativeAndGivesAllBackWhenTheDropIsRefused() {
    host.give(IRON, 99);
    host.give(WOOD, 2);
    host.open();
    // 99 iron is one short of 100, so nothing is taken.
    host.menu.doCraft(host.recipe.m_6423_(), host.player);
    assertEquals("[64 tacz:iron, 35 tacz:iron, 2 tacz:wood]", inventory());
    host.give(IRON, 1);
    // With the drop point unloaded, the drop is refused and all 100 iron and 2 wood come back as
    // 64 and 36.
    host.level.unloaded.add(List.of(1, 0));
    host.menu.doCraft(host.recipe.m_6423_(), host.player);
    assertEquals("[64 tacz:iron, 36 tacz:iron, 2 tacz:wood]", inventory());
    assertTrue(host.level.entities.isEmpty());
    host.level.unloaded.clear();
    host.player.creative = true;
    // In creative the gun still drops with only 36 iron left, and nothing is taken.
    host.player.m_150109_().m_6836_(0, ItemStack.f_41583_);
    host.menu.doCraft(host.recipe.m_6423_(), host.player);
    assertEquals(1, host.level.entities.size());
    assertEquals("[36 tacz:iron, 2 tacz:wood]", inventory());
  }

  @Test
  void refundsComeBackEveryTwentiethTickAsFarAsThereIsRoom() {
    // Two stored refunds, 64 iron then 10 wood, under the player's persisted data.
    var refunds = new ListTag();
    refunds.add(new ItemStack(IRON, 64).m_41739_(new CompoundTag()));
    refunds.add(new ItemStack(WOOD, 10).m_41739_(new CompoundTag()));
    var persisted = new CompoundTag();
    persisted.m_128365_("TaczWorkshopMaterialRefunds", refunds);
    host.player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    // 35 guns leave exactly one free slot.
    for (int slot = 0; slot < 35; slot++) {
      host.give(GUN, 1);
    }
    // Nothing returns before the 20th tick.
    host.ticks(19);
    assertFalse(inventory().contains("iron"));
    // On the 20th tick the iron takes the free slot; the wood has no room and stays as the only
    // kept refund.
    host.server.tick();
    assertTrue(inventory().contains("64 tacz:iron"));
    var kept = host.player.getPersistentData().m_128469_("PlayerPersisted").m_128437_("TaczWorkshopMaterialRefunds", 10);
    assertEquals("10 tacz:wood", ItemStack.m_41712_(kept.m_128728_(0)).toString());
    assertEquals(1, kept.size());
  }

  @Test
  void boundMenuIsValidOnlyNearItsLoadedTable() {
    host.open();
    assertTrue(host.menu.m_6875_(host.player));
    // 8.1 blocks along x from 14.5 is out of range, while 7.9 is still in range.
    host.player.setPos(14.5 + 8.1, 64.5, 0.5);
    assertFalse(host.menu.m_6875_(host.player));
    host.player.setPos(14.5 + 7.9, 64.5, 0.5);
    assertTrue(host.menu.m_6875_(host.player));
    // An unloaded table chunk invalidates the menu.
    host.level.unloaded.add(List.of(0, 0));
    assertFalse(host.menu.m_6875_(host.player));
    host.level.unloaded.clear();
    // A new table entity at the same position fails too: the menu is bound to its own entity.
    host.level.setBlock(host.root, host.level.m_8055_(host.root), new GunSmithTableBlockEntity(host.root));
    assertFalse(host.menu.m_6875_(host.player));
    host.level.setBlock(host.root, host.level.m_8055_(host.root), host.table);
    // So does the original entity once it is removed.
    host.table.setRemoved();
    assertFalse(host.menu.m_6875_(host.player));
  }
}
