// Stand-in for Minecraft's network Connection: only its identity is used.
package net.minecraft.network;

public class Connection {
}
