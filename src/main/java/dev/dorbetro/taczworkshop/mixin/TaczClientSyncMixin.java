/*
 * Wraps two calls inside ServerMessageSyncGunPack.doSync so that parsing the received data into
 * the network cache and reloading ClientIndexManager both run through TaczClientSyncContext. The
 * reload is also passed a flag saying whether this sync is an in-world update. A static weak
 * reference to the last synced connection is shared across all syncs. It is how a repeat sync on
 * the same connection is told apart from the first one.
 */
package dev.dorbetro.taczworkshop.mixin;

import com.tacz.guns.client.resource.ClientIndexManager;
import com.tacz.guns.network.message.ServerMessageSyncGunPack;
import com.tacz.guns.resource.network.CommonNetworkCache;
import com.tacz.guns.resource.network.DataType;

import dev.dorbetro.taczworkshop.server.TaczClientSyncContext;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ServerMessageSyncGunPack.class, remap = false)
public abstract class TaczClientSyncMixin {
    /**
     * Weak so the field does not keep a closed connection alive. It starts empty, so the first
     * sync on any connection never counts as an in-world update.
     */
    @Unique
    private static WeakReference<Connection> workshop$lastSyncedConnection = new WeakReference<>(null);

    @Redirect(method = "doSync", at = @At(value = "INVOKE", target = "Lcom/tacz/guns/resource/network/CommonNetworkCache;fromNetwork(Ljava/util/Map;)V"))
    private static void workshop$parseSnapshot(CommonNetworkCache cache, Map<DataType, Map<ResourceLocation, String>> data) {
        TaczClientSyncContext.run(() -> cache.fromNetwork(data));
    }

    /**
     * reload takes no arguments, so this static redirect handler receives doSync's own arguments,
     * the message and the connection.
     */
    @Redirect(method = "doSync", at = @At(value = "INVOKE", target = "Lcom/tacz/guns/client/resource/ClientIndexManager;reload()V"))
    private static void workshop$reloadSnapshotIndices(ServerMessageSyncGunPack message, Connection connection) {
        // A repeated sync on the same connection while a player exists is an in-world update
        boolean inWorldUpdate = workshop$lastSyncedConnection.get() == connection && Minecraft.m_91087_().f_91074_ != null;
        TaczClientSyncContext.run(inWorldUpdate, ClientIndexManager::reload);
        // Runs after the reload, so the comparison above saw the previous connection. A new
        // reference is made only when the connection has changed.
        if (workshop$lastSyncedConnection.get() != connection) workshop$lastSyncedConnection = new WeakReference<>(connection);
    }
}
