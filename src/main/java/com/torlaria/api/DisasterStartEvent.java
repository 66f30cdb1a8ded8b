package com.torlaria.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Posted on {@code NeoForge.EVENT_BUS} before a disaster starts, naturally or by
 * {@link FrontApi#trigger}. Cancelling it stops the start.
 */
public class DisasterStartEvent extends Event implements ICancellableEvent {
  private final ServerLevel level;
  private final DisasterKind kind;
  private final BlockPos pos;
  private final boolean natural;

  public DisasterStartEvent(ServerLevel level, DisasterKind kind, BlockPos pos, boolean natural) {
    this.level = level;
    this.kind = kind;
    this.pos = pos;
    this.natural = natural;
  }

  public ServerLevel getLevel() {
    return level;
  }

  public DisasterKind getKind() {
    return kind;
  }

  public BlockPos getPos() {
    return pos;
  }

  public boolean isNatural() {
    return natural;
  }
}
