/*
 * Plain mutable holder for an entity's position, timing, bounding box, light and visibility flag,
 * filled before rendering.
 */
package com.torlaria.client.render.compat;

/// Minimal render state for entity renderers.
public class EntityRenderState {

    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public float partialTick;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
    public int lightCoords = 0xF000F0;
    public boolean isInvisible;
}
