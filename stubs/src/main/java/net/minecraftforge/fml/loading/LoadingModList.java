// Stand-in for Forge's LoadingModList: the ids of the loaded mods.
package net.minecraftforge.fml.loading;

import java.util.Set;

public class LoadingModList {
  private final Set<String> mods;
  LoadingModList(Set<String> mods) { this.mods = mods; }
  /**
   * Gives back the id, not file info.
   */
  public Object getModFileById(String id) { return mods.contains(id) ? id : null; }
  @Override public String toString() { return mods.toString(); }
}
