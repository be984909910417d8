// Stand-in for Minecraft's CompoundTag: named values, compared and copied as a map.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {
  public CompoundTag m_128469_(String key) { return get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
  /**
   * The type is ignored; Minecraft returns an empty list when the elements are of another type.
   */
  public ListTag m_128437_(String key, int type) { return get(key) instanceof ListTag list ? list : new ListTag(); }
  public void m_128365_(String key, Object value) { put(key, value); }
  public void m_128473_(String key) { remove(key); }
}
