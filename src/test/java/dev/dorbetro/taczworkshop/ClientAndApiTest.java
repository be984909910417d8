/*
 * Tests when CreativePackFilters rebuilds its shown collection, which JSON overrides
 * removeEmptyOverrides drops, and how nested TaczClientSyncContext runs restore the outer mode.
 */
package dev.dorbetro.taczworkshop;

import static org.junit.jupiter.api.Assertions.*;
import static standin.Host.*;
import com.google.gson.*;
import com.tacz.guns.client.gui.components.CreativePackFilters;
import dev.dorbetro.taczworkshop.server.*;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

class ClientAndApiTest {
  @Test
  void unforcedUpdateOfTheSameTabKeepsAnUnchangedCollection() {
    var filters = new CreativePackFilters();
    var tab = new CreativeModeTab();
    tab.displayItems.add(new ItemStack(IRON, 1));
    tab.displayItems.add(new ItemStack(WOOD, 2));
    // An unforced update with the same tab and identical contents keeps the very same collection
    // instance.
    filters.updateTab(tab, false);
    var shown = filters.sourceItems();
    filters.updateTab(tab, false);
    assertSame(shown, filters.sourceItems());
    // A forced update always builds a new collection.
    filters.updateTab(tab, true);
    assertNotSame(shown, filters.sourceItems());
    shown = filters.sourceItems();
    // Only the order changes here, and that alone forces a rebuild.
    tab.displayItems.add(0, tab.displayItems.remove(1));
    filters.updateTab(tab, false);
    assertNotSame(shown, filters.sourceItems());
    shown = filters.sourceItems();
    // Swapping 2 wood for 3 wood rebuilds, so stack counts are compared.
    tab.displayItems.set(0, new ItemStack(WOOD, 3));
    filters.updateTab(tab, false);
    assertNotSame(shown, filters.sourceItems());
    shown = filters.sourceItems();
    var other = new CreativeModeTab();
    other.displayItems.addAll(tab.displayItems);
    // A different tab with equal contents rebuilds, so the tab itself is compared.
    filters.updateTab(other, false);
    assertNotSame(shown, filters.sourceItems());
  }

  @Test
  void onlyEmptyObjectOverridesAreRemoved() {
    var indices = new HashMap<String, JsonElement>();
    indices.put("empty", new JsonObject());
    indices.put("null", null);
    indices.put("array", new JsonArray());
    indices.put("set", JsonParser.parseString("{\"hidden\": true}"));
    // Only the empty JSON object goes; a null value, an empty array and a non-empty object stay.
    TaczDisabledBlockIndices.removeEmptyOverrides(indices);
    assertEquals(java.util.Set.of("null", "array", "set"), indices.keySet());
  }

  @Test
  void nestedSyncRunsHandTheOuterModeBack() {
    var outer = CompletableFuture.completedFuture("waited");
    TaczClientSyncContext.run(true, () -> {
      // The inner run waits on models and returns the future's value; afterwards the outer
      // deferring mode is back and awaitModels gives null.
      TaczClientSyncContext.run(() -> assertEquals("waited", TaczClientSyncContext.awaitModels(outer)));
      assertNull(TaczClientSyncContext.awaitModels(outer));
      assertTrue(TaczClientSyncContext.isActive());
    });
    assertFalse(TaczClientSyncContext.isActive());
  }
}
