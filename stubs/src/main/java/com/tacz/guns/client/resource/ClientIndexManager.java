// Stand-in for TACZ's client index: rebuilt from CommonAssetsManager.get() on each sync, then the
// rest of the client reload (such as model loading) runs.
package com.tacz.guns.client.resource;

import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.network.DataType;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.resources.ResourceLocation;

public final class ClientIndexManager {
  public static final List<Runnable> RELOAD_LISTENERS = new CopyOnWriteArrayList<>();
  public static Map<ResourceLocation, String> GUN_INDEX = Map.of();
  public static void reload() {
    GUN_INDEX = Map.copyOf(CommonAssetsManager.get().getData(DataType.GUN_DATA));
    RELOAD_LISTENERS.forEach(Runnable::run);
  }
}
