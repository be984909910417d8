// Stand-in for Minecraft's player Inventory: 36 slots that merge added stacks.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
  /**
   * Only the 36 main slots, where Minecraft's counts armor and offhand too, 41 in all.
   */
  public Inventory() { super(36); }
  /** Fills matching stacks first, then empty slots; what does not fit stays in the given stack. */
  public boolean m_36054_(ItemStack stack) {
    for (int pass = 0; pass < 2; pass++) {
      for (int slot = 0; slot < m_6643_() && !stack.m_41619_(); slot++) {
        var here = m_8020_(slot);
        if (pass == 0 ? here.m_41619_() || !ItemStack.m_150942_(here, stack) : !here.m_41619_()) { continue; }
        int move = Math.min(stack.m_41613_(), stack.m_41741_() - here.m_41613_());
        if (pass == 1) {
          m_6836_(slot, stack.m_41620_(move));
        } else if (move > 0) {
          here.m_41769_(move);
          stack.m_41774_(move);
        }
      }
    }
    return stack.m_41619_();
  }
}
