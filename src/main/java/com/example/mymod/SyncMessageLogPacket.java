/*
 * Packet carrying a whole message log: encode writes the list size as an int followed by each
 * string, and decode rebuilds an ArrayList from that count. handle queues
 * MyMod.INSTANCE.updateClientMessageLog with the list on the main thread.
 */
package com.example.mymod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncMessageLogPacket {
    private final List<String> log;

    public SyncMessageLogPacket(List<String> log) {
        this.log = log;
    }

    public static void encode(SyncMessageLogPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.log.size());
        msg.log.forEach(buf::m_130070_);
    }

    public static SyncMessageLogPacket decode(FriendlyByteBuf buf) {
        // A count of zero or less yields an empty list, since the loop never runs.
        int size = buf.readInt();
        List<String> log = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            log.add(buf.m_130277_());
        }
        return new SyncMessageLogPacket(log);
    }

    public static void handle(SyncMessageLogPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Обновляем журнал сообщений на клиенте
        ctx.get().enqueueWork(() -> MyMod.INSTANCE.updateClientMessageLog(msg.log));
        ctx.get().setPacketHandled(true);
    }
}
