// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level, and
// the feedback they are shown.
package net.minecraft.commands;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
  private final MinecraftServer server;
  private final int permission;
  public final List<String> successes = new ArrayList<>();
  public final List<String> failures = new ArrayList<>();
  public CommandSourceStack(MinecraftServer server, int permission) {
    this.server = server;
    this.permission = permission;
  }
  public boolean m_6761_(int level) { return permission >= level; }
  public MinecraftServer m_81377_() { return server; }
  /**
   * The broadcast flag is ignored; when it is set, Minecraft may also tell operators.
   */
  public void m_288197_(Supplier<Component> message, boolean broadcast) { successes.add(message.get().text()); }
  public void m_81352_(Component message) { failures.add(message.text()); }
}
