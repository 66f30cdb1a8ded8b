package com.torlaria.client.render.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/// Bridges an extract/submit style renderer onto `BlockEntityRenderer#render`: each call
/// builds a fresh render state, fills it, and submits it straight into the buffer source.
public abstract class StateBlockEntityRenderer<B extends BlockEntity, S extends BlockEntityRenderState>
        implements BlockEntityRenderer<B> {

    /// Create an empty state object for this renderer.
    public abstract S createRenderState();

    /// Snapshot everything the renderer needs from the block entity. The default copies the
    /// block pos and block state; subclasses may read more from the block entity.
    public void extractRenderState(B blockEntity, S state, float partialTicks, Vec3 cameraPosition,
            @Nullable Object breakProgress) {
        state.blockPos = blockEntity.getBlockPos();
        state.blockState = blockEntity.getBlockState();
    }

    /// Emit the geometry for the extracted state into the collector.
    public abstract void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);

    @Override
    public void render(B blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffers,
            int light, int overlay) {
        // A fresh state on every call, so nothing carries over between block entities or frames.
        S state = createRenderState();
        // Set before extraction so an overriding `extractRenderState` can read or replace it.
        state.lightCoords = light;
        // Read from the main camera on every call; extraction and submit both get this same
        // position.
        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // This path has no break progress to pass, so it is always null here.
        extractRenderState(blockEntity, state, partialTicks, camera, null);
        submit(state, poseStack, new SubmitNodeCollector(buffers, light), new CameraRenderState(camera));
    }
}
