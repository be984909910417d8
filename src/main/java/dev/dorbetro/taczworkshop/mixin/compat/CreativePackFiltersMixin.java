/*
 * Keeps CreativePackFilters from adopting a new display item collection when updateTab runs again
 * for the current tab without force and the items have not changed. The ModifyVariable hook
 * catches the first collection stored as a local in updateTab. If its stacks match the sourceItems
 * field one for one, in order, the existing sourceItems collection is returned in its place.
 * Otherwise the new collection stands.
 */
package dev.dorbetro.taczworkshop.mixin.compat;

import com.tacz.guns.client.gui.components.CreativePackFilters;

import java.util.Collection;
import java.util.Iterator;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = CreativePackFilters.class, remap = false)
public abstract class CreativePackFiltersMixin {
    @Shadow private CreativeModeTab currentTab;
    @Shadow private Collection<ItemStack> sourceItems;

    @ModifyVariable(method = "updateTab(Lnet/minecraft/world/item/CreativeModeTab;Z)V", at = @At(value = "STORE", ordinal = 0), ordinal = 0)
    private Collection<ItemStack> workshop$keepUnchangedDisplayItems(Collection<ItemStack> displayItems, CreativeModeTab tab, boolean force) {
        // A forced update or a change of tab always keeps the freshly built collection.
        if (!force && currentTab == tab) return workshop$reuseUnchangedItems(sourceItems, displayItems);
        return displayItems;
    }

    // Returns the previous collection when it holds the same stacks in the same order
    @Unique
    private static Collection<ItemStack> workshop$reuseUnchangedItems(Collection<ItemStack> previous, Collection<ItemStack> current) {
        // A null previous collection, the same instance, or a size mismatch skips the scan. Equal
        // sizes also guarantee that previousItems.next() never runs out in the loop.
        if (previous == null || previous == current || previous.size() != current.size()) return current;
        Iterator<ItemStack> previousItems = previous.iterator();
        for (ItemStack stack : current) {
            // Pairs are compared by position. For previous [A, B] and current [A, C], the second
            // pair fails, so current is returned.
            if (!ItemStack.m_41728_(previousItems.next(), stack)) return current;
        }
        return previous;
    }
}
