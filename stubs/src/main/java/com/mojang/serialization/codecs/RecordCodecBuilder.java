// Stand-in for Mojang's DataFixerUpper.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    private <T> DataResult<Map<String, T>> encodeField(O value, DynamicOps<T> ops, Map<String, T> out) {
        return codec.encode(getter.apply(value), ops, out);
    }

    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return new P1<>(a); }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }

        public <A, B, C, D, E, F> P6<O, A, B, C, D, E, F> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
            return new P6<>(a, b, c, d, e, f);
        }

        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return new P7<>(a, b, c, d, e, f, g);
        }

        public <A, B, C, D, E, F, G, H> P8<O, A, B, C, D, E, F, G, H> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) {
            return new P8<>(a, b, c, d, e, f, g, h);
        }

        /**
         * No nine-field group exists here; DataFixerUpper's Instance has group overloads for 1 to
         * 16 fields.
         */
        public <A, B, C, D, E, F, G, H, I, J> P10<O, A, B, C, D, E, F, G, H, I, J> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j) {
            return new P10<>(a, b, c, d, e, f, g, h, i, j);
        }
    }

    private static class Product<O> {
        private final RecordCodecBuilder<O, ?>[] fields;

        Product(RecordCodecBuilder<O, ?>... fields) { this.fields = fields; }

        RecordCodecBuilder<O, O> build(Function<Object[], O> constructor) {
            return new RecordCodecBuilder<>(new MapCodec<>() {
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        DataResult<?> r = fields[i].codec.decode(ops, input);
                        if (r.isError()) return (DataResult<O>) r;
                        values[i] = r.getOrThrow();
                    }
                    return DataResult.success(constructor.apply(values));
                }

                public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> prefix) {
                    DataResult<Map<String, T>> r = DataResult.success(prefix);
                    for (int i = 0; i < fields.length && !r.isError(); i++) r = fields[i].encodeField(value, ops, prefix);
                    return r;
                }
            }, Function.identity());
        }
    }


    public static final class P1<O, A> extends Product<O> {
        P1(RecordCodecBuilder<O, ?>... f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<A, O> f) { return build(v -> f.apply((A) v[0])); }
    }

    public static final class P2<O, A, B> extends Product<O> {
        P2(RecordCodecBuilder<O, ?>... f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> f) { return build(v -> f.apply((A) v[0], (B) v[1])); }
    }

    public static final class P3<O, A, B, C> extends Product<O> {
        P3(RecordCodecBuilder<O, ?>... f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<A, B, C, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2])); }
    }

    public static final class P4<O, A, B, C, D> extends Product<O> {
        P4(RecordCodecBuilder<O, ?>... f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<A, B, C, D, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3])); }
    }

    public static final class P5<O, A, B, C, D, E> extends Product<O> {
        P5(RecordCodecBuilder<O, ?>... f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function5<A, B, C, D, E, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4])); }
    }

    public static final class P6<O, A, B, C, D, E, F> extends Product<O> {
        P6(RecordCodecBuilder<O, ?>... f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function6<A, B, C, D, E, F, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5])); }
    }

    public static final class P7<O, A, B, C, D, E, F, G> extends Product<O> {
        P7(RecordCodecBuilder<O, ?>... f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function7<A, B, C, D, E, F, G, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6])); }
    }

    public static final class P8<O, A, B, C, D, E, F, G, H> extends Product<O> {
        P8(RecordCodecBuilder<O, ?>... f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function8<A, B, C, D, E, F, G, H, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7])); }
    }

    public static final class P10<O, A, B, C, D, E, F, G, H, I, J> extends Product<O> {
        P10(RecordCodecBuilder<O, ?>... f) { super(f); }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function10<A, B, C, D, E, F, G, H, I, J, O> f) { return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7], (I) v[8], (J) v[9])); }
    }
}
