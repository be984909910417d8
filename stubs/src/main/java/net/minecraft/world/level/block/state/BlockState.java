// Stand-in for Minecraft's BlockState: a block and one property value (a multi-block part).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
  private final Block block;
  public final Object part;
  public BlockState(Block block, Object part) {
    this.block = block;
    this.part = part;
  }
  public Block m_60734_() { return block; }
}
