// Stand-in for Minecraft's PlayerList: the connected players.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
  private final List<ServerPlayer> players = new ArrayList<>();
  public List<ServerPlayer> m_11314_() { return players; }
}
