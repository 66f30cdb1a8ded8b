// Stand-in for Mojang's DataFixerUpper.
package com.mojang.datafixers.types;

public interface Type<A> {
}
