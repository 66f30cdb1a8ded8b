/*
 * Draws the moving parts of an instrument block on top of its model. extractRenderState copies the
 * instrument type, the current and previous reading and the vane heading from the block entity,
 * plus the block's facing, into a State. submit maps the reading to a 0..1 fraction and turns the
 * pose about the block centre, to the facing or to the vane's heading. It then emits a needle, a
 * vane arrow or a water column. Needle gauges also get their formatted reading and a trend arrow
 * printed below the needle.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.block.InstrumentBlock;
import com.torlaria.block.InstrumentType;
import com.torlaria.block.entity.InstrumentBlockEntity;
import com.torlaria.client.render.compat.BlockEntityRenderState;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.StateBlockEntityRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Instrument faces: a needle and the printed reading on the front gauges, the vane's arrow, the gauge's water. */
public class InstrumentBlockRenderer extends StateBlockEntityRenderer<InstrumentBlockEntity, InstrumentBlockRenderer.State> {

    /**
     * One translucent entity render type serves every instrument; colours come only from the
     * vertex ARGB values.
     */
    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/entity/instrument.png"));
    private static final int NEEDLE = ARGB.color(255, 150, 30, 24);
    private static final int WATER = ARGB.color(170, 60, 120, 200);
    private static final int VANE = ARGB.color(255, 60, 62, 66);
    /**
     * Depth of the gauge face from the block centre, 6/16, plus a small margin so the needle lies
     * just in front of that plane.
     */
    private static final float FRONT = 6F / 16F + 0.002F;

    private final Font font;

    public InstrumentBlockRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    /**
     * Per-frame snapshot so submit never reads the block entity; type defaults to BAROMETER until
     * the first extraction.
     */
    public static class State extends BlockEntityRenderState {
        InstrumentType type = InstrumentType.BAROMETER;
        float value;
        float previous;
        float heading;
        float facing;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(InstrumentBlockEntity blockEntity, State state, float partialTicks, Vec3 cameraPosition,
            @Nullable Object breakProgress) {
        super.extractRenderState(blockEntity, state, partialTicks, cameraPosition, breakProgress);
        state.type = blockEntity.instrument();
        state.value = blockEntity.value();
        state.previous = blockEntity.previous();
        state.heading = blockEntity.heading();
        // The facing comes from the block state filled in by the parent call above, so that call
        // must run first.
        state.facing = state.blockState.getValue(InstrumentBlock.FACING).toYRot();
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        int light = state.lightCoords;
        InstrumentType type = state.type;
        // Maps each reading onto its dial range and clamps to 0..1. A barometer at 1000 gives
        // (1000 - 960) / 80 = 0.5, and readings below 960 or above 1040 pin the needle at an end.
        // The vane has no dial, so it gets 0.
        float frac = Mth.clamp(switch (type) {
            case BAROMETER -> (state.value - 960F) / 80F;
            case HYGROMETER -> state.value / 100F;
            case THERMOMETER -> (state.value + 30F) / 70F;
            case WIND_VANE -> 0F;
            case RAIN_GAUGE -> state.value / 60F;
        }, 0F, 1F);
        poseStack.pushPose();
        poseStack.translate(0.5, 0.0, 0.5);
        // The vane turns with the wind heading, every other instrument with the block's facing.
        poseStack.mulPose(Axis.YP.rotationDegrees(-(type == InstrumentType.WIND_VANE ? state.heading : state.facing)));
        // The needle sweeps 270 degrees clockwise, from 225 degrees at frac 0 to -45 at frac 1.
        // Frac 0.5 gives 90 degrees, so nx = 0 and ny = 0.25 and the needle points straight up.
        float a = (float) Math.toRadians(225.0 - 270.0 * frac);
        float nx = (float) Math.cos(a) * 0.25F;
        float ny = (float) Math.sin(a) * 0.25F;
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            switch (type) {
                case WIND_VANE -> {
                    // A thin flat arrow just above the block top, long along the rotated Z axis
                    // (-0.4 to 0.3), so it lines up with the heading.
                    Quads.box(vertexConsumer, pose, -0.02F, 1.0F, -0.4F, 0.02F, 1.04F, 0.3F, VANE, light);
                }
                // The water rises from 0.05 to 0.05 + 0.8 * frac; a reading of 30 gives frac 0.5
                // and a surface at 0.45.
                case RAIN_GAUGE -> Quads.box(vertexConsumer, pose, -0.3F, 0.05F, -0.3F, 0.3F, 0.05F + 0.8F * frac, 0.3F, WATER, light);
                // A 0.03-wide base at height 0.55 and two identical tip points, so the quad
                // collapses to a triangle tapering toward (nx, 0.55 + ny).
                default -> Quads.quad(vertexConsumer, pose, new float[]{-0.015F, 0.55F, FRONT}, new float[]{0.015F, 0.55F, FRONT},
                        new float[]{nx, 0.55F + ny, FRONT}, new float[]{nx, 0.55F + ny, FRONT},
                        0F, 0F, 1F, 1F, NEEDLE, light, 0F, 0F, 1F);
            }
        });
        if (type != InstrumentType.WIND_VANE && type != InstrumentType.RAIN_GAUGE) {
            // The reading is followed by an arrow chosen from the current and previous values.
            Component text = Component.literal("").append(type.formatValue(state.value))
                    .append(" ").append(InstrumentType.arrow(type.trend(state.value, state.previous)));
            poseStack.translate(0.0, 0.2, FRONT + 0.01F);
            poseStack.scale(1F / 128F, -1F / 128F, 1F / 128F);
            // Starting half the pixel width to the left centres the text on the block.
            collector.submitText(poseStack, -font.width(text) / 2F, 0F, text.getVisualOrderText(), false,
                    Font.DisplayMode.NORMAL, light, 0xFF202020, 0, 0);
        }
        poseStack.popPose();
    }
}
