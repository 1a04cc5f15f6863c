// Stand-in of the host (see README).
package net.minecraft.client.gui;

import net.minecraft.resources.ResourceLocation;

// Prints each fill, text and blit with its position and colour (ARGB)
public class GuiGraphics {
    /**
     * Draws nothing, unlike the real blit; a texture not found on the classpath adds a missing
     * note to the printed line.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.toString().replace(':', '/');
        boolean found = GuiGraphics.class.getClassLoader().getResource(path) != null;
        System.out.printf("blit %s at %d,%d size %dx%d%s%n", texture, x, y, width, height, found ? "" : " (missing texture " + path + ")");
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        System.out.printf("text \"%s\" at %d,%d color %08X%s%n", text, x, y, color, shadow ? " shadow" : "");
        return x + font.m_92895_(text);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d,%d to %d,%d color %08X%n", x1, y1, x2, y2, color);
    }
}
