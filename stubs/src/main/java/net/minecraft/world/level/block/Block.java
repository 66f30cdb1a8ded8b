// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.shapes.*;

public class Block extends BlockBehaviour implements ItemLike {
	public static final int UPDATE_NEIGHBORS = 1;
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_KNOWN_SHAPE = 16;
	public static final int UPDATE_SUPPRESS_DROPS = 32;
	public static final int UPDATE_MOVE_BY_PISTON = 64;
	public static final int UPDATE_ALL = 3;
	public static final int UPDATE_LIMIT = 512;

	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		stateDefinition = builder.create(BlockState::new);
		registerDefaultState(stateDefinition.any());
	}

	@Override
	protected MapCodec<? extends Block> codec() { return simpleCodec(Block::new); }

	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

	protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }

	public final BlockState defaultBlockState() { return defaultBlockState; }

	public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

	/**
	 * Empty here; Minecraft awards the mined stat, adds exhaustion and drops the block's loot.
	 */
	public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {}

	public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
		return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}

	public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

	@Override
	public Item asItem() { return Item.byBlock(this); }
}
