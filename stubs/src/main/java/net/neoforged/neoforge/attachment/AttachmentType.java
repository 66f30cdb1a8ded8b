// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> codec;
    private final boolean copyOnDeath;

    private AttachmentType(Supplier<T> defaultValue, Codec<T> codec, boolean copyOnDeath) {
        this.defaultValue = defaultValue;
        this.codec = codec;
        this.copyOnDeath = copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T defaultValue() { return defaultValue.get(); }

    /** The codec the value is saved with, or null if it is not saved. */
    public Codec<T> codec() { return codec; }

    public boolean copyOnDeath() { return copyOnDeath; }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue, codec, copyOnDeath);
        }
    }
}
