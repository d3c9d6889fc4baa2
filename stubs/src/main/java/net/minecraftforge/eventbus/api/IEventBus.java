// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a class. */
    void register(Object target);

    /** A lambda does not show its event type: it gets every event, and is skipped where its cast fails. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Runs the listeners; true when the event ends cancelled. */
    boolean post(Event event);
}
