// Stand-in for Minecraft's ItemStack (with Forge's getCapability): an item, a count and a tag.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.*;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
  public static final ItemStack f_41583_ = new ItemStack(null, 0);
  private final Item item;
  private final Object handler;
  private int count;
  public CompoundTag tag;
  public ItemStack(Item item, int count) {
    this.item = item;
    this.count = count;
    handler = item == null ? null : item.initCapabilities(this);
  }
  public boolean m_41619_() { return item == null || count <= 0; }
  public int m_41613_() { return m_41619_() ? 0 : count; }
  public Item m_41720_() { return item; }
  public int m_41741_() { return item == null ? 64 : item.m_41459_(); }
  public ItemStack m_41777_() {
    if (m_41619_()) { return f_41583_; }
    // A copy gets a fresh handler without the original's contents; Forge's copy carries the
    // capability data over.
    var copy = new ItemStack(item, count);
    copy.tag = tag == null ? null : (CompoundTag) tag.clone();
    return copy;
  }
  public ItemStack m_41620_(int amount) {
    var part = m_41777_();
    part.count = Math.min(amount, m_41613_());
    count -= part.count;
    return part;
  }
  public void m_41764_(int count) { this.count = count; }
  public void m_41774_(int amount) { count -= amount; }
  public void m_41769_(int amount) { count += amount; }
  public CompoundTag m_41739_(CompoundTag out) {
    out.put("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
    // Writes Count as an int, where Minecraft writes a byte.
    out.put("Count", count);
    if (tag != null) { out.put("tag", tag.clone()); }
    return out;
  }
  public static ItemStack m_41712_(CompoundTag in) {
    var stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation((String) in.get("id"))), (int) in.get("Count"));
    stack.tag = (CompoundTag) in.get("tag");
    return stack;
  }
  public static boolean m_150942_(ItemStack a, ItemStack b) {
    return a.item == b.item && Objects.equals(a.tag, b.tag);
  }
  public static boolean m_41728_(ItemStack a, ItemStack b) { return a.m_41613_() == b.m_41613_() && m_150942_(a, b); }
  @SuppressWarnings("unchecked")
  public <T> LazyOptional<T> getCapability(Capability<T> capability) {
    return new LazyOptional<>(capability == ForgeCapabilities.ITEM_HANDLER ? (T) handler : null);
  }
  @Override public String toString() { return m_41619_() ? "nothing" : count + " " + ForgeRegistries.ITEMS.getKey(item); }
}
