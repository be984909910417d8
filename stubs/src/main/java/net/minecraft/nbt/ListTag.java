// Stand-in for Minecraft's ListTag of compound tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<CompoundTag> {
  public CompoundTag m_128728_(int index) { return get(index); }
}
