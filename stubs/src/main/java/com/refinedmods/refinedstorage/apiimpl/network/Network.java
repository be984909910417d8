// Stand-in for Refined Storage's network: unbounded item storage, a power switch (canRun) and
// per-player permissions (a player with no entry has them all).
package com.refinedmods.refinedstorage.apiimpl.network;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.security.*;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.api.util.*;
import java.util.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Network implements INetwork, ISecurityManager, IStorageCache<ItemStack>, IStackList<ItemStack> {
  private final List<ItemStack> stacks = new ArrayList<>();
  public final Map<UUID, Set<Permission>> permissions = new HashMap<>();
  public boolean running = true;
  @Override public boolean canRun() { return running; }
  @Override public ISecurityManager getSecurityManager() { return this; }
  @Override public boolean hasPermission(Permission permission, Player player) {
    return permissions.getOrDefault(player.m_20148_(), Set.of(Permission.values())).contains(permission);
  }
  @Override public IStorageCache<ItemStack> getItemStorageCache() { return this; }
  @Override public IStackList<ItemStack> getList() { return this; }
  @Override public Collection<StackListEntry<ItemStack>> getStacks() {
    return stacks.stream().map(StackListEntry::new).toList();
  }
  @Override public ItemStack extractItem(ItemStack stack, int size, int flags, Action action) {
    // Only the first matching stored stack is drawn from, so a request larger than that stack
    // comes back short; the real network keeps extracting across its storages until the size is
    // met.
    for (var stored : stacks) {
      if (stored.m_41720_() == stack.m_41720_() && ((flags & IComparer.COMPARE_NBT) == 0 || ItemStack.m_150942_(stored, stack))) {
        var taken = stored.m_41777_();
        taken.m_41764_(Math.min(size, stored.m_41613_()));
        if (action == Action.PERFORM) {
          stored.m_41774_(taken.m_41613_());
          stacks.removeIf(ItemStack::m_41619_);
        }
        return taken;
      }
    }
    return null;
  }
  @Override public ItemStack insertItem(ItemStack stack, int size, Action action) {
    if (action == Action.PERFORM) {
      var added = stack.m_41777_();
      added.m_41764_(size);
      stacks.stream().filter(stored -> ItemStack.m_150942_(stored, added)).findFirst()
          .ifPresentOrElse(stored -> stored.m_41769_(size), () -> stacks.add(added));
    }
    return null;
  }
  @Override public String toString() { return stacks.toString(); }
}
