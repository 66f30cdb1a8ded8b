package com.torlaria.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

/** Permission hook: {@link FrontApi#allowed} consults every registered gate. */
@FunctionalInterface
public interface DisasterGate {

  /**
   * @param pos the requested position, or {@code null} if none is given
   */
  boolean allows(ServerLevel level, DisasterKind kind, @Nullable BlockPos pos);
}
