// Working replacement for kineticcore's packet buffer: bytes written by the sender and read back by
// the receiver; strings are UTF-8 with a length and a limit on both sides.
package dev.dorbetro.kineticcore.api.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class NetworkBuffer {
  private final ByteBuffer bytes;
  NetworkBuffer(ByteBuffer bytes) { this.bytes = bytes; }
  public void writeInt(int value) { bytes.putInt(value); }
  public int readInt() { return bytes.getInt(); }
  public void writeBoolean(boolean value) { bytes.put((byte) (value ? 1 : 0)); }
  public boolean readBoolean() { return bytes.get() != 0; }
  public void writeUtf(String value, int maxLength) {
    var encoded = value.getBytes(StandardCharsets.UTF_8);
    if (value.length() > maxLength || encoded.length > maxLength * 3) {
      throw new IllegalArgumentException("String too long: " + value.length() + " > " + maxLength);
    }
    bytes.putInt(encoded.length).put(encoded);
  }
  public String readUtf(int maxLength) {
    int length = bytes.getInt();
    if (length < 0 || length > maxLength * 3) {
      throw new IllegalArgumentException("String too long: " + length + " bytes");
    }
    var encoded = new byte[length];
    bytes.get(encoded);
    var value = new String(encoded, StandardCharsets.UTF_8);
    if (value.length() > maxLength) {
      throw new IllegalArgumentException("String too long: " + value.length() + " > " + maxLength);
    }
    return value;
  }
}
