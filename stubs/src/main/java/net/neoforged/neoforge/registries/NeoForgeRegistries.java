// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class NeoForgeRegistries {
    private NeoForgeRegistries() {}

    /**
     * NeoForge builds this registry with RegistryBuilder; this stub uses a plain MappedRegistry.
     */
    public static final MappedRegistry<AttachmentType<?>> ATTACHMENT_TYPES = new MappedRegistry<>(
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types")));

    static {
        BuiltInRegistries.ALL.put(ATTACHMENT_TYPES.key(), ATTACHMENT_TYPES);
    }
}
