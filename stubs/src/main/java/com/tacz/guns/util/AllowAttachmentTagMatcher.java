// Stand-in for TACZ's attachment tag matcher and its cache.
package com.tacz.guns.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AllowAttachmentTagMatcher {
  public static final Map<Object, Boolean> CACHE = new ConcurrentHashMap<>();
  public static void resetCache() { CACHE.clear(); }
}
