/*
 * Declares the mod's sound events as deferred holders on one shared register, each built by the
 * register helper from its name alone. Static fields initialize top to bottom when the class first
 * loads, so every holder is queued on SOUNDS in declaration order before other code can read it. A
 * holder resolves to its SoundEvent only after SOUNDS has been attached to the mod event bus and
 * the sound-event registry has fired, and all() hands back those same entries for code that walks
 * every sound.
 */
package com.torlaria.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every sound event the mod registers, each as a variable-range event under the
 * mod namespace.
 */
public final class FrontSounds {
	/**
	 * This has to stay above every holder field, because a register call placed before this
	 * initializer would find SOUNDS still null and throw while the class loads.
	 */
	public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(
			Registries.SOUND_EVENT, "torlaria");

	/**
	 * The holder exists as soon as the class loads, but its get() works only once registration has
	 * run, since the supplier inside register is not called before then.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> PRESSURE_DROP = register("pressure_drop");

	public static final DeferredHolder<SoundEvent, SoundEvent> DISTANT_THUNDER = register("distant_thunder");

	public static final DeferredHolder<SoundEvent, SoundEvent> TORNADO_ROAR = register("tornado_roar");
	public static final DeferredHolder<SoundEvent, SoundEvent> HAIL_IMPACT = register("hail_impact");
	public static final DeferredHolder<SoundEvent, SoundEvent> DUST_HOWL = register("dust_howl");
	public static final DeferredHolder<SoundEvent, SoundEvent> BLIZZARD_WIND = register("blizzard_wind");
	public static final DeferredHolder<SoundEvent, SoundEvent> RADAR_SWEEP = register("radar_sweep");
	public static final DeferredHolder<SoundEvent, SoundEvent> FLOOD_RISE = register("flood_rise");

	public static final DeferredHolder<SoundEvent, SoundEvent> SEISMIC_RUMBLE = register("seismic_rumble");
	public static final DeferredHolder<SoundEvent, SoundEvent> SEA_WITHDRAW = register("sea_withdraw");

	public static final DeferredHolder<SoundEvent, SoundEvent> TSUNAMI_ROAR = register("tsunami_roar");
	public static final DeferredHolder<SoundEvent, SoundEvent> WAVE_CRASH = register("wave_crash");
	public static final DeferredHolder<SoundEvent, SoundEvent> HABOOB_ROAR = register("haboob_roar");
	public static final DeferredHolder<SoundEvent, SoundEvent> FIRE_WHIRL_ROAR = register("fire_whirl_roar");
	public static final DeferredHolder<SoundEvent, SoundEvent> WATERSPOUT_HISS = register("waterspout_hiss");
	public static final DeferredHolder<SoundEvent, SoundEvent> METEOR_ROAR = register("meteor_roar");
	public static final DeferredHolder<SoundEvent, SoundEvent> METEOR_IMPACT = register("meteor_impact");
	public static final DeferredHolder<SoundEvent, SoundEvent> METEORITE_SIZZLE = register("meteorite_sizzle");

	public static final DeferredHolder<SoundEvent, SoundEvent> JETPACK_THRUST = register("jetpack_thrust");
	public static final DeferredHolder<SoundEvent, SoundEvent> JETPACK_CHARGE = register("jetpack_charge");

	public static final DeferredHolder<SoundEvent, SoundEvent> EARTHQUAKE_RUMBLE = register("earthquake_rumble");
	public static final DeferredHolder<SoundEvent, SoundEvent> GROUND_CRACK = register("ground_crack");
	public static final DeferredHolder<SoundEvent, SoundEvent> VOLCANO_RUMBLE = register("volcano_rumble");
	public static final DeferredHolder<SoundEvent, SoundEvent> TYPHOON_WIND = register("typhoon_wind");
	public static final DeferredHolder<SoundEvent, SoundEvent> WILDFIRE_ROAR = register("wildfire_roar");
	public static final DeferredHolder<SoundEvent, SoundEvent> AVALANCHE_ROAR = register("avalanche_roar");
	public static final DeferredHolder<SoundEvent, SoundEvent> VOLCANO_BLAST = register("volcano_blast");
	public static final DeferredHolder<SoundEvent, SoundEvent> LAVA_BOMB_IMPACT = register("lava_bomb_impact");

	/**
	 * The name is both the registry path and the sound id, so "tornado_roar" becomes
	 * torlaria:tornado_roar. A duplicate name fails registration. The event is variable-range,
	 * so its audible distance grows with the volume it is played at.
	 */
	private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
		// The lambda defers building the event to registration time, and because it captures name,
		// each holder builds its own id rather than sharing one.
		return SOUNDS.register(name,
				() -> SoundEvent.createVariableRangeEvent(
						ResourceLocation.fromNamespaceAndPath("torlaria", name)));
	}

	/**
	 * Callers get an Iterable, so they can loop over every holder but cannot add to the register
	 * through this method; the wildcard element type comes from getEntries itself.
	 */
	public static Iterable<DeferredHolder<SoundEvent, ? extends SoundEvent>> all() {
		return SOUNDS.getEntries();
	}

	/**
	 * No instances are made; the class only carries static holders.
	 */
	private FrontSounds() {}
}
