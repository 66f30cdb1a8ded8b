// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T setData(AttachmentType<T> type, T value) { return (T) attachments.put(type, value); }
}
