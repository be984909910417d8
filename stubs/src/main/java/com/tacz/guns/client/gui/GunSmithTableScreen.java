// Stand-in for TACZ's gun smith table screen: the selected recipe, the ingredient counts it shows
// and the craft button, which asks the server to craft on its thread.
package com.tacz.guns.client.gui;

import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.inventory.GunSmithTableMenu;
import it.unimi.dsi.fastutil.ints.Int2IntArrayMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

public class GunSmithTableScreen extends AbstractContainerScreen<GunSmithTableMenu> {
  private GunSmithTableRecipe selectedRecipe;
  private Int2IntArrayMap playerIngredientCount = new Int2IntArrayMap();
  public final Button craftButton = new Button(this::lambda$addCraftButton$10);
  public GunSmithTableScreen(GunSmithTableMenu menu, Inventory inventory, Component title) {
    super(menu, inventory, title);
  }
  public void select(GunSmithTableRecipe recipe) {
    selectedRecipe = recipe;
    getPlayerIngredientCount(recipe);
  }
  public void render(GuiGraphics graphics) { renderIngredient(graphics); }
  /** The count shown beside each input. */
  public Int2IntArrayMap shownCounts() { return playerIngredientCount; }
  private void getPlayerIngredientCount(GunSmithTableRecipe recipe) {
    playerIngredientCount = new Int2IntArrayMap();
    var inventory = Minecraft.m_91087_().f_91074_.m_150109_();
    for (int input = 0; input < recipe.getInputs().size(); input++) {
      for (int slot = 0; slot < inventory.m_6643_(); slot++) {
        if (recipe.getInputs().get(input).getIngredient().test(inventory.m_8020_(slot))) {
          playerIngredientCount.merge(input, inventory.m_8020_(slot).m_41613_(), Integer::sum);
        }
      }
    }
  }
  /**
   * Draws nothing; the real screen draws the inputs and their counts.
   */
  private void renderIngredient(GuiGraphics graphics) {}
  private void lambda$addCraftButton$10(Button button) {
    if (selectedRecipe == null) { return; }
    var id = selectedRecipe.m_6423_();
    int menuId = f_97732_.f_38840_;
    // The cast works only because client and server share one player object here; the real button
    // sends a craft message, and the server makes this menu check when it arrives.
    var player = (ServerPlayer) Minecraft.m_91087_().f_91074_;
    player.f_8924_.execute(() -> {
      if (player.f_36096_ instanceof GunSmithTableMenu menu && menu.f_38840_ == menuId) { menu.doCraft(id, player); }
    });
  }
}
