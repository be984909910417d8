// Stand-in for Minecraft's Entity (with Forge's persistent data): a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class Entity {
  private final Level level;
  private final UUID uuid = UUID.randomUUID();
  private final CompoundTag persistentData = new CompoundTag();
  private double x;
  private double y;
  private double z;
  private boolean removed;
  public int f_19797_;
  public Entity(Level level, double x, double y, double z) {
    this.level = level;
    setPos(x, y, z);
  }
  /**
   * Minecraft's setPos also moves the bounding box and chunk position, but this stub stores only
   * the coordinates.
   */
  public void setPos(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }
  public Level m_9236_() { return level; }
  public double m_20185_() { return x; }
  public double m_20186_() { return y; }
  public double m_20189_() { return z; }
  public double m_20275_(double x, double y, double z) {
    return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
  }
  public boolean m_6084_() { return !removed; }
  public void m_146870_() {
    removed = true;
    level.entities.remove(this);
  }
  public UUID m_20148_() { return uuid; }
  public CompoundTag getPersistentData() { return persistentData; }
}
