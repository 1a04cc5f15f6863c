// Stand-in of the host (see README).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerPlayer sender;

    public CommandSourceStack(ServerPlayer sender) {
        this.sender = sender;
    }

    public ServerPlayer m_230896_() {
        return sender;
    }

    /**
     * Ignores the broadcast flag; the message is only printed.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println(message.get().getString());
    }
}
