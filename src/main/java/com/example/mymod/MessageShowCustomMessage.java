/*
 * Packet carrying a text and a duration in milliseconds: encode writes the string then the int,
 * and decode reads them back in that order. handle queues main-thread work that hands the text,
 * the duration and the current time to MyMod's static setters, then calls setShowMessage(true).
 */
package com.example.mymod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class MessageShowCustomMessage {
    private final String message;
    private final int duration; // в миллисекундах

    public MessageShowCustomMessage(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    public static void encode(MessageShowCustomMessage msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.message);
        buf.writeInt(msg.duration);
    }

    public static MessageShowCustomMessage decode(FriendlyByteBuf buf) {
        return new MessageShowCustomMessage(buf.m_130277_(), buf.readInt());
    }

    public static void handle(MessageShowCustomMessage msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Показываем сообщение на экране клиента
            MyMod.setCustomMessage(msg.message);
            MyMod.setDisplayDuration(msg.duration);
            // The time is taken when the queued work runs, not when the packet arrived.
            MyMod.setMessageStartTime(System.currentTimeMillis());
            MyMod.setShowMessage(true);
        });
        ctx.get().setPacketHandled(true);
    }
}
