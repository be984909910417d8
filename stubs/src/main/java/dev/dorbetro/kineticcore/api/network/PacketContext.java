// Working replacement for kineticcore's packet context: the server player a packet came from.
package dev.dorbetro.kineticcore.api.network;

import net.minecraft.server.level.ServerPlayer;

public record PacketContext(ServerPlayer sender) {
}
