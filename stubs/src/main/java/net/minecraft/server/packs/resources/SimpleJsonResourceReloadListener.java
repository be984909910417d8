// Stand-in for Minecraft's SimpleJsonResourceReloadListener: parses a directory's JSON files in the
// background and applies them on the game executor once the barrier lets it.
package net.minecraft.server.packs.resources;

import com.google.gson.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public class SimpleJsonResourceReloadListener implements PreparableReloadListener {
  private final String directory;
  public Map<ResourceLocation, JsonElement> data = Map.of();
  public SimpleJsonResourceReloadListener(String directory) { this.directory = directory; }
  @Override public CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resources,
      ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler, Executor background, Executor game) {
    return CompletableFuture.supplyAsync(() -> {
      var parsed = new HashMap<ResourceLocation, JsonElement>();
      // Keeps full ids and fails on bad JSON; Minecraft's strips the directory and extension and
      // skips bad files.
      resources.listResources(directory).forEach((id, text) -> parsed.put(id, JsonParser.parseString(text)));
      return parsed;
    }, background).thenCompose(barrier::m_6769_).thenAcceptAsync(parsed -> data = parsed, game);
  }
}
