// Stand-in for Minecraft's Commands: literal command nodes.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class Commands {
  public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
    return LiteralArgumentBuilder.literal(name);
  }
}
