/*
 * Collects the item handlers of Sophisticated Backpacks items in the player's inventory, for the
 * workbench to count and draw from, and resends the open menu after their contents change; both
 * methods do nothing unless that mod is loaded.
 */
package dev.dorbetro.taczworkshop.compat.sophisticated;

import dev.dorbetro.kineticcore.api.runtime.KineticPlatform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

/// Lends the contents of the backpacks a player carries to the workbench, when Sophisticated
/// Backpacks is loaded.
public final class SophisticatedBackpacksCompat {
  private static final String MOD_ID = "sophisticatedbackpacks";

  private SophisticatedBackpacksCompat() {}

  /**
   * The item handlers of the backpacks in the player's inventory, in slot order; none without the
   * mod.
   */
  public static List<IItemHandler> workbenchInventories(ServerPlayer player) {
    var result = new ArrayList<IItemHandler>();
    // Without the mod the list is empty, so callers get no extra sources.
    if (!KineticPlatform.isModLoaded(MOD_ID)) {
      return result;
    }
    var inventory = player.m_150109_();
    for (int slot = 0; slot < inventory.m_6643_(); slot++) {
      var stack = inventory.m_8020_(slot);
      // Empty stacks are skipped before the registry lookup, and a null key is skipped too.
      var id = stack.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(stack.m_41720_());
      // Any item in the mod's namespace qualifies; one without an item-handler capability adds
      // nothing through ifPresent.
      if (id != null && MOD_ID.equals(id.m_135827_())) {
        stack.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().ifPresent(result::add);
      }
    }
    return result;
  }

  /**
   * Sends the open menu's changes, so a backpack's new contents reach the client.
   */
  public static void syncWorkbench(ServerPlayer player) {
    if (KineticPlatform.isModLoaded(MOD_ID)) {
      player.f_36096_.m_38946_();
    }
  }
}
