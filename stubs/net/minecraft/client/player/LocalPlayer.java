// Stand-in of the host (see README).
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

/**
 * Ignores volume and pitch; just prints the sound.
 */
public class LocalPlayer {
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound);
    }
}
