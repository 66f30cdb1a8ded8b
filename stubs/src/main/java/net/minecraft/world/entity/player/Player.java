// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final String name;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	public AbstractContainerMenu containerMenu;
	public Component lastMessage;

	protected Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
	}

	public abstract boolean isSpectator();
	public abstract boolean isCreative();
	public Component getName() { return Component.literal(name); }
	public String getScoreboardName() { return name; }
	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }
	public ItemCooldowns getCooldowns() { return cooldowns; }
	/**
	 * Fixed at standing height even when crouching or swimming, unlike the game.
	 */
	@Override
	public float getEyeHeight() { return 1.62F; }

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.BODY ? ItemStack.EMPTY : inventory.slots[slot(slot)]; }
	public Iterable<ItemStack> getArmorSlots() { return java.util.List.of(inventory.slots).subList(36, 40); }

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot != EquipmentSlot.BODY) inventory.slots[slot(slot)] = stack;
	}

	private int slot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.selected : slot == EquipmentSlot.OFFHAND ? 40 : 34 + slot.ordinal();
	}

	public void displayClientMessage(Component message, boolean overlay) { lastMessage = message; }
	public void sendSystemMessage(Component message) { lastMessage = message; }
	public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}

	@Override
	public void tick() {
		super.tick();
		cooldowns.tick();
		inventory.tick();
		if (containerMenu != null && !level().isClientSide() && !containerMenu.stillValid(this)) closeContainer();
	}

	/**
	 * Sets the menu to null, while the game falls back to the player's own inventory menu.
	 */
	public void closeContainer() { containerMenu = null; }

	@Override
	public boolean isInvulnerableTo(DamageSource source) { return super.isInvulnerableTo(source) || abilities.invulnerable; }

	/**
	 * The randomly flag is ignored here, and an empty stack still spawns an item; the game handles
	 * both.
	 */
	public ItemEntity drop(ItemStack stack, boolean randomly) {
		ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
		item.setDeltaMovement(getLookAngle().scale(0.3));
		level().addFreshEntity(item);
		return item;
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {}
	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {}
}
