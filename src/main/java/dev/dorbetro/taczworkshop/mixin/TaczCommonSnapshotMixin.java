/*
 * Short-circuits CommonAssetsManager.get while TaczClientSyncContext reports an active context,
 * returning the client-side CommonNetworkCache instead of the normal provider. Code reached during
 * the sync redirects therefore reads the data received from the server. Outside a context the
 * original method runs unchanged.
 */
package dev.dorbetro.taczworkshop.mixin;

import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.ICommonResourceProvider;
import com.tacz.guns.resource.network.CommonNetworkCache;

import dev.dorbetro.taczworkshop.server.TaczClientSyncContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CommonAssetsManager.class, remap = false)
public abstract class TaczCommonSnapshotMixin {
    @Inject(method = "get", at = @At("HEAD"), cancellable = true)
    private static void workshop$receivedSnapshot(CallbackInfoReturnable<ICommonResourceProvider> callback) {
        if (TaczClientSyncContext.isActive()) callback.setReturnValue(CommonNetworkCache.INSTANCE);
    }
}
