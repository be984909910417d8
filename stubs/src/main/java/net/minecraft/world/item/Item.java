// Stand-in for Minecraft's Item (with Forge's capability hook): a stack size limit.
package net.minecraft.world.item;

public class Item {
  private final int maxStackSize;
  public Item(int maxStackSize) { this.maxStackSize = maxStackSize; }
  public int m_41459_() { return maxStackSize; }
  /** Forge's initCapabilities: the item handler a new stack of this item exposes, or null. */
  public Object initCapabilities(ItemStack stack) { return null; }
}
