// Stand-in of the host (see README).
package net.minecraft.client.gui;

// Every character 6 pixels wide
public class Font {
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
