/*
 * Lists the items held by storage networks whose controllers touch any block of a gun smith table
 * as priority-0 stocks. It first gathers the table's root and neighbouring parts with the same
 * root, then scans each face of those blocks for a controller. It visits each network once,
 * provided it can run and the player may extract. The network classes are reached only through
 * reflection, held in an Api built once in Holder. Every Access re-checks the network and
 * permission on each call and goes through the reflected extract and insert methods.
 */
package dev.dorbetro.taczworkshop.crafting;

import com.tacz.guns.block.AbstractGunSmithTableBlock;
import com.tacz.guns.block.entity.GunSmithTableBlockEntity;

import dev.dorbetro.kineticcore.api.runtime.KineticPlatform;
import dev.dorbetro.taczworkshop.TaczWorkshop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class RefinedStorageMaterials {
  private RefinedStorageMaterials() {
  }

  public static List<MaterialStock> adjacent(ServerPlayer player, GunSmithTableBlockEntity table) {
    // Without a table, or with the storage mod absent, no reflection is attempted and the list is
    // empty.
    if (table == null || !KineticPlatform.isModLoaded("refinedstorage")) {
      return List.of();
    }
    var result = new ArrayList<MaterialStock>();
    try {
      var api = Holder.API;
      // A null API means loading failed earlier and was already logged.
      if (api == null) {
        return result;
      }
      // Collect every block of the multi-block table that shares this root.
      var parts = new LinkedHashSet<BlockPos>();
      var root = table.m_58899_();
      parts.add(root);
      // Only blocks next to the root are checked as extra parts.
      for (var direction : Direction.values()) {
        var part = root.m_121945_(direction);
        var state = player.m_9236_().m_8055_(part);
        if (state.m_60734_() instanceof AbstractGunSmithTableBlock block &&
            block.getRootPos(part, state).equals(root)) {
          parts.add(part);
        }
      }
      // An identity set, so a network touched by several parts or controllers is only listed once.
      var networks = Collections.newSetFromMap(new IdentityHashMap<>());
      for (var part : parts) {
        for (var direction : Direction.values()) {
          var pos = part.m_121945_(direction);
          // Unloaded positions are skipped rather than read.
          if (!player.m_9236_().m_46805_(pos)) {
            continue;
          }
          var controller = player.m_9236_().m_7702_(pos);
          if (!api.controller.isInstance(controller)) {
            continue;
          }
          var network = api.network.invoke(controller);
          if (network == null || !networks.add(network) ||
              !(boolean) api.canRun.invoke(network) ||
              !api.allowed(network, player, api.extractPermission)) {
            continue;
          }
          var cache = api.itemCache.invoke(network);
          var list = api.list.invoke(cache);
          for (var entry : (Collection<?>) api.stacks.invoke(list)) {
            // The copy's count is the amount the network holds, which becomes the stock count.
            var stack = ((ItemStack) api.stack.invoke(entry)).m_41777_();
            if (stack.m_41619_()) {
              continue;
            }
            result.add(new MaterialStock(stack, stack.m_41613_(), 0, new MaterialStock.Access() {
              @Override
              public ItemStack extract(int amount, boolean simulate) {
                try {
                  // Checked again at use time, since the network can stop or permissions can
                  // change after the list was built.
                  if (!(boolean) api.canRun.invoke(network) ||
                      !api.allowed(network, player, api.extractPermission)) {
                    // An empty stack makes the exact-count check in MaterialDebit fail, so the
                    // withdrawal is undone.
                    return ItemStack.f_41583_;
                  }
                  var result = (ItemStack) api.extract.invoke(
                      network, stack, amount, api.compareNbt, simulate ? api.simulate : api.perform);
                  return result == null ? ItemStack.f_41583_ : result;
                } catch (ReflectiveOperationException failure) {
                  // Wrapped as a runtime exception so MaterialDebit's handler refunds and logs it.
                  throw new IllegalStateException("RS extraction failed", failure);
                }
              }

              @Override
              public ItemStack restore(ItemStack value) {
                try {
                  if (!(boolean) api.canRun.invoke(network) ||
                      !api.allowed(network, player, api.insertPermission)) {
                    // Returning the input unchanged marks it all as not restored, so the caller's
                    // recovery receives it.
                    return value;
                  }
                  var result = (ItemStack) api.insert.invoke(network, value, value.m_41613_(), api.perform);
                  // The reflected insert returns what was left over; null is taken to mean nothing
                  // was left.
                  return result == null ? ItemStack.f_41583_ : result;
                } catch (ReflectiveOperationException failure) {
                  return value;
                }
              }
            }));
          }
        }
      }
    } catch (ReflectiveOperationException | LinkageError failure) {
      // Stocks already collected before the failure are still returned.
      TaczWorkshop.LOGGER.error("Unable to inspect adjacent RS controller materials", failure);
    }
    return result;
  }

  private static final class Holder {
    /**
     * Built once, when the holder class is first used; null for good if the classes or members are
     * missing.
     */
    static final Api API = load();

    static Api load() {
      try {
        return new Api();
      } catch (ReflectiveOperationException | LinkageError failure) {
        TaczWorkshop.LOGGER.error("Unsupported Refined Storage crafting API", failure);
        return null;
      }
    }
  }

  /**
   * The class fields run first, so a missing class fails construction just like a missing field or
   * method.
   */
  private static final class Api {
    final Class<?> controller =
        Class.forName("com.refinedmods.refinedstorage.blockentity.ControllerBlockEntity");
    final Class<?> networkType =
        Class.forName("com.refinedmods.refinedstorage.api.network.INetwork");
    final Class<?> action =
        Class.forName("com.refinedmods.refinedstorage.api.util.Action");
    final Class<?> permission =
        Class.forName("com.refinedmods.refinedstorage.api.network.security.Permission");
    final Object perform;
    final Object simulate;
    final Object extractPermission;
    final Object insertPermission;
    /**
     * Read from the comparer class and passed to extract as the comparison flags.
     */
    final int compareNbt;
    final Method network;
    final Method canRun;
    final Method security;
    final Method hasPermission;
    final Method itemCache;
    final Method list;
    final Method stacks;
    final Method stack;
    final Method extract;
    final Method insert;

    Api() throws ReflectiveOperationException {
      perform = action.getField("PERFORM").get(null);
      simulate = action.getField("SIMULATE").get(null);
      extractPermission = permission.getField("EXTRACT").get(null);
      insertPermission = permission.getField("INSERT").get(null);
      compareNbt = Class.forName("com.refinedmods.refinedstorage.api.util.IComparer")
          .getField("COMPARE_NBT").getInt(null);
      network = controller.getMethod("getNetwork");
      canRun = networkType.getMethod("canRun");
      security = networkType.getMethod("getSecurityManager");
      hasPermission = Class.forName("com.refinedmods.refinedstorage.api.network.security.ISecurityManager")
          .getMethod("hasPermission", permission, Player.class);
      itemCache = networkType.getMethod("getItemStorageCache");
      list = Class.forName("com.refinedmods.refinedstorage.api.storage.cache.IStorageCache")
          .getMethod("getList");
      stacks = Class.forName("com.refinedmods.refinedstorage.api.util.IStackList").getMethod("getStacks");
      stack = Class.forName("com.refinedmods.refinedstorage.api.util.StackListEntry")
          .getMethod("getStack");
      extract = networkType.getMethod("extractItem",
          ItemStack.class, int.class, int.class, action);
      insert = networkType.getMethod("insertItem", ItemStack.class, int.class, action);
    }

    boolean allowed(Object network, Player player, Object permission) throws ReflectiveOperationException {
      // Asks the network's security manager whether the player has the given permission.
      return (boolean) hasPermission.invoke(security.invoke(network), permission, player);
    }
  }
}
