// Stand-in for TACZ's gun smith table block entity: opens the table's menu.
package com.tacz.guns.block.entity;

import com.tacz.guns.inventory.GunSmithTableMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;

public class GunSmithTableBlockEntity extends BlockEntity {
  public GunSmithTableBlockEntity(BlockPos pos) { super(pos); }
  public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
    return new GunSmithTableMenu(id, inventory);
  }
}
