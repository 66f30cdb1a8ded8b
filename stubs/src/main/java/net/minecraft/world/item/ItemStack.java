// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	private final Item item;
	private final Map<DataComponentType<?>, Object> components;
	private int count;

	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) { this(item.asItem(), count, item.asItem().components); }

	private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
		this.item = item;
		this.count = count;
		this.components = new HashMap<>(components);
	}

	public boolean isEmpty() { return item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void shrink(int amount) { count -= amount; }

	public ItemStack split(int amount) {
		int n = Math.min(amount, getCount());
		shrink(n);
		return new ItemStack(item, n, components);
	}

	public boolean is(Item other) { return getItem() == other; }
	public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag); }
	/**
	 * Copies even an empty stack; Minecraft returns EMPTY for it.
	 */
	public ItemStack copy() { return new ItemStack(item, count, components); }
	public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { return has(type) ? get(type) : fallback; }
	public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
	public <T> T set(DataComponentType<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }

	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// No Unbreaking roll and no client-side check here, unlike Minecraft.
		if (!has(DataComponents.MAX_DAMAGE) || entity instanceof Player p && p.getAbilities().instabuild) return;
		int damage = getOrDefault(DataComponents.DAMAGE, 0) + amount;
		boolean broken = damage >= get(DataComponents.MAX_DAMAGE);
		set(DataComponents.DAMAGE, broken ? 0 : damage);
		if (broken) shrink(1);
	}

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
	public void inventoryTick(Level level, Entity entity, int slot, boolean selected) { getItem().inventoryTick(this, level, entity, slot, selected); }
	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.is(b.getItem()) && a.components.equals(b.components); }
}
