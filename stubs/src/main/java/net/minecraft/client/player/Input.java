// Stand-in for Minecraft's Input: the movement the keys ask for this tick.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;     // left impulse
    public float f_108567_;     // forward impulse
    public boolean f_108572_;   // jumping
    public boolean f_108573_;   // shift key down
}
