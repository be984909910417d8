/*
 * A Mixin config plugin that filters this mod's mixins as they load. Its only real decision is in
 * shouldApplyMixin. The listed compat mixins are dropped when a mod file with id taczaddon is in
 * the Forge loading mod list, and every other mixin applies. Mixin builds the plugin through the
 * public no-arg constructor. The package-private constructor takes any supplier, so the presence
 * check can be replaced.
 */
package dev.dorbetro.taczworkshop.mixin;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraftforge.fml.loading.FMLLoader;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class TaczMixinCompatibility implements IMixinConfigPlugin {
    /**
     * Fully qualified mixin class names, with nested classes joined by $, matched exactly against
     * the name Mixin passes to shouldApplyMixin.
     */
    private static final Set<String> ADDON_OWNED = Set.of(
            "dev.dorbetro.taczworkshop.mixin.compat.TaczBackpackMixins$AbstractGunItemMixin",
            "dev.dorbetro.taczworkshop.mixin.compat.TaczBackpackMixins$ModernGunScriptApiMixin",
            "dev.dorbetro.taczworkshop.mixin.compat.TaczBackpackMixins$GunAnimationStateContextMixin",
            "dev.dorbetro.taczworkshop.mixin.compat.TaczBackpackMixins$ClientAmmoCountMixin",
            "dev.dorbetro.taczworkshop.mixin.compat.TaczUiMixins$ClientAttachmentItemTooltipMixin"
    );
    /**
     * Evaluated again on each check of a listed mixin rather than cached.
     */
    private final BooleanSupplier addonPresent;

    public TaczMixinCompatibility() {
        // The loading mod list is null-checked first, so a call made before it exists reports the
        // addon as absent and keeps all mixins.
        this(() -> FMLLoader.getLoadingModList() != null
                && FMLLoader.getLoadingModList().getModFileById("taczaddon") != null);
    }

    TaczMixinCompatibility(BooleanSupplier addonPresent) { this.addonPresent = addonPresent; }

    @Override public void onLoad(String mixinPackage) {}
    /**
     * Null means no refmap is named here, leaving the config file's setting in effect.
     */
    @Override public String getRefMapperConfig() { return null; }
    // Mixins that the addon also provides are skipped when the addon is installed
    @Override public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // For example, TaczBackpackMixins$ClientAmmoCountMixin with the addon loaded gives !true
        // || !true, which is false, so it is skipped. An unlisted name returns true without
        // calling the supplier.
        return !ADDON_OWNED.contains(mixinClassName) || !addonPresent.getAsBoolean();
    }
    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    /**
     * Null adds no mixins beyond those listed in the config file.
     */
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
