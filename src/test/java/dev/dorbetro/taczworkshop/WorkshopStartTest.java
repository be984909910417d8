/*
 * Checks that loading the mod wires its network, command and mixins together, and that the mixin
 * plugin skips mixins owned by another addon only while that addon is loaded.
 */
package dev.dorbetro.taczworkshop;

import static org.junit.jupiter.api.Assertions.*;
import com.tacz.guns.resource.CommonAssetsManager;
import dev.dorbetro.taczworkshop.crafting.*;
import dev.dorbetro.taczworkshop.mixin.*;
import dev.dorbetro.taczworkshop.network.WorkbenchNetwork;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;
import standin.Host;

class WorkshopStartTest {
  @Test
  void loadingTheModRegistersItsPartsAndAppliesEveryMixin() throws Exception {
    var host = new Host();
    // kineticcore refuses a packet id twice, so this throws unless the first registration holds.
    WorkbenchNetwork.register();
    host.give(Host.IRON, 7);
    host.open();
    // The iron reaches the screen, so the query path between menu and screen works.
    assertEquals(7, host.screen.shownCounts().get(0));
    // The reload command is registered and answers 1.
    assertEquals(1, host.server.commands.execute("taczworkshop reload", new CommandSourceStack(host.server, 2)));
    // Mixins made the menu, the screen and the assets manager implement the workshop's interfaces.
    assertInstanceOf(WorkbenchMenuContext.class, host.menu);
    assertInstanceOf(WorkbenchMaterialView.class, host.screen);
    assertInstanceOf(TaczAssetsManagerAccessor.class, CommonAssetsManager.getInstance());
  }

  @Test
  void addonOwnedMixinsAreSkippedOnlyWhileTheAddonIsLoaded() throws Exception {
    var plugin = new TaczMixinCompatibility();
    var owned = "dev.dorbetro.taczworkshop.mixin.compat.TaczUiMixins$ClientAttachmentItemTooltipMixin";
    var own = "dev.dorbetro.taczworkshop.mixin.compat.WorkbenchMixins$MenuMixin";
    // With taczaddon loaded, a mixin it owns is skipped while the workshop's own mixin still
    // applies; with no mods loaded, the owned one applies again.
    FMLLoader.load("taczaddon");
    assertFalse(plugin.shouldApplyMixin("com.tacz.guns.Target", owned));
    assertTrue(plugin.shouldApplyMixin("com.tacz.guns.Target", own));
    FMLLoader.load();
    assertTrue(plugin.shouldApplyMixin("com.tacz.guns.Target", owned));
  }
}
