// Stand-in for Forge's event bus: each posted event goes to the listeners that take its type.
package net.minecraftforge.eventbus.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class IEventBus {
  private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();
  @SuppressWarnings("unchecked")
  public <T extends Event> void addListener(Consumer<T> listener) { listeners.add((Consumer<Event>) listener); }
  public boolean post(Event event) {
    for (var listener : listeners) {
      try {
        listener.accept(event);
      } catch (ClassCastException mismatch) {
        // A listener of another event type fails its own cast before its body runs.
        var top = mismatch.getStackTrace()[0].getClassName();
        if (!top.equals(IEventBus.class.getName()) && !top.equals(listener.getClass().getName())) { throw mismatch; }
      }
    }
    // Always false; Forge's post returns whether the event was cancelled.
    return false;
  }
}
