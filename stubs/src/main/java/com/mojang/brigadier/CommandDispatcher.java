// Stand-in for brigadier's dispatcher: runs a space-separated chain of literals that the source
// may use.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
  private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");
  public void register(LiteralArgumentBuilder<S> command) { root.then(command); }
  public int execute(String input, S source) {
    var node = root;
    for (var word : input.split(" ")) {
      node = node.children.get(word);
      if (node == null || !node.requirement.test(source)) {
        // Brigadier reports an unknown command or unmet requirement with CommandSyntaxException;
        // this stub throws IllegalArgumentException.
        throw new IllegalArgumentException("Unknown or incomplete command: " + input);
      }
    }
    if (node.command == null) { throw new IllegalArgumentException("Unknown or incomplete command: " + input); }
    return node.command.run(new CommandContext<>(source));
  }
}
