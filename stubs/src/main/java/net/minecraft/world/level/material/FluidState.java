// Stand-in of Minecraft: the fluid in a block: none, water or lava.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    public static final FluidState WATER = new FluidState(FluidTags.WATER);
    public static final FluidState LAVA = new FluidState(FluidTags.LAVA);

    private final TagKey<FluidState> tag;

    private FluidState(TagKey<FluidState> tag) { this.tag = tag; }

    public boolean is(TagKey<FluidState> t) { return tag == t; }

    public boolean isEmpty() { return tag == null; }
}
