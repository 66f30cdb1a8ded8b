// Stand-in for Minecraft 1.21.1.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public void writeBlockPos(BlockPos pos) { writeLong(pos.asLong()); }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
}
