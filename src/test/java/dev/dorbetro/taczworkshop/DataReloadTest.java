/*
 * Runs the reload command on the test host's server and checks which TACZ and LR Tactical managers
 * applied, what reached the client, and when a client sync waits for models.
 */
package dev.dorbetro.taczworkshop;

import static org.junit.jupiter.api.Assertions.*;
import com.tacz.guns.client.resource.ClientIndexManager;
import com.tacz.guns.network.message.ServerMessageSyncGunPack;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.network.*;
import com.tacz.guns.util.AllowAttachmentTagMatcher;
import dev.dorbetro.taczworkshop.server.TaczClientSyncContext;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import me.xjqsh.lrtactical.network.NetworkHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import standin.Host;

class DataReloadTest {
  private static final ResourceLocation GUN = new ResourceLocation("tacz:guns/ak47.json");
  private static final ResourceLocation KNIFE = new ResourceLocation("lrtactical:melee/knife.json");
  /**
   * Gets one entry each time a client reload listener fires.
   */
  private final List<Object> seen = new ArrayList<>();
  private Host host;

  /**
   * Runs the command at permission level 2, then ticks until the source holds a success or failure
   * message, since the reload completes asynchronously.
   */
  private CommandSourceStack reload() throws Exception {
    var source = new CommandSourceStack(host.server, 2);
    host.server.commands.execute("taczworkshop reload", source);
    host.tickUntil(() -> !source.successes.isEmpty() || !source.failures.isEmpty());
    return source;
  }

  private void start(String... mods) throws Exception {
    host = new Host(mods);
    // Clearing the listeners first means every entry comes from this test, recording what
    // CommonAssetsManager.get() returns while the client applies a sync.
    ClientIndexManager.RELOAD_LISTENERS.clear();
    ClientIndexManager.RELOAD_LISTENERS.add(() -> seen.add(CommonAssetsManager.get()));
  }

  @Test
  void reloadAppliesEveryManagerAndSendsTaczDataOnlyWhenChanged() throws Exception {
    start("lrtactical");
    host.server.m_177941_().files.put(GUN, "{\"damage\": 5}");
    host.server.m_177941_().files.put(KNIFE, "{\"reach\": 2}");
    AllowAttachmentTagMatcher.CACHE.put("scope", true);
    int lrSent = NetworkHandler.RECEIVED.size();
    assertEquals(List.of("TACZ data reloaded"), reload().successes);
    // The client index holds the gun file as compact JSON, so the reloaded data reached the
    // client.
    assertEquals(Map.of(GUN, "{\"damage\":5}"), ClientIndexManager.GUN_INDEX);
    // The listener ran once, and during that sync CommonAssetsManager.get() gave the network
    // cache.
    assertEquals(List.of(CommonNetworkCache.INSTANCE), seen);
    // The reload empties the attachment tag cache.
    assertTrue(AllowAttachmentTagMatcher.CACHE.isEmpty());
    assertTrue(me.xjqsh.lrtactical.resource.CommonAssetsManager.INSTANCE.meleeIndexManager.data.containsKey(KNIFE));
    // One LR Tactical packet per reload; the unchanged reload below sends another.
    assertEquals(lrSent + 1, NetworkHandler.RECEIVED.size());
    reload();
    // The unchanged reload sends no TACZ data, so the client listener does not run again.
    assertEquals(1, seen.size());
    assertEquals(lrSent + 2, NetworkHandler.RECEIVED.size());
    host.server.m_177941_().files.put(GUN, "{\"damage\": 6}");
    reload();
    // Changed file content is sent again.
    assertEquals(Map.of(GUN, "{\"damage\":6}"), ClientIndexManager.GUN_INDEX);
  }

  @Test
  void brokenFileFailsTheReloadAndNoLaterManagerApplies() throws Exception {
    start("lrtactical");
    // The unparseable gun file fails the reload; the valid ammo and knife files belong to later
    // managers, which never apply, so their data stays empty.
    host.server.m_177941_().files.put(GUN, "{");
    host.server.m_177941_().files.put(new ResourceLocation("tacz:ammo/rifle.json"), "{}");
    host.server.m_177941_().files.put(KNIFE, "{}");
    var source = reload();
    assertTrue(source.failures.get(0).startsWith("TACZ data reload failed"));
    assertEquals(Map.of(), CommonAssetsManager.getInstance().getNetworkCache().get(DataType.AMMO_DATA));
    assertEquals(Map.of(), me.xjqsh.lrtactical.resource.CommonAssetsManager.INSTANCE.meleeIndexManager.data);
  }

  @Test
  void withoutLrTacticalOnlyTaczReloadsAndLevelTwoIsNeeded() throws Exception {
    start();
    int lrSent = NetworkHandler.RECEIVED.size();
    assertEquals(List.of("TACZ data reloaded"), reload().successes);
    // Without lrtactical loaded, no LR packet is sent.
    assertEquals(lrSent, NetworkHandler.RECEIVED.size());
    // At level 1 the requirement fails and the test dispatcher rejects the command.
    assertThrows(IllegalArgumentException.class,
        () -> host.server.commands.execute("taczworkshop reload", new CommandSourceStack(host.server, 1)));
  }

  @Test
  void repeatedSyncOnOneConnectionWithAPlayerDefersModels() throws Exception {
    start();
    // Records what awaitModels returns in each sync: the future's value when it waits, null when
    // model loading is deferred.
    ClientIndexManager.RELOAD_LISTENERS.add(() -> seen.add(TaczClientSyncContext.awaitModels(CompletableFuture.completedFuture("waited"))));
    var message = ServerMessageSyncGunPack.createMessages(Map.of()).get(0);
    var connection = new Connection();
    ServerMessageSyncGunPack.doSync(message, connection);
    ServerMessageSyncGunPack.doSync(message, connection);
    ServerMessageSyncGunPack.doSync(message, new Connection());
    // The fourth sync uses the first connection again, but with no client player, and it waits as
    // well.
    Minecraft.m_91087_().f_91074_ = null;
    ServerMessageSyncGunPack.doSync(message, connection);
    // Drops the first listener's entries, leaving only awaitModels results.
    seen.removeIf(CommonNetworkCache.INSTANCE::equals);
    // Only the second sync is an in-world update: same connection, player present.
    assertEquals(Arrays.asList("waited", null, "waited", "waited"), seen);
    // Outside any sync, awaitModels simply returns the future's value.
    assertEquals("outside", TaczClientSyncContext.awaitModels(CompletableFuture.completedFuture("outside")));
  }
}
