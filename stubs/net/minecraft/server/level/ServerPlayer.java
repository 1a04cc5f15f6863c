// Stand-in of the host (see README).
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;

public class ServerPlayer {
    private final Component name;

    public ServerPlayer(String name) {
        this.name = Component.m_237113_(name);
    }

    public Component m_7755_() {
        return name;
    }
}
