// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

/**
 * serialize and copyOnDeath are ignored here; NeoForge saves the value and copies it on death.
 */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T defaultValue() { return defaultValue.get(); }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            return this;
        }

        public Builder<T> copyOnDeath() {
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue);
        }
    }
}
