// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

public interface IAttachmentHolder {
    /** The value, created from the type's default on first access. */
    <T> T getData(AttachmentType<T> type);

    /** Sets the value and returns the previous one, or null. */
    <T> T setData(AttachmentType<T> type, T value);

    default <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    default <T> T setData(Supplier<AttachmentType<T>> type, T value) { return setData(type.get(), value); }
}
