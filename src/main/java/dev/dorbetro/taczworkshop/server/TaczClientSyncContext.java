package dev.dorbetro.taczworkshop.server;

import java.util.concurrent.CompletableFuture;

/// Thread-local marker for a running client sync, also telling whether model loading is deferred.
public final class TaczClientSyncContext {
  private static final ThreadLocal<Boolean> DEFER_MODELS = new ThreadLocal<>();

  private TaczClientSyncContext() {}

  public static boolean isActive() {
    return DEFER_MODELS.get() != null;
  }

  public static void run(Runnable action) {
    run(false, action);
  }

  public static void run(boolean deferModels, Runnable action) {
    // The outer value is kept so that nested runs hand the caller's mode back when they finish.
    Boolean outer = DEFER_MODELS.get();
    DEFER_MODELS.set(deferModels);
    try { action.run(); } finally {
      // Removing the value when there was none makes isActive false again once the outermost run
      // ends.
      if (outer == null) DEFER_MODELS.remove();
      else DEFER_MODELS.set(outer);
    }
  }

  /// Returns null without waiting when models are deferred; otherwise waits for them.
  public static Object awaitModels(CompletableFuture<?> ready) {
    // Only an explicit true defers; outside any run the value is null, so this waits.
    return Boolean.TRUE.equals(DEFER_MODELS.get()) ? null : ready.join();
  }
}
