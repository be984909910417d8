// Stand-in for Refined Storage's network.
package com.refinedmods.refinedstorage.api.network;

import com.refinedmods.refinedstorage.api.network.security.ISecurityManager;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.api.util.Action;
import net.minecraft.world.item.ItemStack;

public interface INetwork {
  boolean canRun();
  ISecurityManager getSecurityManager();
  IStorageCache<ItemStack> getItemStorageCache();
  ItemStack extractItem(ItemStack stack, int size, int flags, Action action);
  ItemStack insertItem(ItemStack stack, int size, Action action);
}
