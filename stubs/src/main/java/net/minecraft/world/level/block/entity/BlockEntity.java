// Stand-in for Minecraft's BlockEntity: a position in a level, until removed.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
  private final BlockPos pos;
  private boolean removed;
  public Level level;
  public BlockEntity(BlockPos pos) { this.pos = pos; }
  public BlockPos m_58899_() { return pos; }
  public Level m_58904_() { return level; }
  public boolean m_58901_() { return removed; }
  public void setRemoved() { removed = true; }
}
