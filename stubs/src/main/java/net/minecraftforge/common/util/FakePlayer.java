// Stand-in for Forge's FakePlayer: a server player no client stands behind.
package net.minecraftforge.common.util;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class FakePlayer extends ServerPlayer {
  public FakePlayer(MinecraftServer server, Level level) { super(server, level); }
}
