// Stand-in for LR Tactical's data sync message.
package me.xjqsh.lrtactical.network.message;

import java.util.Map;

public class SPackSyncMessage {
  public final Map<?, ?> data;
  public SPackSyncMessage(Map<?, ?> data) { this.data = data; }
}
