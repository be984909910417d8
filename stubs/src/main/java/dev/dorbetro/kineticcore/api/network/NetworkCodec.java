// Working replacement for kineticcore's codec: how a message is written to and read from bytes.
package dev.dorbetro.kineticcore.api.network;

import java.util.function.*;

public record NetworkCodec<T>(BiConsumer<NetworkBuffer, T> encoder, Function<NetworkBuffer, T> decoder) {
  public static <T> NetworkCodec<T> of(BiConsumer<NetworkBuffer, T> encoder, Function<NetworkBuffer, T> decoder) {
    return new NetworkCodec<>(encoder, decoder);
  }
}
