/*
 * Names the mod's advancements by id and offers award, which completes one for a player. award
 * finds the advancement among the server's loaded ones, stops if it is missing or already done,
 * then awards each criterion still open through the player's own advancement tracker, so
 * completion follows the same path as earning it in play. Calling it again for the same player and
 * id changes nothing.
 */
package com.torlaria.util;

import com.torlaria.Front;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Advancement identifiers and an idempotent grant helper. Granting an
 * advancement that is not loaded is a no-op.
 */
public final class FrontAdvancements {
	public static final ResourceLocation ROOT = Front.id("root");
	public static final ResourceLocation READ_THE_SKY = Front.id("read_the_sky");
	public static final ResourceLocation FRONT_LINE = Front.id("front_line");
	public static final ResourceLocation TAKE_COVER = Front.id("take_cover");
	public static final ResourceLocation HAILSTORM = Front.id("hailstorm");
	public static final ResourceLocation HIGH_AND_DRY = Front.id("high_and_dry");
	public static final ResourceLocation GROUNDED = Front.id("grounded");
	public static final ResourceLocation UP_THERE = Front.id("up_there");
	public static final ResourceLocation FULL_SEASON = Front.id("full_season");
	public static final ResourceLocation STORM_CHASER = Front.id("storm_chaser");
	/**
	 * The field name need not match the path: this field resolves to ef5 and SPOUT to waterspout,
	 * and only the path has to match the advancement's id in data.
	 */
	public static final ResourceLocation FINGER_OF_GOD = Front.id("ef5");
	public static final ResourceLocation SPOUT = Front.id("waterspout");
	public static final ResourceLocation WALL_OF_DUST = Front.id("wall_of_dust");
	public static final ResourceLocation FIRE_WHIRL = Front.id("fire_whirl");
	public static final ResourceLocation NORTHERN_LIGHTS = Front.id("northern_lights");
	public static final ResourceLocation IMPACT = Front.id("impact");
	public static final ResourceLocation SPACE_ROCK = Front.id("space_rock");
	public static final ResourceLocation LIFTOFF = Front.id("liftoff");
	public static final ResourceLocation SHOOTING_STARS = Front.id("shooting_stars");
	public static final ResourceLocation TREMOR = Front.id("tremor");
	public static final ResourceLocation THE_BIG_ONE = Front.id("the_big_one");
	public static final ResourceLocation ERUPTION = Front.id("eruption");
	public static final ResourceLocation OFFERING = Front.id("offering");
	public static final ResourceLocation EYE_OF_THE_STORM = Front.id("eye_of_the_storm");
	public static final ResourceLocation FIRESTORM = Front.id("firestorm");
	public static final ResourceLocation AVALANCHE = Front.id("avalanche");
	public static final ResourceLocation SNOWBOUND = Front.id("snowbound");

	private FrontAdvancements() {}

	/**
	 * Grants every remaining criterion of the advancement to the player. Does
	 * nothing if the advancement is unknown or already done.
	 */
	public static void award(ServerPlayer player, ResourceLocation id) {
		// Ids absent from the loaded data packs come back null here, and the early return on null
		// is what makes an unknown id harmless.
		AdvancementHolder advancement = player.level().getServer().getAdvancements().get(id);
		if (advancement == null) {
			return;
		}
		// This creates an empty progress entry when the player has none yet, so there is always a
		// progress to check.
		AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
		if (progress.isDone()) {
			return;
		}
		// Copied first, since awarding changes the remaining criteria.
		List<String> remaining = new ArrayList<>();
		progress.getRemainingCriteria().forEach(remaining::add);
		// For example, with three criteria and one already met, two remain; the first call marks
		// one, and the second completes the advancement.
		for (String criterion : remaining) {
			player.getAdvancements().award(advancement, criterion);
		}
	}
}
