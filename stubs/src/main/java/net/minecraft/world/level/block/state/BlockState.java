// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.*;

public class BlockState extends StateHolder<Block, BlockState> {
	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

	public Block getBlock() { return owner; }
	public boolean is(Block block) { return owner == block; }
	public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }
	public boolean isAir() { return owner.properties().isAir; }
	// Leaves and glass stop movement; grass, fire and fluids do not.
	public boolean blocksMotion() { return owner.properties().hasCollision && !isAir(); }
	public boolean canBeReplaced() { return owner.properties().replaceable; }
	public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
	public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }
	public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
	public FluidState getFluidState() { return owner.getFluidState(this); }
	/**
	 * Minecraft 1.21.1 takes a level and position here and reads a value cached per state.
	 */
	public boolean propagatesSkylightDown() { return owner.propagatesSkylightDown(this) && getFluidState().isEmpty(); }
	public RenderShape getRenderShape() { return owner.getRenderShape(this); }
	public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }
	public boolean hasAnalogOutputSignal() { return owner.hasAnalogOutputSignal(this); }
	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.getCollisionShape(this, level, pos, CollisionContext.empty()); }
	// Only full cubes have sturdy faces: the stand-in's non-cube shapes cover no whole face.
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return getCollisionShape(level, pos) == Shapes.block(); }
	public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }
	public void onRemove(Level level, BlockPos pos, BlockState next, boolean moved) { owner.onRemove(this, level, pos, next, moved); }
	public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
	// A player's right-click with an item on this block.
	public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit); }
	// A player's right-click with an empty hand, or with an item the block passed on.
	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }

	public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		return owner.updateShape(this, direction, neighborState, level, pos, neighborPos);
	}

	public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean moved) {
		owner.neighborChanged(this, level, pos, neighborBlock, neighborPos, moved);
	}

	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
		return owner instanceof EntityBlock eb ? eb.getTicker(level, this, type) : null;
	}
}
