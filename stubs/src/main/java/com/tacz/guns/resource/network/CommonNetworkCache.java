// Stand-in for TACZ's client copy of the server's data, as received.
package com.tacz.guns.resource.network;

import com.tacz.guns.resource.ICommonResourceProvider;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class CommonNetworkCache implements ICommonResourceProvider {
  public static final CommonNetworkCache INSTANCE = new CommonNetworkCache();
  private Map<DataType, Map<ResourceLocation, String>> data = Map.of();
  public void fromNetwork(Map<DataType, Map<ResourceLocation, String>> received) { data = Map.copyOf(received); }
  @Override public Map<ResourceLocation, String> getData(DataType type) { return data.getOrDefault(type, Map.of()); }
}
