// The start command's session on the stand-in host: open the gun smith table beside a Refined
// Storage controller with a backpack on the player, craft, then reload TACZ's data by command.
package standin;

import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.Network;
import com.refinedmods.refinedstorage.blockentity.ControllerBlockEntity;
import com.tacz.guns.client.gui.GunSmithTableScreen;
import com.tacz.guns.client.resource.ClientIndexManager;
import com.tacz.guns.inventory.GunSmithTableMenu;
import com.tacz.guns.resource.CommonAssetsManager;
import java.util.Arrays;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.loading.FMLLoader;

public final class Example {
  public static void main(String[] args) throws Exception {
    var host = new Host("refinedstorage", "sophisticatedbackpacks");
    System.out.println("Loaded mods: " + FMLLoader.getLoadingModList());
    for (var target : new Class<?>[] {GunSmithTableMenu.class, GunSmithTableScreen.class, CommonAssetsManager.class}) {
      System.out.println("  mixins: " + target.getSimpleName() + " implements " + Arrays.toString(target.getInterfaces()));
    }
    var network = new Network();
    network.insertItem(new ItemStack(Host.IRON, 1), 60, Action.PERFORM);
    var controller = new BlockPos(15, 64, 1);
    host.level.setBlock(controller, new BlockState(new Block(), null), new ControllerBlockEntity(controller, network));
    host.give(Host.IRON, 30);
    host.give(Host.WOOD, 1);
    host.give(Host.BACKPACK, 1);
    var backpack = host.player.m_150109_().m_8020_(2).getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
    backpack.insertItem(0, new ItemStack(Host.IRON, 20), false);
    backpack.insertItem(1, new ItemStack(Host.WOOD, 5), false);
    System.out.println("Before: storage " + network + ", inventory " + host.player.m_150109_() + ", backpack "
        + backpack.getStackInSlot(0) + " and " + backpack.getStackInSlot(1));
    host.open();
    host.screen.render(new GuiGraphics());
    System.out.println("The table shows iron " + host.screen.shownCounts().get(0) + "/100, wood "
        + host.screen.shownCounts().get(1) + "/2");
    host.screen.craftButton.onPress();
    System.out.println("Crafted; dropped at the player: " + host.level.entities.stream()
        .map(entity -> ((net.minecraft.world.entity.item.ItemEntity) entity).m_32055_()).toList());
    System.out.println("After: storage " + network + ", inventory " + host.player.m_150109_() + ", backpack "
        + backpack.getStackInSlot(0) + " and " + backpack.getStackInSlot(1));
    System.out.println("The table shows iron " + host.screen.shownCounts().get(0) + "/100, wood "
        + host.screen.shownCounts().get(1) + "/2");
    host.server.m_177941_().files.put(new ResourceLocation("tacz:guns/ak47.json"), "{\"damage\": 7}");
    var source = new CommandSourceStack(host.server, 2);
    host.server.commands.execute("taczworkshop reload", source);
    host.tickUntil(() -> !source.successes.isEmpty() || !source.failures.isEmpty());
    System.out.println("/taczworkshop reload: " + source.successes + source.failures + "; client gun index: "
        + ClientIndexManager.GUN_INDEX);
    System.exit(0);
  }
}
