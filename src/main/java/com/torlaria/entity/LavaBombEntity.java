package com.torlaria.entity;

import com.torlaria.registry.FrontDamageTypes;
import com.torlaria.registry.FrontSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A blob of molten rock thrown from a vent. Launched with a velocity, it arcs under gravity and
 * where it lands it scorches the ground to magma, sets a fire and burns whoever it hits.
 */
public class LavaBombEntity extends BallisticEntity {
	public LavaBombEntity(EntityType<? extends LavaBombEntity> type, Level level) {
		super(type, level, 400);
	}

	@Override
	protected Vec3 accelerate(Vec3 v) {
		return v.add(0.0, -0.05, 0.0).scale(0.99);
	}

	@Override
	protected boolean fly(ServerLevel level, Vec3 v, BlockPos at) {
		BlockState hit = level.getBlockState(at);
		if (hit.isAir()) return true;
		if (hit.getFluidState().isEmpty() && !hit.hasBlockEntity() && hit.getDestroySpeed(level, at) >= 0f) {
			level.setBlock(at, Blocks.MAGMA_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
			if (level.getBlockState(at.above()).isAir()) {
				level.setBlock(at.above(), Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
			}
		}
		for (Entity e : level.getEntities(this, getBoundingBox().inflate(2.0), PhenomenonEntity::movable)) {
			e.hurt(FrontDamageTypes.source(level, FrontDamageTypes.LAVA_BOMB, this), 6f);
		}
		level.playSound(null, at, FrontSounds.LAVA_BOMB_IMPACT.get(), SoundSource.BLOCKS, 2.0f, 0.9f + random.nextFloat() * 0.2f);
		discard();
		return false;
	}
}
