// Stand-in for TACZ's network: a sync message reaches the client over the player's connection.
package com.tacz.guns.network;

import com.tacz.guns.network.message.ServerMessageSyncGunPack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkHandler {
  public static void sendToClientPlayer(Object message, Player player) {
    // Other message types are dropped, not sent.
    if (message instanceof ServerMessageSyncGunPack sync) {
      ServerMessageSyncGunPack.doSync(sync, ((ServerPlayer) player).connection);
    }
  }
}
