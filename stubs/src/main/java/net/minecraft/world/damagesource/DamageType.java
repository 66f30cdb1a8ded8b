// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record DamageType(String msgId, float exhaustion) {
	/**
	 * Reads only message_id and exhaustion, unlike the game's codec, which also requires scaling.
	 */
	public static final Codec<DamageType> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
			Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion)).apply(i, DamageType::new));
}
