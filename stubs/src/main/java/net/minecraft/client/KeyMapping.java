// Stand-in for Minecraft's KeyMapping: whether a key is held, and the clicks (presses) not yet consumed.
package net.minecraft.client;

public class KeyMapping {
    private boolean down;
    private int clicks;

    public boolean m_90857_() { return down; }

    /** True while buffered clicks remain, taking one. */
    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** Holds or releases the key; pressing a key that was up counts one click. */
    public void setDown(boolean down) {
        if (down && !this.down) click();
        this.down = down;
    }

    /** One press and release between two ticks. */
    public void click() { clicks++; }
}
