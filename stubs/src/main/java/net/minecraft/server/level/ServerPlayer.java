// Stand-in for Minecraft's ServerPlayer: a player of a server, with its connection.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
  public final MinecraftServer f_8924_;
  /**
   * Minecraft holds the game packet listener here, not a Connection.
   */
  public final Connection connection = new Connection();
  public ServerPlayer(MinecraftServer server, Level level) {
    super(level);
    f_8924_ = server;
  }
}
