// Stand-in for Forge's registry: values by id, both ways.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
  private final Map<ResourceLocation, V> values = new HashMap<>();
  private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
  public <T extends V> T register(String id, T value) {
    values.put(new ResourceLocation(id), value);
    keys.put(value, new ResourceLocation(id));
    return value;
  }
  public ResourceLocation getKey(V value) { return keys.get(value); }
  /**
   * Unknown ids give null, unlike Forge's item registry, which gives air.
   */
  public V getValue(ResourceLocation id) { return values.get(id); }
}
