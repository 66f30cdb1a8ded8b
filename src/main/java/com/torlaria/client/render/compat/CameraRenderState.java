package com.torlaria.client.render.compat;

import net.minecraft.world.phys.Vec3;

/// Minimal camera state passed to `StateBlockEntityRenderer#submit`. Carries only the main
/// camera position.
public class CameraRenderState {

    /**
     * Stays at the world origin unless a position is passed in.
     */
    public Vec3 pos = Vec3.ZERO;

    public CameraRenderState() {}

    public CameraRenderState(Vec3 pos) {
        this.pos = pos;
    }
}
