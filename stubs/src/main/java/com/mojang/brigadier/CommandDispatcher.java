// Stand-in of Brigadier: the command tree; parses, runs and completes typed lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    /**
     * Gives the root builder with literal "", where real Brigadier gives a built RootCommandNode,
     * so callers see its children as builders.
     */
    public LiteralArgumentBuilder<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        StringReader reader = new StringReader(input);
        ArgumentBuilder<S, ?> node = walk(reader, context);
        if (node.getCommand() == null) throw unknown(input, reader);
        return node.getCommand().run(context);
    }

    /** Completions for the last word of the line; the words before it must parse. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int cut = input.lastIndexOf(' ');
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = cut < 0 ? root : walk(new StringReader(input.substring(0, cut)), context);
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut + 1));
        for (ArgumentBuilder<S, ?> child : node.getArguments())
            if (child.getRequirement().test(source)) child.suggest(context, builder);
        return builder.buildFuture();
    }

    /** Follows the words of the line down the tree; a node whose requirement fails is unknown. */
    private ArgumentBuilder<S, ?> walk(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        while (reader.canRead()) {
            if (node != root) reader.skip();
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> next = null;
            // The first child that parses wins, and an exception from its parse ends the walk;
            // real Brigadier tries every child and keeps the best result.
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                reader.setCursor(start);
                if (child.getRequirement().test(context.getSource()) && child.parse(reader, context)
                        && (!reader.canRead() || reader.peek() == ' ')) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                reader.setCursor(start);
                throw unknown(reader.getString(), reader);
            }
            node = next;
        }
        return node;
    }

    private static CommandSyntaxException unknown(String input, StringReader reader) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input.substring(0, reader.getCursor()) + "<--[HERE]");
    }
}
