// Stand-in for TACZ's data sync message; the client handles it in doSync.
package com.tacz.guns.network.message;

import com.tacz.guns.client.resource.ClientIndexManager;
import com.tacz.guns.resource.network.*;
import java.util.*;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;

public class ServerMessageSyncGunPack {
  private final Map<DataType, Map<ResourceLocation, String>> cache;
  public ServerMessageSyncGunPack(Map<DataType, Map<ResourceLocation, String>> cache) { this.cache = cache; }
  public static List<ServerMessageSyncGunPack> createMessages(Map<DataType, Map<ResourceLocation, String>> cache) {
    return List.of(new ServerMessageSyncGunPack(cache));
  }
  /**
   * Runs at once on the caller's thread; the real handler queues the work for the client thread.
   */
  public static void doSync(ServerMessageSyncGunPack message, Connection connection) {
    CommonNetworkCache.INSTANCE.fromNetwork(message.cache);
    ClientIndexManager.reload();
  }
}
