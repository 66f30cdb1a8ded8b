// Stand-in for Mojang's DataFixerUpper.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    /**
     * Errors hold no partial value; DataFixerUpper can attach one through error(message, partial).
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public boolean isSuccess() { return error == null; }

    public boolean isError() { return error != null; }

    public Optional<R> result() { return Optional.ofNullable(value); }

    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) throw exception.apply(error.get());
        return value;
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> f) { return isSuccess() ? success(f.apply(value)) : error(error); }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> f) { return isSuccess() ? f.apply(value) : error(error); }
}
