package com.torlaria.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.Event;

/** Posted on {@code NeoForge.EVENT_BUS} when a disaster has finished. */
public class DisasterEndEvent extends Event {
  private final DisasterKind kind;

  public DisasterEndEvent(ServerLevel level, DisasterKind kind, BlockPos pos) {
    this.kind = kind;
  }

  public DisasterKind getKind() {
    return kind;
  }
}
