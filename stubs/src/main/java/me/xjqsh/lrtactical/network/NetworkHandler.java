// Stand-in for LR Tactical's network: what reached the client, in order.
package me.xjqsh.lrtactical.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.world.entity.player.Player;

public final class NetworkHandler {
  public static final List<Object> RECEIVED = new CopyOnWriteArrayList<>();
  /**
   * Recorded, not sent; the player is ignored.
   */
  public static void sendToClientPlayer(Object message, Player player) { RECEIVED.add(message); }
}
