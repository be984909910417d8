// Stand-in for TACZ's data manager interface: a reload listener whose data is sent to clients.
package com.tacz.guns.resource.manager;

import com.tacz.guns.resource.network.DataType;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public interface INetworkCacheReloadListener extends PreparableReloadListener {
  Map<ResourceLocation, String> getNetworkCache();
  DataType getType();
}
