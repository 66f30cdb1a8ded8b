// Stand-in for Mojang's DataFixerUpper (not its code): a data type known to the upgrader; unused here.
package com.mojang.datafixers.types;

public interface Type<A> {
}
