// Stand-in for Minecraft's Screen: an open menu; the stand-in only tells whether one is open.
package net.minecraft.client.gui.screens;

public class Screen {
}
