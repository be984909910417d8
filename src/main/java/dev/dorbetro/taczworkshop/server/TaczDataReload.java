/*
 * Reloads TACZ's reload listeners and, when its classes exist, LR Tactical's managers as one
 * chain, then resets TACZ's attachment tag cache on the server executor. `sync` sends TACZ's gun
 * pack messages to every player only when the network cache or the stored message list has changed
 * since the last send. It also sends LR Tactical's data on every call whenever that mod is
 * present. LR Tactical is reached by class and field names through reflection, so its absence
 * yields no managers and no LR sync. Any other reflective failure becomes an
 * `IllegalStateException`.
 */
package dev.dorbetro.taczworkshop.server;

import com.tacz.guns.network.NetworkHandler;
import com.tacz.guns.network.message.ServerMessageSyncGunPack;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.network.DataType;
import com.tacz.guns.util.AllowAttachmentTagMatcher;

import dev.dorbetro.taczworkshop.mixin.TaczAssetsManagerAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.entity.player.Player;

/// Reloads TACZ's data managers, followed by LR Tactical's when present, as one chain,
/// and sends the resulting data to the connected players.
final class TaczDataReload {
  private static final String LR_ASSETS = "me.xjqsh.lrtactical.resource.CommonAssetsManager";
  private static final String LR_SYNC = "me.xjqsh.lrtactical.network.message.SPackSyncMessage";
  private static final String LR_NETWORK = "me.xjqsh.lrtactical.network.NetworkHandler";
  private static final String[] LR_MANAGERS = {"meleeIndexManager", "throwableIndexManager", "consumableIndexManager"};
  /**
   * Shared across `sync` calls: the cache is compared with `equals`, the messages by identity.
   */
  private static Map<DataType, Map<ResourceLocation, String>> lastSentCache;
  private static List<ServerMessageSyncGunPack> lastSentMessages;

  private TaczDataReload() {}

  static CompletableFuture<Void> reload(MinecraftServer server) {
    CommonAssetsManager tacz = CommonAssetsManager.getInstance();
    // Failure is reported through the returned future, not thrown.
    if (tacz == null) return CompletableFuture.failedFuture(new IllegalStateException("TACZ data is not loaded"));
    // Copied so that adding LR managers leaves TACZ's own list untouched.
    List<PreparableReloadListener> managers = new ArrayList<>(((TaczAssetsManagerAccessor) tacz).taczworkshop$listeners());
    managers.addAll(lrManagers());
    ResourceManager resources = server.m_177941_();
    CompletableFuture<?> pending = CompletableFuture.completedFuture(null);
    for (var manager : managers) {
      // Captured per iteration, so each barrier waits on the manager just before it.
      CompletableFuture<?> previous = pending;
      // Each manager's apply stage waits for the previous manager to finish.
      pending = manager.m_5540_(new PreparableReloadListener.PreparationBarrier() {
            @Override public <T> CompletableFuture<T> m_6769_(T value) {
              // The listener only receives its prepared value once the previous manager's future
              // completes.
              return previous.thenApply(ignored -> value);
            }
          }, resources, InactiveProfiler.f_18554_, InactiveProfiler.f_18554_,
          Util.m_183991_(), server);
    }
    // Any failed manager fails this future, and the cache reset is skipped.
    return pending.thenRunAsync(AllowAttachmentTagMatcher::resetCache, server);
  }

  static void sync(MinecraftServer server) {
    List<ServerPlayer> players = server.m_6846_().m_11314_();
    CommonAssetsManager tacz = CommonAssetsManager.getInstance();
    if (tacz != null) {
      TaczAssetsManagerAccessor access = (TaczAssetsManagerAccessor) tacz;
      var cache = tacz.getNetworkCache();
      // On the first call `lastSentCache` is null, so `equals` is false and the messages are sent.
      if (access.taczworkshop$networkSyncMessages() != lastSentMessages || !cache.equals(lastSentCache)) {
        var messages = ServerMessageSyncGunPack.createMessages(cache);
        // Storing the list back into TACZ's manager makes the identity check match on the next
        // call unless something else replaces it.
        access.taczworkshop$networkSyncMessages(messages);
        // Every player receives every message.
        players.forEach(p -> messages.forEach(m -> NetworkHandler.sendToClientPlayer(m, p)));
        lastSentCache = cache;
        lastSentMessages = messages;
      }
    }
    // LR data has no change check and is resent on every call.
    var assets = lrAssets();
    if (assets == null) {
      return;
    }
    try {
      // One message is built from `toNetwork` and reused for all players.
      var message = Class.forName(LR_SYNC).getConstructor(Map.class)
          .newInstance(assets.getClass().getMethod("toNetwork").invoke(assets));
      var send = Class.forName(LR_NETWORK).getMethod("sendToClientPlayer", Object.class, Player.class);
      for (ServerPlayer p : players) send.invoke(null, message, p);
    } catch (ReflectiveOperationException | LinkageError e) {
      throw new IllegalStateException("Cannot send LR Tactical data", e);
    }
  }

  private static List<PreparableReloadListener> lrManagers() {
    var assets = lrAssets();
    var managers = new ArrayList<PreparableReloadListener>();
    if (assets == null) {
      return managers;
    }
    try {
      for (String name : LR_MANAGERS) {
        // A field that holds no reload listener, including null, is skipped, while a missing field
        // throws.
        if (assets.getClass().getField(name).get(assets) instanceof PreparableReloadListener manager) managers.add(manager);
      }
    } catch (ReflectiveOperationException | LinkageError e) {
      throw new IllegalStateException("Cannot reach LR Tactical's data managers", e);
    }
    return managers;
  }

  private static @Nullable Object lrAssets() {
    try {
      return Class.forName(LR_ASSETS).getField("INSTANCE").get(null);
    } catch (ClassNotFoundException ignored) {
      return null;
    } catch (ReflectiveOperationException | LinkageError e) {
      throw new IllegalStateException("Cannot reach LR Tactical's assets", e);
    }
  }
}
