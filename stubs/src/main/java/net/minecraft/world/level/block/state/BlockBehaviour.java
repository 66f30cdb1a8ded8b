// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.*;

import java.util.Map;
import java.util.function.*;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) { this.properties = properties; }
	protected abstract MapCodec<? extends Block> codec();

	// Block properties are not data: the block is rebuilt from default properties.
	protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
		return new MapCodec<>() {
			@Override public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(factory.apply(Properties.of())); }
			@Override public <T> DataResult<Map<String, T>> encode(B input, DynamicOps<T> ops, Map<String, T> prefix) { return DataResult.success(prefix); }
		};
	}

	public Properties properties() { return properties; }
	protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {}
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
	protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
	protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
	protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
	protected boolean hasAnalogOutputSignal(BlockState state) { return false; }
	protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return 0; }
	protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY; }
	/**
	 * Decided from collision and occlusion here; Minecraft 1.21.1 asks whether the block's shape
	 * is a full cube and its fluid state is empty.
	 */
	protected boolean propagatesSkylightDown(BlockState state) { return !properties.canOcclude || !properties.hasCollision; }

	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		return state;
	}

	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	public static class Properties {
		float destroyTime;
		boolean hasCollision = true, canOcclude = true, isAir, isRandomlyTicking, replaceable;

		public static Properties of() { return new Properties(); }
		/**
		 * Explosion resistance is ignored here; Minecraft stores it too.
		 */
		public Properties strength(float destroyTime, float explosionResistance) { this.destroyTime = destroyTime; return this; }
		public Properties strength(float strength) { return strength(strength, strength); }
		public Properties noOcclusion() { canOcclude = false; return this; }
		public Properties noCollission() { hasCollision = canOcclude = false; return this; }
		public Properties air() { isAir = true; return this; }
		public Properties randomTicks() { isRandomlyTicking = true; return this; }
		public Properties replaceable() { replaceable = true; return this; }
		// Light, map colour, sound, tools, friction, pistons, note blocks, spawning and redstone play no part in the stand-in.
		public Properties lightLevel(ToIntFunction<BlockState> light) { return this; }
		public Properties mapColor(MapColor color) { return this; }
		public Properties sound(SoundType sound) { return this; }
		public Properties requiresCorrectToolForDrops() { return this; }
		public Properties friction(float friction) { return this; }
		public Properties pushReaction(PushReaction reaction) { return this; }
		public Properties instrument(NoteBlockInstrument instrument) { return this; }
		public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> p) { return this; }
		public Properties isRedstoneConductor(StatePredicate p) { return this; }
		/**
		 * Ignored, as is isViewBlocking; Minecraft keeps both predicates.
		 */
		public Properties isSuffocating(StatePredicate p) { return this; }
		public Properties isViewBlocking(StatePredicate p) { return this; }
	}

	public interface StatePredicate {
		boolean test(BlockState state, BlockGetter level, BlockPos pos);
	}

	public interface StateArgumentPredicate<A> {
		boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
	}
}
