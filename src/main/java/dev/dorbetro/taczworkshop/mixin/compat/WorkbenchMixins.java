/*
 * Hooks the gun smith table block entity and its menu so crafting is handled by
 * WorkbenchMaterials. When the block entity creates a menu, TableMixin binds the table to it
 * through WorkbenchMenuContext. MenuMixin stores that table and a last-query tick and exposes the
 * menu's private recipe lookup. It replaces doCraft entirely with WorkbenchMaterials.craft
 * followed by a WorkbenchNetwork update. Once a table is bound, it lets WorkbenchMaterials decide
 * stillValid for server players. A menu with no bound table keeps the original validity check.
 */
package dev.dorbetro.taczworkshop.mixin.compat;

import com.tacz.guns.block.entity.GunSmithTableBlockEntity;
import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.inventory.GunSmithTableMenu;

import dev.dorbetro.taczworkshop.crafting.WorkbenchMaterials;
import dev.dorbetro.taczworkshop.crafting.WorkbenchMenuContext;
import dev.dorbetro.taczworkshop.network.WorkbenchNetwork;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class WorkbenchMixins {
    private WorkbenchMixins() {}

    @Mixin(value = GunSmithTableBlockEntity.class, remap = false)
    public static class TableMixin {
        /**
         * Two method names are listed with remapping off, so the hook finds createMenu under
         * either name.
         */
        @Inject(method = {"createMenu", "m_7208_"}, at = @At("RETURN"), remap = false)
        private void workshop$bind(int id, Inventory inventory, Player player, CallbackInfoReturnable<AbstractContainerMenu> callback) {
            // Binding happens only when the returned menu implements WorkbenchMenuContext, which
            // MenuMixin adds to GunSmithTableMenu. Any other result, including null, is left
            // alone.
            if (callback.getReturnValue() instanceof WorkbenchMenuContext context) context.workshop$bindTable((GunSmithTableBlockEntity) (Object) this);
        }
    }

    @Mixin(value = GunSmithTableMenu.class, remap = false)
    public static class MenuMixin implements WorkbenchMenuContext {
        @Unique private GunSmithTableBlockEntity workshop$table;
        /**
         * Read and written only through the WorkbenchMenuContext accessors below, which return
         * -1000 until the first write.
         */
        @Unique private long workshop$lastQuery = -1000L;

        /**
         * The body never runs, because Mixin links calls here to the target's own private
         * getRecipe.
         */
        @Shadow private GunSmithTableRecipe getRecipe(ResourceLocation id, RecipeManager recipes) { throw new AssertionError(); }

        @Override public void workshop$bindTable(GunSmithTableBlockEntity table) { workshop$table = table; }
        @Override public GunSmithTableBlockEntity workshop$table() { return workshop$table; }
        @Override public GunSmithTableRecipe workshop$recipe(ResourceLocation id, RecipeManager recipes) { return getRecipe(id, recipes); }
        @Override public long workshop$lastQuery() { return workshop$lastQuery; }
        @Override public void workshop$lastQuery(long tick) { workshop$lastQuery = tick; }

        // Replaces the original crafting; the client always gets a material update afterwards
        @Inject(method = "doCraft", at = @At("HEAD"), cancellable = true)
        private void workshop$craft(ResourceLocation id, Player player, CallbackInfo callback) {
            // Cancelled before the player check, so the original crafting never runs. A player who
            // is not a ServerPlayer gets neither a craft nor an update.
            callback.cancel();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            GunSmithTableMenu menu = (GunSmithTableMenu) (Object) this;
            try {
                WorkbenchMaterials.craft(serverPlayer, menu, getRecipe(id, player.m_9236_().m_7465_()));
            } finally {
                // Placed in finally, so the material update is sent even when craft throws. The
                // exception still propagates afterwards.
                WorkbenchNetwork.send(serverPlayer, menu, id);
            }
        }

        @Inject(method = "stillValid", at = @At("HEAD"), cancellable = true, remap = true)
        private void workshop$valid(Player player, CallbackInfoReturnable<Boolean> callback) {
            // For a player who is not a ServerPlayer, or a menu without a bound table, the
            // callback is left untouched and the original stillValid result stands.
            if (player instanceof ServerPlayer serverPlayer && workshop$table != null) callback.setReturnValue(WorkbenchMaterials.valid(serverPlayer, (GunSmithTableMenu) (Object) this));
        }
    }
}
