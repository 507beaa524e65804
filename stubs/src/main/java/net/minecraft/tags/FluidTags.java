// Stand-in of Minecraft: the fluid tags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.FluidState;

public final class FluidTags {
    private FluidTags() {}

    /**
     * The game types these TagKey<Fluid>, not FluidState.
     */
    public static final TagKey<FluidState> WATER = new TagKey<>(ResourceLocation.withDefaultNamespace("water"));
    public static final TagKey<FluidState> LAVA = new TagKey<>(ResourceLocation.withDefaultNamespace("lava"));
}
