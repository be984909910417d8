/*
 * Exposes private state of CommonAssetsManager through Mixin accessors: its reload listener list,
 * and its list of network sync messages, which callers can read or replace as a whole.
 */
package dev.dorbetro.taczworkshop.mixin;

import com.tacz.guns.network.message.ServerMessageSyncGunPack;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.manager.INetworkCacheReloadListener;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = CommonAssetsManager.class, remap = false)
public interface TaczAssetsManagerAccessor {
    @Accessor("listeners")
    List<INetworkCacheReloadListener> taczworkshop$listeners();

    @Accessor("networkSyncMessages")
    List<ServerMessageSyncGunPack> taczworkshop$networkSyncMessages();

    /**
     * Setter form for the same field, so it swaps the stored list reference rather than editing
     * the existing list.
     */
    @Accessor("networkSyncMessages")
    void taczworkshop$networkSyncMessages(List<ServerMessageSyncGunPack> messages);
}
