/*
 * Parses the reply's recipe id, and only when that succeeds and the current screen implements
 * WorkbenchMaterialView does it pass on the menu id, recipe, per-input counts and craftable flag.
 */
package dev.dorbetro.taczworkshop.client;

import dev.dorbetro.kineticcore.api.network.PacketContext;
import dev.dorbetro.kineticcore.api.resource.KineticResourceIds;
import dev.dorbetro.taczworkshop.crafting.WorkbenchMaterialView;
import dev.dorbetro.taczworkshop.network.WorkbenchNetwork;

import net.minecraft.client.Minecraft;

/// Hands the server's material counts to the open gun smith table screen.
public final class WorkbenchMaterialClient {
  private WorkbenchMaterialClient() {}

  public static void accept(WorkbenchNetwork.Materials message, PacketContext context) {
    // A reply whose recipe id does not parse is dropped.
    var recipe = KineticResourceIds.tryParse(message.recipe());
    // A reply that arrives after the table screen has closed finds no view and is ignored as well.
    if (recipe != null && Minecraft.m_91087_().f_91080_ instanceof WorkbenchMaterialView view) {
      view.workshop$materials(message.menu(), recipe, message.counts(), message.craftable());
    }
  }
}
