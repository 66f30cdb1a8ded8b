// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
	private final Holder<ArmorMaterial> material;
	private final Type type;

	public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
		super(properties);
		this.material = material;
		this.type = type;
	}

	public Holder<ArmorMaterial> getMaterial() { return material; }

	/** Right-click swaps the held piece with whatever is worn in its slot. */
	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		// Swaps unconditionally here, while Minecraft refuses when the worn piece prevents armor
		// change or matches the held one.
		ItemStack held = player.getItemInHand(hand), worn = player.getItemBySlot(type.slot);
		player.setItemSlot(type.slot, held);
		player.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, worn);
		return InteractionResultHolder.sidedSuccess(worn, level.isClientSide());
	}

	public enum Type {
		HELMET(11, EquipmentSlot.HEAD), CHESTPLATE(16, EquipmentSlot.CHEST), LEGGINGS(15, EquipmentSlot.LEGS), BOOTS(13, EquipmentSlot.FEET), BODY(16, EquipmentSlot.BODY);

		private final int durability;
		private final EquipmentSlot slot;

		Type(int durability, EquipmentSlot slot) {
			this.durability = durability;
			this.slot = slot;
		}

		public int getDurability(int base) { return durability * base; }
	}
}
