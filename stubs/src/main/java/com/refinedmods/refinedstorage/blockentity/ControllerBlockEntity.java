// Stand-in for Refined Storage's controller: the block that gives access to a network.
package com.refinedmods.refinedstorage.blockentity;

import com.refinedmods.refinedstorage.api.network.INetwork;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ControllerBlockEntity extends BlockEntity {
  private final INetwork network;
  public ControllerBlockEntity(BlockPos pos, INetwork network) {
    super(pos);
    this.network = network;
  }
  public INetwork getNetwork() { return network; }
}
