// Stand-in for Forge's Capability token.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
}
