// Stand-in for Minecraft's server: one level, its players, data and commands; tasks from other
// threads wait for the next tick on the server's own thread (the one that created it).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Queue;
import java.util.concurrent.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements Executor {
  private final Thread thread = Thread.currentThread();
  private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
  private final PlayerList players = new PlayerList();
  private final ResourceManager resources = new ResourceManager();
  public final Level level = new Level();
  public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
  public ResourceManager m_177941_() { return resources; }
  public PlayerList m_6846_() { return players; }
  public boolean m_18695_() { return Thread.currentThread() == thread; }
  @Override public void execute(Runnable task) {
    if (m_18695_()) {
      task.run();
    } else { tasks.add(task); }
  }
  public void tick() {
    level.time++;
    for (Runnable task; (task = tasks.poll()) != null;) { task.run(); }
    // Each player tick here only posts the two events around a rise of f_19797_, while Minecraft's
    // player tick also runs movement, health and inventory updates between them.
    for (var player : players.m_11314_()) {
      MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
      player.f_19797_++;
      MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }
  }
}
