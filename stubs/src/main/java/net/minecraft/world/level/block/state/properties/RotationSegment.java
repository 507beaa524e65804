// Stand-in of Minecraft: a yaw as one of 16 segments of 22.5 degrees.
package net.minecraft.world.level.block.state.properties;

public final class RotationSegment {
    private RotationSegment() {}

    public static int convertToSegment(float yaw) { return (int) Math.floor(yaw / 22.5 + 0.5) & 15; }
}
