// Stand-in for Minecraft's Options: the movement key mappings.
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92085_ = new KeyMapping();   // up (W)
    public final KeyMapping f_92086_ = new KeyMapping();   // left (A)
    public final KeyMapping f_92087_ = new KeyMapping();   // down (S)
    public final KeyMapping f_92088_ = new KeyMapping();   // right (D)
    public final KeyMapping f_92089_ = new KeyMapping();   // jump
    public final KeyMapping keyShift = new KeyMapping();
}
