// Stand-in of Minecraft: x y z, each absolute or relative to the source (~).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    public record Coordinates(boolean[] relative, int[] value) {}

    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        boolean[] rel = new boolean[3];
        int[] v = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead()) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                // Any character is skipped as the separator here, where Minecraft requires a
                // space.
                reader.skip();
            }
            // Caret (local) coordinates are not read here, unlike Minecraft's block position
            // argument.
            rel[i] = reader.canRead() && reader.peek() == '~';
            if (rel[i]) reader.skip();
            if (!rel[i] || reader.canRead() && reader.peek() != ' ') v[i] = reader.readInt();
        }
        return new Coordinates(rel, v);
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        Coordinates c = context.getArgument(name, Coordinates.class);
        BlockPos o = BlockPos.containing(context.getSource().getPosition());
        return new BlockPos((c.relative[0] ? o.getX() : 0) + c.value[0], (c.relative[1] ? o.getY() : 0) + c.value[1],
                (c.relative[2] ? o.getZ() : 0) + c.value[2]);
    }
}
