/*
 * Registers `/taczworkshop reload` for permission level 2; running it starts TaczDataReload
 * asynchronously, syncs players only if the reload succeeds, and reports the outcome to the
 * command source later.
 */
package dev.dorbetro.taczworkshop.server;

import dev.dorbetro.taczworkshop.TaczWorkshop;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;

/// `/taczworkshop reload`: reloads TACZ's data (and LR Tactical's) and sends it to the players.
public final class TaczReloadCommand {
  private TaczReloadCommand() {}

  public static void register(RegisterCommandsEvent event) {
    event.getDispatcher().register(Commands.m_82127_(TaczWorkshop.MOD_ID).then(Commands.m_82127_("reload")
        .requires(source -> source.m_6761_(2)).executes(context -> {
          var source = context.getSource();
          var server = source.m_81377_();
          // Sync and the report run on the server thread once every manager has applied.
          TaczDataReload.reload(server).thenRunAsync(() -> TaczDataReload.sync(server), server)
              .whenCompleteAsync((ignored, failure) -> {
                // A failure from either the reload or the sync arrives here; it is logged with its
                // stack trace and its message is sent to the source.
                if (failure == null) {
                  source.m_288197_(() -> Component.m_237113_("TACZ data reloaded"), true);
                } else {
                  TaczWorkshop.LOGGER.error("TACZ data reload failed", failure);
                  source.m_81352_(Component.m_237113_("TACZ data reload failed: " + failure.getMessage()));
                }
              }, server);
          // Returns 1 at once, before the reload finishes; the outcome reaches the source only
          // through the callbacks above.
          return 1;
        })));
  }
}
