// Stand-in for TACZ's gun smith table block: a part's state names the direction to the root block.
package com.tacz.guns.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class AbstractGunSmithTableBlock extends Block {
  public BlockPos getRootPos(BlockPos pos, BlockState state) {
    return state.part instanceof Direction toRoot ? pos.m_121945_(toRoot) : pos;
  }
}
