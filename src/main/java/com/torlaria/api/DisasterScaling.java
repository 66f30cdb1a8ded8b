package com.torlaria.api;

import net.minecraft.server.level.ServerLevel;

/**
 * Scaling hook: {@link FrontApi#frequency} and {@link FrontApi#strength} multiply the values of
 * every registered provider.
 */
public interface DisasterScaling {

  /** Multiplier on how often natural disasters of this kind start. */
  default float frequency(ServerLevel level, DisasterKind kind) {
    return 1.0f;
  }

  /** Multiplier on the strength of natural disasters of this kind. */
  default float strength(ServerLevel level, DisasterKind kind) {
    return 1.0f;
  }
}
