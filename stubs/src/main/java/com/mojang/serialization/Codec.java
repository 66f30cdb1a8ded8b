// Stand-in for Mojang's DataFixerUpper.
package com.mojang.serialization;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) { return DataResult.success(ops.createBoolean(input)); }

        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
    };
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) { return DataResult.success(ops.createString(input)); }

        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    };
    Codec<ByteBuffer> BYTE_BUFFER = number(Number::byteValue).listOf().xmap(list -> {
        ByteBuffer buffer = ByteBuffer.allocate(list.size());
        list.forEach(buffer::put);
        return buffer.flip();
    }, buffer -> {
        List<Byte> list = new ArrayList<>();
        for (int i = buffer.position(); i < buffer.limit(); i++) list.add(buffer.get(i));
        return list;
    });

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) { return DataResult.success(ops.createNumeric(input)); }

            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(convert); }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T t : (Iterable<T>) stream::iterator) {
                        DataResult<A> r = element.parse(ops, t);
                        if (r.isError()) return r.map(a -> null);
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) { return base.encodeStart(ops, from.apply(input)); }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return base.parse(ops, input).map(to); }
        };
    }

    /**
     * A null value is skipped as equal to the null default, while DataFixerUpper's fieldOf always
     * writes the key.
     */
    default MapCodec<A> fieldOf(String name) { return optionalFieldOf(name, null); }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value != null) return codec.parse(ops, value);
                return defaultValue != null ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name);
            }

            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> prefix) {
                if (Objects.equals(value, defaultValue)) return DataResult.success(prefix);
                return codec.encodeStart(ops, value).map(t -> {
                    prefix.put(name, t);
                    return prefix;
                });
            }
        };
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> typeCodec = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
                A t = type.apply(input);
                return typeCodec.encodeStart(ops, t).flatMap(typeValue -> {
                    Map<String, T> map = new LinkedHashMap<>();
                    map.put(typeKey, typeValue);
                    return ((MapCodec<E>) codec.apply(t)).encode(input, ops, map).map(ops::createMap);
                });
            }

            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T typeValue = map.get(typeKey);
                    if (typeValue == null) return DataResult.error(() -> "No key " + typeKey);
                    return typeCodec.parse(ops, typeValue).flatMap(t -> ((MapCodec<E>) codec.apply(t)).decode(ops, map));
                });
            }
        };
    }
}
