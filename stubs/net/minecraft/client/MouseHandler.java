// Stand-in of the host (see README).
package net.minecraft.client;

public class MouseHandler {
    // In game the mouse is grabbed
    private boolean grabbed = true;

    public void m_91601_() {
        grabbed = true;
    }

    public void m_91602_() {
        grabbed = false;
    }

    public boolean m_91600_() {
        return grabbed;
    }
}
