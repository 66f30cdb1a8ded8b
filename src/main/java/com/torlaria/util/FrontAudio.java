package com.torlaria.util;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Per-player ambience: the sound is played at the player's position and only that player hears
 * it. Takes the registry holder, so callers pass the FrontSounds field itself.
 */
public final class FrontAudio {
	private FrontAudio() {
	}

	public static void play(ServerPlayer player, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		// Front sounds are variable-range events, so a volume above 1 (a typhoon reaches 1.4)
		// also widens how far the sound carries.
		player.playNotifySound(sound.value(), source, volume, pitch);
	}
}
