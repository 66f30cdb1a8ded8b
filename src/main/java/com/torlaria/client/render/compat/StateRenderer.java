package com.torlaria.client.render.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/// Bridges an extract/submit style entity renderer onto `EntityRenderer#render`: each call
/// fills a fresh render state and submits it straight into the buffer source. The pose stack
/// arrives translated to the entity's feet.
public abstract class StateRenderer<E extends Entity, S extends EntityRenderState> extends EntityRenderer<E> {

    private static final ResourceLocation NO_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "missingno");

    protected StateRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public abstract S createRenderState();

    public void extractRenderState(E entity, S state, float partialTicks) {
        state.x = entity.xo + (entity.getX() - entity.xo) * partialTicks;
        state.y = entity.yo + (entity.getY() - entity.yo) * partialTicks;
        state.z = entity.zo + (entity.getZ() - entity.zo) * partialTicks;
        state.ageInTicks = entity.tickCount + partialTicks;
        state.partialTick = partialTicks;
        state.boundingBoxWidth = entity.getBbWidth();
        state.boundingBoxHeight = entity.getBbHeight();
        state.isInvisible = entity.isInvisible();
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }

    protected AABB getBoundingBoxForCulling(E entity) {
        return entity.getBoundingBox();
    }

    /** View test only: the entity distance rule would hide big drawings on small boxes (a storm marker at cloud base). */
    @Override
    public boolean shouldRender(E entity, Frustum frustum, double camX, double camY, double camZ) {
        AABB box = getBoundingBoxForCulling(entity).inflate(0.5);
        return frustum.isVisible(box);
    }

    @Override
    public void render(E entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
            int packedLight) {
        S state = createRenderState();
        state.lightCoords = packedLight;
        extractRenderState(entity, state, partialTick);
        submit(state, poseStack, new SubmitNodeCollector(buffers, packedLight),
                new CameraRenderState(Minecraft.getInstance().gameRenderer.getMainCamera().getPosition()));
    }

    @Override
    public ResourceLocation getTextureLocation(E entity) {
        return NO_TEXTURE;
    }
}
