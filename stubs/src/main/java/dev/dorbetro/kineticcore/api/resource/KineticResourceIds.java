// Working replacement for kineticcore's resource ids: building and parsing namespace:path ids.
package dev.dorbetro.kineticcore.api.resource;

import net.minecraft.resources.ResourceLocation;

public final class KineticResourceIds {
  public static ResourceLocation of(String namespace, String path) { return new ResourceLocation(namespace, path); }
  /** Null when the text is not a valid id. */
  public static ResourceLocation tryParse(String text) {
    try {
      return new ResourceLocation(text);
    } catch (IllegalArgumentException invalid) { return null; }
  }
}
