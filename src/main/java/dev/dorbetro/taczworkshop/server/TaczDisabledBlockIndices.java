package dev.dorbetro.taczworkshop.server;

import com.google.gson.JsonElement;

import java.util.Map;

/// Removes block-index entries whose value is an empty JSON object.
public final class TaczDisabledBlockIndices {
  private TaczDisabledBlockIndices() {}

  public static void removeEmptyOverrides(Map<?, JsonElement> indices) {
    // Null and non-object entries are kept. Removal through values() also removes the key from the
    // map.
    indices.values().removeIf(index -> index != null && index.isJsonObject()
        && index.getAsJsonObject().entrySet().isEmpty());
  }
}
