// Stand-in of the host (see README).
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.main.Main;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private record Message<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    // Each message under its class and under its index
    private final Map<Object, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        Message<MSG> message = new Message<>(index, encoder, decoder, handler);
        messages.put(type, message);
        messages.put(index, message);
    }

    // Encodes the message for each player: the local player's client decodes and handles it, another's bytes are printed
    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        Message<MSG> codec = (Message<MSG>) messages.get(message.getClass());
        for (ServerPlayer player : target.players()) {
            ByteBuf bytes = Unpooled.buffer();
            bytes.writeByte(codec.index());
            codec.encoder().accept(message, new FriendlyByteBuf(bytes));
            // For the local player the packet is decoded and handled within this call, where Forge
            // would send it and handle it later on the receiving side.
            if (player == Main.localPlayer) {
                receive(messages.get((int) bytes.readUnsignedByte()), new FriendlyByteBuf(bytes));
            } else {
                // Nothing is sent to other players; their bytes are printed, with control
                // characters as dots.
                String text = bytes.toString(StandardCharsets.UTF_8).replaceAll("\\p{Cntrl}", ".");
                System.out.println("[network] " + name + " to " + player.m_7755_().getString() + ": " + text);
            }
        }
    }

    private static <MSG> void receive(Message<MSG> codec, FriendlyByteBuf bytes) {
        NetworkEvent.Context context = new NetworkEvent.Context();
        codec.handler().accept(codec.decoder().apply(bytes), () -> context);
    }
}
