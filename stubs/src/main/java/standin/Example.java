// The start command's session on the stand-in host: open the gun smith table beside a Refined
// Storage controller with a backpack on, craft, then reload TACZ's data by command.
package standin;

import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.Network;
import com.refinedmods.refinedstorage.blockentity.ControllerBlockEntity;
import com.tacz.guns.client.resource.ClientIndexManager;
import java.util.Arrays;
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
    System.out.println("Loaded mods " + FMLLoader.getLoadingModList() + "; with the mixins, TACZ's table menu implements "
        + Arrays.toString(com.tacz.guns.inventory.GunSmithTableMenu.class.getInterfaces()));
    var storage = new Network();
    storage.insertItem(new ItemStack(Host.IRON, 1), 60, Action.PERFORM);
    var pos = new BlockPos(15, 64, 1);
    host.level.setBlock(pos, new BlockState(new Block(), null), new ControllerBlockEntity(pos, storage));
    host.give(Host.IRON, 30);
    host.give(Host.WOOD, 1);
    host.give(Host.BACKPACK, 1);
    // Slot 2 holds the backpack because give merges first and then fills empty slots in order: 30
    // iron take slot 0 and 1 wood slot 1.
    var backpack = host.player.m_150109_().m_8020_(2).getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
    backpack.insertItem(0, new ItemStack(Host.IRON, 20), false);
    backpack.insertItem(1, new ItemStack(Host.WOOD, 5), false);
    Runnable show = () -> System.out.println("  storage " + storage + ", inventory " + host.player.m_150109_() + ", backpack "
        + backpack.getStackInSlot(0) + " and " + backpack.getStackInSlot(1) + "; the table shows iron "
        + host.screen.shownCounts().get(0) + "/100, wood " + host.screen.shownCounts().get(1) + "/2");
    host.open();
    show.run();
    host.screen.craftButton.onPress();
    System.out.println("Crafted; dropped at the player: " + host.level.entities.stream()
        .map(entity -> ((net.minecraft.world.entity.item.ItemEntity) entity).m_32055_()).toList());
    show.run();
    host.server.m_177941_().files.put(new ResourceLocation("tacz:guns/ak47.json"), "{\"damage\": 7}");
    var source = new CommandSourceStack(host.server, 2);
    host.server.commands.execute("taczworkshop reload", source);
    host.tickUntil(() -> !source.successes.isEmpty() || !source.failures.isEmpty());
    System.out.println("/taczworkshop reload: " + source.successes + source.failures + "; client gun index "
        + ClientIndexManager.GUN_INDEX);
    System.exit(0);
  }
}
