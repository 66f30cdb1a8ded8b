/*
 * Carries a finished disaster's level, kind and position to event listeners. The three values are
 * fixed when the event is constructed and can only be read back through the getters.
 */
package com.torlaria.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.Event;

/** Posted on {@code NeoForge.EVENT_BUS} when a disaster has finished. */
public class DisasterEndEvent extends Event {
  private final ServerLevel level;
  private final DisasterKind kind;
  private final BlockPos pos;

  public DisasterEndEvent(ServerLevel level, DisasterKind kind, BlockPos pos) {
    this.level = level;
    this.kind = kind;
    this.pos = pos;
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
}
