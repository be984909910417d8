// Stand-in for LR Tactical's server data: three data managers; INSTANCE is set while it is loaded.
package me.xjqsh.lrtactical.resource;

import com.google.gson.JsonElement;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

public class CommonAssetsManager {
  public static CommonAssetsManager INSTANCE;
  public final SimpleJsonResourceReloadListener meleeIndexManager = new SimpleJsonResourceReloadListener("melee");
  public final SimpleJsonResourceReloadListener throwableIndexManager = new SimpleJsonResourceReloadListener("throwable");
  public final SimpleJsonResourceReloadListener consumableIndexManager = new SimpleJsonResourceReloadListener("consumable");
  public Map<String, Map<ResourceLocation, JsonElement>> toNetwork() {
    return Map.of("melee", meleeIndexManager.data, "throwable", throwableIndexManager.data,
        "consumable", consumableIndexManager.data);
  }
}
