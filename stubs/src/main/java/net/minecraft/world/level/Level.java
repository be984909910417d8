// Stand-in for Minecraft's Level: blocks, block entities, entities, loaded chunks, time and recipes.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
  private static final BlockState AIR = new BlockState(new Block(), null);
  private final Map<BlockPos, BlockState> states = new HashMap<>();
  private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
  private final RecipeManager recipes = new RecipeManager();
  public final List<Entity> entities = new ArrayList<>();
  /** Chunk coordinates (x, z) that are not loaded. */
  public final Set<List<Integer>> unloaded = new HashSet<>();
  public long time;
  /**
   * Stores the given block entity as is; in Minecraft the placed block's state creates its own
   * block entity.
   */
  public void setBlock(BlockPos pos, BlockState state, BlockEntity entity) {
    states.put(pos, state);
    blockEntities.remove(pos);
    if (entity != null) {
      entity.level = this;
      blockEntities.put(pos, entity);
    }
  }
  public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, AIR); }
  public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
  public boolean m_46805_(BlockPos pos) { return !unloaded.contains(List.of(pos.x() >> 4, pos.z() >> 4)); }
  public long m_46467_() { return time; }
  public RecipeManager m_7465_() { return recipes; }
  public RegistryAccess m_9598_() { return new RegistryAccess(); }
  /** Refuses entities in chunks that are not loaded. */
  public boolean m_7967_(Entity entity) {
    if (!m_46805_(new BlockPos((int) Math.floor(entity.m_20185_()), 0, (int) Math.floor(entity.m_20189_())))) {
      return false;
    }
    return entities.add(entity);
  }
}
