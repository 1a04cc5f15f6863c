// Stand-in of the host (see README).
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;

public class ServerPlayer {
    private final Component name;
    // The language its client reports
    public String language = "en_us";

    public ServerPlayer(String name) {
        this.name = Component.m_237113_(name);
    }

    public Component m_7755_() {
        return name;
    }

    public String getLanguage() {
        return language;
    }
}
