/*
 * Lets a client ask the server for the material counts of a gun smith table recipe, and sends back
 * a preview of those counts with a craftable flag. `register` sets up the query packet (id 0), the
 * reply packet (id 1) and a player tick listener, and it only does this once. A query is dropped
 * unless the sender's open menu matches it and at least two ticks have passed since that menu's
 * last accepted query. `send` builds the preview through `WorkbenchMaterials` and echoes the menu
 * number and recipe id so the client can match the reply.
 */
package dev.dorbetro.taczworkshop.network;

import com.tacz.guns.inventory.GunSmithTableMenu;

import dev.dorbetro.kineticcore.api.network.NetworkCodec;
import dev.dorbetro.kineticcore.api.network.NetworkVersionPolicy;
import dev.dorbetro.kineticcore.api.network.PacketChannel;
import dev.dorbetro.kineticcore.api.resource.KineticResourceIds;
import dev.dorbetro.taczworkshop.client.WorkbenchMaterialClient;
import dev.dorbetro.taczworkshop.crafting.WorkbenchMaterials;
import dev.dorbetro.taczworkshop.crafting.WorkbenchMenuContext;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;

/// Client asks for a recipe's material counts; the server answers with a preview.
/// Material counts are capped at 256 entries and queries are throttled to one per two ticks.
public final class WorkbenchNetwork {
  private static final PacketChannel CHANNEL = PacketChannel.create(
      KineticResourceIds.of("taczworkshop", "workbench"), "1", NetworkVersionPolicy.EXACT);
  /**
   * Guarded by the synchronized `register`, so packets and the tick listener are never registered
   * twice.
   */
  private static boolean registered;

  private WorkbenchNetwork() {}

  public static synchronized void register() {
    if (registered) return;
    CHANNEL.registerServerbound(0, Query.class, NetworkCodec.of((buffer, message) -> {
      // Recipe strings are capped at 256 characters when written and when read.
      buffer.writeInt(message.menu); buffer.writeUtf(message.recipe, 256);
    }, buffer -> new Query(buffer.readInt(), buffer.readUtf(256))), (message, context) -> {
      ServerPlayer player = context.sender();
      // A stale or mismatched query is ignored: the open container must be a `GunSmithTableMenu`
      // whose `f_38840_` equals the number sent.
      if (!(player.f_36096_ instanceof GunSmithTableMenu menu) || menu.f_38840_ != message.menu) return;
      // The cast assumes every `GunSmithTableMenu` also implements `WorkbenchMenuContext`, which
      // holds the per-menu last-query time used below.
      WorkbenchMenuContext access = (WorkbenchMenuContext) menu;
      long now = player.m_9236_().m_46467_();
      // With a last query at 100, a query at `now` 101 is dropped and one at 102 is accepted.
      if (now - access.workshop$lastQuery() < 2L) return;
      // The time is only stored once the query passes, so dropped queries don't extend the wait.
      access.workshop$lastQuery(now);
      ResourceLocation id = KineticResourceIds.tryParse(message.recipe);
      // An id that doesn't parse gets no reply.
      if (id != null) send(player, menu, id);
    });
    // The client handler is given as a supplier, so `WorkbenchMaterialClient` is only reached when
    // that supplier is called.
    CHANNEL.registerClientboundLazy(1, Materials.class, NetworkCodec.of((buffer, message) -> {
      // The writer doesn't cap the array, but the reader rejects more than 256 counts, so a longer
      // preview fails on decode.
      buffer.writeInt(message.menu); buffer.writeUtf(message.recipe, 256); buffer.writeBoolean(message.craftable); buffer.writeInt(message.counts.length);
      for (int v : message.counts) buffer.writeInt(v);
    }, buffer -> {
      int menu = buffer.readInt(); String recipe = buffer.readUtf(256); boolean craftable = buffer.readBoolean();
      int len = buffer.readInt(); if (len < 0 || len > 256) throw new IllegalArgumentException("Invalid workbench material count");
      int[] counts = new int[len];
      // Negative counts are clamped, so -3 arrives as 0.
      for (int i = 0; i < len; i++) counts[i] = Math.max(0, buffer.readInt());
      return new Materials(menu, recipe, counts, craftable);
    }), () -> WorkbenchMaterialClient::accept);
    MinecraftForge.EVENT_BUS.addListener(WorkbenchNetwork::recover);
    registered = true;
  }

  public static void query(int menu, ResourceLocation recipe) {
    // The id string must fit the codec's 256-character limit.
    CHANNEL.sendToServer(new Query(menu, recipe.toString()));
  }

  public static void send(ServerPlayer player, GunSmithTableMenu menu, ResourceLocation id) {
    // Fake players never get a reply.
    if (player instanceof FakePlayer) return;
    var recipe = ((WorkbenchMenuContext) menu).workshop$recipe(id, player.m_9236_().m_7465_());
    var preview = WorkbenchMaterials.preview(player, menu, recipe);
    CHANNEL.sendToPlayer(player, new Materials(menu.f_38840_, id.toString(), preview.counts(), preview.craftable()));
  }

  private static void recover(TickEvent.PlayerTickEvent event) {
    // Runs only at the END phase, only for server players, and once every 20 values of `f_19797_`.
    if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player && player.f_19797_ % 20 == 0) {
      WorkbenchMaterials.recoverRefunds(player);
    }
  }

  public record Query(int menu, String recipe) {}

  public record Materials(int menu, String recipe, int[] counts, boolean craftable) {}
}
