// Stand-in for TACZ's JSON data managers: one directory of the server's data per data type.
package com.tacz.guns.resource.manager;

import com.tacz.guns.resource.network.DataType;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

public class CommonDataManager extends SimpleJsonResourceReloadListener implements INetworkCacheReloadListener {
  private final DataType type;
  public CommonDataManager(DataType type, String directory) {
    super(directory);
    this.type = type;
  }
  @Override public Map<ResourceLocation, String> getNetworkCache() {
    var cache = new HashMap<ResourceLocation, String>();
    data.forEach((id, json) -> cache.put(id, json.toString()));
    return cache;
  }
  @Override public DataType getType() { return type; }
}
