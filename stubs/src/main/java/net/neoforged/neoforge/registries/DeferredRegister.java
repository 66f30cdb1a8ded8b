// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry.key(), namespace);
    }

    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }

    public static Items createItems(String namespace) { return new Items(namespace); }

    public static DataComponents createDataComponents(String namespace) { return new DataComponents(namespace); }

    /**
     * Unlike NeoForge, a repeated name or an entry added after the registry event has fired is not
     * rejected here.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return add(new DeferredHolder<>(key(name)), supplier);
    }

    ResourceKey<T> key(String name) {
        return ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name));
    }

    <H extends DeferredHolder<T, ? extends T>> H add(H holder, Supplier<? extends T> supplier) {
        entries.put(holder, supplier);
        return holder;
    }

    /**
     * A second call is not rejected here, unlike NeoForge, which throws when a register is
     * attached to more than one bus.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            Registry<T> registry = event.getRegistry(registryKey);
            if (registry != null)
                entries.forEach((holder, supplier) -> holder.bind(((MappedRegistry<T>) registry).register(holder.key, supplier.get())));
        });
    }

    public Collection<DeferredHolder<T, ? extends T>> getEntries() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public static class Blocks extends DeferredRegister<Block> {
        Blocks(String namespace) {
            super(Registries.BLOCK, namespace);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory,
                BlockBehaviour.Properties properties) {
            return add(new DeferredBlock<>(key(name)), () -> factory.apply(properties));
        }

        public DeferredBlock<Block> registerSimpleBlock(String name, BlockBehaviour.Properties properties) {
            return registerBlock(name, Block::new, properties);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        @Override
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
            return add(new DeferredItem<>(key(name)), supplier);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory, Item.Properties properties) {
            return register(name, () -> factory.apply(properties));
        }

        public DeferredItem<Item> registerSimpleItem(String name) {
            return registerItem(name, Item::new, new Item.Properties());
        }

        /** A block item named after the block, with default properties. */
        public DeferredItem<BlockItem> registerSimpleBlockItem(Holder<Block> block) {
            return register(block.unwrapKey().orElseThrow().location().getPath(), () -> new BlockItem(block.value(), new Item.Properties()));
        }
    }

    public static class DataComponents extends DeferredRegister<DataComponentType<?>> {
        DataComponents(String namespace) {
            super(Registries.DATA_COMPONENT_TYPE, namespace);
        }

        public <D> DeferredHolder<DataComponentType<?>, DataComponentType<D>> registerComponentType(String name,
                UnaryOperator<DataComponentType.Builder<D>> builder) {
            return register(name, () -> builder.apply(DataComponentType.builder()).build());
        }
    }
}
