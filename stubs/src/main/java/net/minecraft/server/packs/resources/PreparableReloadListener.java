// Stand-in for Minecraft's PreparableReloadListener: prepare, wait at the barrier, apply.
package net.minecraft.server.packs.resources;

import java.util.concurrent.*;
import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
  CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resources,
      ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler, Executor background, Executor game);
  interface PreparationBarrier {
    <T> CompletableFuture<T> m_6769_(T value);
  }
}
