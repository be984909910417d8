// Stand-in for Sophisticated Backpacks' backpack: each stack holds 27 slots behind its item handler.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.*;
import net.minecraftforge.items.wrapper.InvWrapper;

public class BackpackItem extends Item {
  public BackpackItem() { super(1); }
  @Override public Object initCapabilities(ItemStack stack) { return new InvWrapper(new SimpleContainer(27)); }
}
