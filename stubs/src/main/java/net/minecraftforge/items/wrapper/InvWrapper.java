// Stand-in for Forge's InvWrapper: a Container seen as an IItemHandler.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public class InvWrapper implements IItemHandler {
  private final Container container;
  public InvWrapper(Container container) { this.container = container; }
  @Override public int getSlots() { return container.m_6643_(); }
  @Override public ItemStack getStackInSlot(int slot) { return container.m_8020_(slot); }
  @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
    var here = container.m_8020_(slot);
    if (stack.m_41619_() || !here.m_41619_() && !ItemStack.m_150942_(here, stack)) { return stack; }
    // Caps by the stack's own limit only; Forge's also caps by the container's limit and checks
    // that the item is valid for the slot.
    int move = Math.min(stack.m_41613_(), stack.m_41741_() - here.m_41613_());
    if (!simulate && move > 0) {
      if (here.m_41619_()) {
        container.m_6836_(slot, stack.m_41777_());
        container.m_8020_(slot).m_41764_(move);
      } else { here.m_41769_(move); }
      container.m_6596_();
    }
    var rest = stack.m_41777_();
    rest.m_41774_(move);
    return rest;
  }
  @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
    var here = container.m_8020_(slot);
    int take = Math.min(amount, Math.min(here.m_41613_(), here.m_41741_()));
    if (take <= 0) { return ItemStack.f_41583_; }
    if (simulate) {
      var copy = here.m_41777_();
      copy.m_41764_(take);
      return copy;
    }
    container.m_6596_();
    return container.m_7407_(slot, take);
  }
}
