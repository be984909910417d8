/*
 * Mod entry point: its constructor registers the workbench packet channel, then subscribes the
 * reload command to Forge's command registration event so the command is added each time that
 * event fires.
 */
package dev.dorbetro.taczworkshop;

import dev.dorbetro.taczworkshop.network.WorkbenchNetwork;
import dev.dorbetro.taczworkshop.server.TaczReloadCommand;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(TaczWorkshop.MOD_ID)
public final class TaczWorkshop {
  public static final String MOD_ID = "taczworkshop";
  public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

  public TaczWorkshop() {
    WorkbenchNetwork.register();
    MinecraftForge.EVENT_BUS.addListener(TaczReloadCommand::register);
  }
}
