// Stand-in for Minecraft's RegistryAccess: only handed to recipes.
package net.minecraft.core;

public class RegistryAccess {
}
