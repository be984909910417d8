// Working replacement for kineticcore's packet channel. Each message is encoded to bytes behind its
// id and decoded on the other side. The stand-in client and server share a process: a client
// sends as its player (Minecraft's player is the server's), and handlers run on receipt.
package dev.dorbetro.kineticcore.api.network;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class PacketChannel {
  private record Entry<T>(int id, Class<T> type, NetworkCodec<T> codec,
      Supplier<BiConsumer<T, PacketContext>> handler, boolean serverbound) {
  }
  private final Map<Integer, Entry<?>> byId = new HashMap<>();
  private final Map<Class<?>, Entry<?>> byType = new HashMap<>();
  private PacketChannel() {}
  public static PacketChannel create(ResourceLocation name, String version, NetworkVersionPolicy policy) {
    return new PacketChannel();
  }
  public <T> void registerServerbound(int id, Class<T> type, NetworkCodec<T> codec, BiConsumer<T, PacketContext> handler) {
    register(new Entry<>(id, type, codec, () -> handler, true));
  }
  public <T> void registerClientboundLazy(int id, Class<T> type, NetworkCodec<T> codec,
      Supplier<BiConsumer<T, PacketContext>> handler) {
    register(new Entry<>(id, type, codec, handler, false));
  }
  private synchronized void register(Entry<?> entry) {
    if (byId.putIfAbsent(entry.id, entry) != null || byType.putIfAbsent(entry.type, entry) != null) {
      throw new IllegalStateException("Packet " + entry.id + " or " + entry.type + " is registered already");
    }
  }
  public void sendToServer(Object message) { deliver(message, true, (ServerPlayer) Minecraft.m_91087_().f_91074_); }
  public void sendToPlayer(ServerPlayer player, Object message) { deliver(message, false, player); }
  @SuppressWarnings("unchecked")
  private <T> void deliver(T message, boolean serverbound, ServerPlayer player) {
    var sent = (Entry<T>) byType.get(message.getClass());
    if (sent == null || sent.serverbound != serverbound) {
      throw new IllegalArgumentException("Unregistered packet " + message.getClass());
    }
    var buffer = ByteBuffer.allocate(1 << 16);
    var out = new NetworkBuffer(buffer);
    out.writeInt(sent.id);
    sent.codec.encoder().accept(out, message);
    // The receiving side sees only the bytes that were written.
    var in = new NetworkBuffer(ByteBuffer.wrap(Arrays.copyOf(buffer.array(), buffer.position())));
    var received = (Entry<T>) byId.get(in.readInt());
    received.handler.get().accept(received.codec.decoder().apply(in), new PacketContext(player));
  }
}
