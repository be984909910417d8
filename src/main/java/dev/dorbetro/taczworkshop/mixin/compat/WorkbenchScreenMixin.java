/*
 * Makes the gun smith table screen show material counts and craftability reported by the server
 * instead of counting the client inventory. As a WorkbenchMaterialView, the screen accepts replies
 * in workshop$materials, keeping one only if it matches the open menu and the selected recipe.
 * workshop$update rebuilds the shown count map from the stored reply and throttles new queries
 * sent through WorkbenchNetwork.query. Both the original count method and each ingredient render
 * go through workshop$update. The craft button's handler is cancelled until the server has
 * reported the selected recipe as craftable.
 */
package dev.dorbetro.taczworkshop.mixin.compat;

import com.tacz.guns.client.gui.GunSmithTableScreen;
import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.inventory.GunSmithTableMenu;

import dev.dorbetro.taczworkshop.crafting.WorkbenchMaterialView;
import dev.dorbetro.taczworkshop.network.WorkbenchNetwork;

import it.unimi.dsi.fastutil.ints.Int2IntArrayMap;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GunSmithTableScreen.class, remap = false)
public abstract class WorkbenchScreenMixin extends AbstractContainerScreen<GunSmithTableMenu> implements WorkbenchMaterialView {
    @Shadow private GunSmithTableRecipe selectedRecipe;
    @Shadow private Int2IntArrayMap playerIngredientCount;
    /**
     * Recipe that the stored counts and craftable flag belong to. It stays null until the first
     * accepted reply.
     */
    @Unique private ResourceLocation workshop$recipe;
    /**
     * Indexed like the recipe's inputs. It starts empty, so every count shows 0 before a reply.
     */
    @Unique private int[] workshop$counts = new int[0];
    @Unique private boolean workshop$craftable;
    /**
     * Time and recipe of the last query, used only to throttle further queries.
     */
    @Unique private long workshop$requestedAt;
    @Unique private ResourceLocation workshop$requestedRecipe;

    protected WorkbenchScreenMixin(GunSmithTableMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Inject(method = "getPlayerIngredientCount", at = @At("HEAD"), cancellable = true)
    private void workshop$counts(GunSmithTableRecipe recipe, CallbackInfo callback) { callback.cancel(); workshop$update(recipe); }

    @Inject(method = "renderIngredient", at = @At("HEAD"))
    private void workshop$refresh(GuiGraphics graphics, CallbackInfo callback) { workshop$update(selectedRecipe); }

    // Shows the server-reported counts and asks the server again at most every 500 ms per recipe
    @Unique private void workshop$update(GunSmithTableRecipe recipe) {
        // A fresh map on each call, so counts from an earlier recipe never linger.
        playerIngredientCount = new Int2IntArrayMap();
        if (recipe == null) return;
        boolean current = recipe.m_6423_().equals(workshop$recipe);
        // With 3 inputs and stored counts [4, 1], this gives 0→4, 1→1 and 2→0. A recipe other than
        // workshop$recipe gets all zeros.
        for (int i = 0; i < recipe.getInputs().size(); i++) playerIngredientCount.put(i, current && i < workshop$counts.length ? workshop$counts[i] : 0);
        long now = System.currentTimeMillis();
        // A change of recipe queries at once, while the same recipe waits 500 ms. After a query at
        // 1000 ms, a render at 1400 sends nothing and one at 1500 sends.
        if (!recipe.m_6423_().equals(workshop$requestedRecipe) || now - workshop$requestedAt >= 500L) {
            workshop$requestedAt = now;
            workshop$requestedRecipe = recipe.m_6423_();
            // Sends the same id that workshop$materials later compares against menuId, so the
            // reply can be matched to this screen.
            WorkbenchNetwork.query(f_97732_.f_38840_, recipe.m_6423_());
        }
    }

    /**
     * Hooks the craft button's press handler by name. Cancelling at its head skips the whole
     * click.
     */
    @Inject(method = "lambda$addCraftButton$10", at = @At("HEAD"), cancellable = true)
    private void workshop$guard(Button button, CallbackInfo callback) {
        // Blocks the click when no recipe is selected, when the last reply was for another recipe,
        // or when the reply said it cannot be crafted.
        if (selectedRecipe == null || !selectedRecipe.m_6423_().equals(workshop$recipe) || !workshop$craftable) callback.cancel();
    }

    @Override public void workshop$materials(int menuId, ResourceLocation recipe, int[] counts, boolean craftable) {
        // Replies for another menu or a recipe no longer selected are dropped, so a late answer
        // cannot show counts for the wrong recipe.
        if (f_97732_.f_38840_ != menuId || selectedRecipe == null || !selectedRecipe.m_6423_().equals(recipe)) return;
        workshop$recipe = recipe;
        // Stores a copy, so later writes to the caller's array do not change the shown counts.
        workshop$counts = Arrays.copyOf(counts, counts.length);
        workshop$craftable = craftable;
        // Rebuilds the map right away. This may also send a new query if 500 ms have passed.
        workshop$update(selectedRecipe);
    }
}
