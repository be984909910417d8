// Stand-in for TACZ's server data: its data managers and the sync messages last built from them.
package com.tacz.guns.resource;

import com.tacz.guns.network.message.ServerMessageSyncGunPack;
import com.tacz.guns.resource.manager.*;
import com.tacz.guns.resource.network.DataType;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class CommonAssetsManager implements ICommonResourceProvider {
  /** Set by the host when the server starts. */
  public static CommonAssetsManager INSTANCE;
  private final List<INetworkCacheReloadListener> listeners = List.of(
      new CommonDataManager(DataType.GUN_DATA, "guns"), new CommonDataManager(DataType.AMMO_DATA, "ammo"));
  private List<ServerMessageSyncGunPack> networkSyncMessages = List.of();
  public static CommonAssetsManager getInstance() { return INSTANCE; }
  public static ICommonResourceProvider get() { return INSTANCE; }
  public Map<DataType, Map<ResourceLocation, String>> getNetworkCache() {
    var cache = new EnumMap<DataType, Map<ResourceLocation, String>>(DataType.class);
    listeners.forEach(listener -> cache.put(listener.getType(), listener.getNetworkCache()));
    return cache;
  }
  @Override public Map<ResourceLocation, String> getData(DataType type) { return getNetworkCache().get(type); }
}
