package com.torlaria.client.render.compat;

/// Minimal render state for falling blocks: wraps a `MovingBlockRenderState`.
public class FallingBlockRenderState extends EntityRenderState {

    /**
     * Final and created once, so callers fill it in place instead of replacing it.
     */
    public final MovingBlockRenderState movingBlockRenderState = new MovingBlockRenderState();
}
