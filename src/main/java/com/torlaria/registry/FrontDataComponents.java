package com.torlaria.registry;

import com.torlaria.atmosphere.Forecast;
import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.atmosphere.SoundingReport;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item data components. Every one is saved with the stack and synced to the client, which reads
 * them for tooltips, screens, item models and the jetpack gauge.
 */
public final class FrontDataComponents {

    private FrontDataComponents() {}

    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents("torlaria");

    /** A printed forecast on a forecast slip. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Forecast>> FORECAST =
            COMPONENTS.registerComponentType("forecast",
                    b -> b.persistent(Forecast.CODEC).networkSynchronized(Forecast.STREAM_CODEC));

    /** A radar sweep recorded on a radar map. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<RadarSnapshot>> RADAR_SNAPSHOT =
            COMPONENTS.registerComponentType("radar_snapshot",
                    b -> b.persistent(RadarSnapshot.CODEC).networkSynchronized(RadarSnapshot.STREAM_CODEC));

    /** An upper-air sounding on a sounding sheet. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SoundingReport>> SOUNDING =
            COMPONENTS.registerComponentType("sounding",
                    b -> b.persistent(SoundingReport.CODEC).networkSynchronized(SoundingReport.STREAM_CODEC));

    /** Fuel ticks left in a jetpack; a missing component reads as a full tank. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> JETPACK_FUEL =
            COMPONENTS.registerComponentType("jetpack_fuel",
                    b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    /** The storm glass's last pressure trend: -1 falling, 0 steady, 1 rising. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PRESSURE_TREND =
            COMPONENTS.registerComponentType("pressure_trend",
                    b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<IceCore>> ICE_CORE =
            COMPONENTS.registerComponentType("ice_core",
                    b -> b.persistent(IceCore.CODEC).networkSynchronized(IceCore.STREAM_CODEC));

    /**
     * A recorded core sample: where it was taken, the cell's climate baseline there, and the
     * temperature at the moment of recording.
     */
    public record IceCore(int x, int z, float baseTemperature, float baseHumidity, float currentTemperature) {
        public static final Codec<IceCore> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("x").forGetter(IceCore::x),
                Codec.INT.fieldOf("z").forGetter(IceCore::z),
                Codec.FLOAT.fieldOf("base_temperature").forGetter(IceCore::baseTemperature),
                Codec.FLOAT.fieldOf("base_humidity").forGetter(IceCore::baseHumidity),
                Codec.FLOAT.fieldOf("current_temperature").forGetter(IceCore::currentTemperature)
        ).apply(i, IceCore::new));

        public static final StreamCodec<ByteBuf, IceCore> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, IceCore::x,
                ByteBufCodecs.VAR_INT, IceCore::z,
                ByteBufCodecs.FLOAT, IceCore::baseTemperature,
                ByteBufCodecs.FLOAT, IceCore::baseHumidity,
                ByteBufCodecs.FLOAT, IceCore::currentTemperature,
                IceCore::new);
    }
}
