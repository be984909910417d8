// Stand-in for the host's part (Forge's loader and a running game): loads the mods as Forge would,
// starts a server with one player standing by a two-block gun smith table (root at 14,64,0; the
// player in the next chunk), and opens the table's screen on the client.
package standin;

import com.tacz.guns.block.AbstractGunSmithTableBlock;
import com.tacz.guns.block.entity.GunSmithTableBlockEntity;
import com.tacz.guns.client.gui.GunSmithTableScreen;
import com.tacz.guns.crafting.*;
import com.tacz.guns.inventory.GunSmithTableMenu;
import com.tacz.guns.resource.CommonAssetsManager;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

public class Host {
  public static final Item IRON = ForgeRegistries.ITEMS.register("tacz:iron", new Item(64));
  public static final Item WOOD = ForgeRegistries.ITEMS.register("tacz:wood", new Item(64));
  public static final Item GUN = ForgeRegistries.ITEMS.register("tacz:ak47", new Item(1));
  public static final Item BACKPACK = ForgeRegistries.ITEMS.register("sophisticatedbackpacks:backpack", new BackpackItem());
  public final MinecraftServer server = new MinecraftServer();
  public final Level level = server.level;
  public final ServerPlayer player = new ServerPlayer(server, level);
  public final BlockPos root = new BlockPos(14, 64, 0);
  public final GunSmithTableBlockEntity table = new GunSmithTableBlockEntity(root);
  /** 100 iron and 2 wood make a gun. */
  public final GunSmithTableRecipe recipe = new GunSmithTableRecipe(new ResourceLocation("tacz:ak47"), new ItemStack(GUN, 1),
      List.of(new GunSmithTableIngredient(Ingredient.of(IRON), 100), new GunSmithTableIngredient(Ingredient.of(WOOD), 2)));
  public GunSmithTableMenu menu;
  public GunSmithTableScreen screen;
  /** Loads the mods with these in the host's mod list beside forge, minecraft and tacz. */
  public Host(String... mods) throws Exception {
    var loaded = new java.util.ArrayList<>(List.of("forge", "minecraft", "tacz"));
    loaded.addAll(List.of(mods));
    FMLLoader.load(loaded.toArray(String[]::new));
    var block = new AbstractGunSmithTableBlock();
    level.setBlock(root, new BlockState(block, null), table);
    level.setBlock(root.m_121945_(Direction.EAST), new BlockState(block, Direction.WEST), null);
    level.m_7465_().add(recipe);
    player.setPos(16.5, 64, 0.5);
    server.m_6846_().m_11314_().add(player);
    // Client and server share one player object here; in the real game the client has its own
    // LocalPlayer.
    Minecraft.m_91087_().f_91074_ = player;
    Minecraft.m_91087_().f_91080_ = null;
    CommonAssetsManager.INSTANCE = new CommonAssetsManager();
    me.xjqsh.lrtactical.resource.CommonAssetsManager.INSTANCE =
        loaded.contains("lrtactical") ? new me.xjqsh.lrtactical.resource.CommonAssetsManager() : null;
    // Posted here by hand; under Forge the event fires when the server builds its command
    // dispatcher.
    MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands));
  }
  public void give(Item item, int count) { player.m_150109_().m_36054_(new ItemStack(item, count)); }
  /** The player opens the table, whose screen shows the recipe. */
  public void open() {
    menu = (GunSmithTableMenu) table.m_7208_(1, player.m_150109_(), player);
    player.f_36096_ = menu;
    // The client side builds its own menu directly, where the real game builds it from the
    // server's open-screen packet.
    screen = new GunSmithTableScreen(new GunSmithTableMenu(1, player.m_150109_()), player.m_150109_(), new Component("Gun Smith Table"));
    Minecraft.m_91087_().f_91080_ = screen;
    screen.select(recipe);
  }
  public void ticks(int count) {
    for (int tick = 0; tick < count; tick++) server.tick();
  }
  /** Ticks the server until done holds, for ten seconds at most. */
  public void tickUntil(BooleanSupplier done) throws InterruptedException {
    for (int tick = 0; tick < 10_000 && !done.getAsBoolean(); tick++) {
      server.tick();
      Thread.sleep(1);
    }
  }
}
