/*
 * Opens one SimpleChannel named by MyMod.MODID and "main" and registers the two packet types with
 * their encode, decode and handle methods; a peer is accepted only if its protocol version equals
 * "1".
 */
package com.example.mymod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class MyModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MyMod.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids follow registration order, 0 then 1, so every side must register these types in this
        // same order.
        int id = 0;
        CHANNEL.registerMessage(id++, MessageShowCustomMessage.class, MessageShowCustomMessage::encode,
                MessageShowCustomMessage::decode, MessageShowCustomMessage::handle);
        CHANNEL.registerMessage(id++, SyncMessageLogPacket.class, SyncMessageLogPacket::encode,
                SyncMessageLogPacket::decode, SyncMessageLogPacket::handle);
    }
}
