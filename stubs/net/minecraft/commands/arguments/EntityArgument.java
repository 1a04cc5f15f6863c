// Stand-in of the host (see README).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import java.util.Collection;
import java.util.List;

// Player targets: a name, @a, @s or @p
public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91470_() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        boolean selector = reader.canRead() && reader.peek() == '@';
        if (selector) {
            reader.skip();
        }
        String target = reader.readUnquotedString();
        // Only a, s and p may follow @ here; Minecraft also takes @e and @r, and selector options
        // in brackets.
        if (selector && !List.of("a", "s", "p").contains(target)) {
            throw new CommandSyntaxException("Unknown selector type '@" + target + "'");
        }
        if (target.isEmpty()) {
            throw new CommandSyntaxException("Invalid name or UUID");
        }
        return selector ? "@" + target : target;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        List<ServerPlayer> players = switch (target) {
            case "@a" -> List.copyOf(Main.PLAYERS);
            // The sender is the player nearest to itself
            case "@s", "@p" -> List.of(context.getSource().m_230896_());
            default -> Main.named(target);
        };
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }
}
