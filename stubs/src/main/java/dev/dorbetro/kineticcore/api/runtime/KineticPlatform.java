// Working replacement for kineticcore's platform queries: mod presence from the host's mod list.
package dev.dorbetro.kineticcore.api.runtime;

import net.minecraftforge.fml.loading.FMLLoader;

public final class KineticPlatform {
  public static boolean isModLoaded(String id) {
    return FMLLoader.getLoadingModList() != null && FMLLoader.getLoadingModList().getModFileById(id) != null;
  }
}
