// Stand-in of the host (see README).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;

public class Minecraft {
    private static Minecraft instance;
    private final LanguageManager languageManager = new LanguageManager();
    private final Window window = new Window();
    public LocalPlayer f_91074_;
    // The open screen: none in game
    public Object f_91080_;
    public final MouseHandler f_91067_ = new MouseHandler();
    public final Font f_91062_ = new Font();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public LanguageManager m_91102_() {
        return languageManager;
    }

    public Window m_91268_() {
        return window;
    }
}
