// Stand-in of the host (see README).
package net.minecraftforge.network;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /**
     * Here ALL copies Main.PLAYERS when the target is built, not the server's list.
     */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(nothing -> List.copyOf(Main.PLAYERS));

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(players.apply(argument.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(players.apply(null));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
