// Stand-in of the host (see README).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> commands = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.add(command);
    }

    // Runs a line (without its slash) against the registered tree; bad or missing input runs nothing
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> values = new HashMap<>();
        ArgumentBuilder<S, ?> node = parseNode(commands, reader, values);
        while (reader.canRead()) {
            reader.skip();
            node = parseNode(node.getArguments(), reader, values);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, values));
    }

    /**
     * Children are tried in registration order and the first that parses without trailing data
     * wins, unlike Brigadier, which parses every relevant child and keeps the best result.
     */
    private ArgumentBuilder<S, ?> parseNode(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, Map<String, Object> values) throws CommandSyntaxException {
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            try {
                node.parse(reader, values);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                return node;
            } catch (CommandSyntaxException e) {
                error = e;
                reader.setCursor(start);
            }
        }
        throw error;
    }
}
