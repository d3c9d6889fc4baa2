// Stand-in for Forge's InputEvent: only the mouse wheel, which a cancelled event keeps from scrolling the hotbar.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class MouseScrollingEvent extends InputEvent {}
}
