// Stand-in for Minecraft's ResourceManager: data files by id, held in memory.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
  public final Map<ResourceLocation, String> files = new ConcurrentHashMap<>();
  /**
   * Takes no id filter, unlike Minecraft's listResources, which does.
   */
  public Map<ResourceLocation, String> listResources(String directory) {
    return files.entrySet().stream().filter(file -> file.getKey().path().startsWith(directory + "/"))
        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
  }
}
