// Stand-in for Minecraft's Util: the background executor.
package net.minecraft;

import java.util.concurrent.*;

public final class Util {
  /**
   * The common pool here, not Minecraft's own worker pool.
   */
  public static Executor m_183991_() { return ForkJoinPool.commonPool(); }
}
