// Stand-in of Mojang's PoseStack: transforms are accepted and ignored (no renderer).
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {}
    public void popPose() {}
    public void translate(float x, float y, float z) {}
    public void scale(float x, float y, float z) {}
}
