package com.torlaria.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Persistent per-player weather bookkeeping: which seasons the player has lived through, the
 * last front passage and a cold-exposure value. Copied on death.
 */
public final class FrontAttachments {

    private FrontAttachments() {}

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "torlaria");

    /**
     * @param seasonsSeen    bit {@code 1 << seasonOrdinal} per season experienced
     * @param lastFrontPass  game time of the last front passage (-1 = never)
     * @param coldExposure   accumulated cold exposure
     */
    public record PlayerWeather(int seasonsSeen, long lastFrontPass, float coldExposure) {
        /**
         * These values match the codec's optional defaults, so data with missing keys decodes to
         * the same state as a fresh player.
         */
        public static final PlayerWeather DEFAULT = new PlayerWeather(0, -1L, 0f);

        public static final MapCodec<PlayerWeather> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.optionalFieldOf("seasons_seen", 0).forGetter(PlayerWeather::seasonsSeen),
                Codec.LONG.optionalFieldOf("last_front_pass", -1L).forGetter(PlayerWeather::lastFrontPass),
                Codec.FLOAT.optionalFieldOf("cold_exposure", 0f).forGetter(PlayerWeather::coldExposure)
        ).apply(i, PlayerWeather::new));

        public PlayerWeather withSeason(int seasonOrdinal) {
            // OR makes marking a season twice harmless. For example, ordinal 2 sets bit 4. The
            // ordinal must stay within 0..31, because Java masks the shift count and 1 << 32
            // equals 1.
            return new PlayerWeather(seasonsSeen | (1 << seasonOrdinal), lastFrontPass, coldExposure);
        }

        public PlayerWeather withFrontPass(long gameTime) {
            return new PlayerWeather(seasonsSeen, gameTime, coldExposure);
        }

        public PlayerWeather withColdExposure(float exposure) {
            return new PlayerWeather(seasonsSeen, lastFrontPass, exposure);
        }
    }

    /**
     * copyOnDeath carries the record across respawn. New holders start from the shared DEFAULT,
     * which is an immutable record.
     */
    public static final Supplier<AttachmentType<PlayerWeather>> PLAYER_WEATHER = ATTACHMENTS.register(
            "player_weather",
            () -> AttachmentType.builder(() -> PlayerWeather.DEFAULT)
                    .serialize(PlayerWeather.CODEC.codec())
                    .copyOnDeath()
                    .build());
}
