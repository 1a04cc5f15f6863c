// Stand-in of the host (see README).
package net.minecraft.client.gui;

// Every character 6 pixels wide, every line 9 high
public class Font {
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
