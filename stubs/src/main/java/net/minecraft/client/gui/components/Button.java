// Stand-in for Minecraft's Button: runs its action when pressed.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

public class Button {
  private final Consumer<Button> onPress;
  public Button(Consumer<Button> onPress) { this.onPress = onPress; }
  public void onPress() { onPress.accept(this); }
}
