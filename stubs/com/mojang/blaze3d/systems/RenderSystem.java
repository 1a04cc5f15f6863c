// Stand-in of the host (see README).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.resources.ResourceLocation;

// No GL state is kept: GuiGraphics prints what is drawn, setShaderColor the colour that tints it
public class RenderSystem {
    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor destination) {}

    public static void setShaderTexture(int unit, ResourceLocation texture) {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        System.out.printf("shader colour %s %s %s %s%n", red, green, blue, alpha);
    }

    public static void enableScissor(int x, int y, int width, int height) {}

    public static void disableScissor() {}
}
