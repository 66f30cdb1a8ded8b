/*
 * Registers the custom entity types through one deferred register, each built by
 * registerEntityType from a constructor reference, a mob category and a builder tweak. Every type
 * uses MobCategory.MISC; they differ in hitbox size, client tracking range and update interval.
 * All but three (hail cluster, wind debris and radar drone) are fire immune. ENTITIES must be
 * hooked to the mod event bus, and reading a holder's value before registration has run fails.
 */
package com.torlaria.registry;

import com.torlaria.entity.AvalancheEntity;
import com.torlaria.entity.DustDevilEntity;
import com.torlaria.entity.FireWhirlEntity;
import com.torlaria.entity.FloodSurgeEntity;
import com.torlaria.entity.HaboobEntity;
import com.torlaria.entity.HailClusterEntity;
import com.torlaria.entity.LavaBombEntity;
import com.torlaria.entity.MeteorEntity;
import com.torlaria.entity.RadarDroneEntity;
import com.torlaria.entity.RainCurtainEntity;
import com.torlaria.entity.StormCellMarkerEntity;
import com.torlaria.entity.TornadoEntity;
import com.torlaria.entity.TsunamiEntity;
import com.torlaria.entity.WindDebrisEntity;

import java.util.function.UnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Front entities: tornadoes, dust devils, hail, radar drones, flood surges and friends. */
public final class FrontEntities {
    private FrontEntities() {
    }

    /**
     * Entity types in the torlaria namespace; nothing is built until the register's event fires.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "torlaria");

    /**
     * Builder.of, the caller's tweak and build all run inside the supplier, so at registration
     * time rather than when this class loads; the tweak receives a fresh builder each time.
     */
    private static <E extends Entity> DeferredHolder<EntityType<?>, EntityType<E>> registerEntityType(
            String name,
            EntityType.EntityFactory<E> factory,
            MobCategory category,
            UnaryOperator<EntityType.Builder<E>> builder) {
        // The string given to build is the bare path, not the namespaced id the register assigns
        // from its namespace plus name.
        return ENTITIES.register(name, () -> builder.apply(EntityType.Builder.of(factory, category)).build(name));
    }

    /**
     * sized takes width then height in blocks, so the tornado box is 4 wide and 24 tall;
     * clientTrackingRange is in chunks (16 chunks is 256 blocks) and updateInterval 2 sends
     * position updates every second tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TornadoEntity>> TORNADO =
            registerEntityType("tornado", TornadoEntity::new, MobCategory.MISC,
                    b -> b.sized(4.0F, 24.0F).clientTrackingRange(16).updateInterval(2).fireImmune());

    public static final DeferredHolder<EntityType<?>, EntityType<DustDevilEntity>> DUST_DEVIL =
            registerEntityType("dust_devil", DustDevilEntity::new, MobCategory.MISC,
                    b -> b.sized(1.5F, 8.0F).clientTrackingRange(10).updateInterval(2).fireImmune());

    /**
     * The smallest box here, 0.35 on each side, tracked within 6 chunks and synced only every
     * fourth tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HailClusterEntity>> HAIL_CLUSTER =
            registerEntityType("hail_cluster", HailClusterEntity::new, MobCategory.MISC,
                    b -> b.sized(0.35F, 0.35F).clientTrackingRange(6).updateInterval(4));

    public static final DeferredHolder<EntityType<?>, EntityType<WindDebrisEntity>> WIND_DEBRIS =
            registerEntityType("wind_debris", WindDebrisEntity::new, MobCategory.MISC,
                    b -> b.sized(0.9F, 0.9F).clientTrackingRange(10).updateInterval(2));

    /**
     * Wider than it is tall, 0.8 by 0.5, and unlike most types here it can burn.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RadarDroneEntity>> RADAR_DRONE =
            registerEntityType("radar_drone", RadarDroneEntity::new, MobCategory.MISC,
                    b -> b.sized(0.8F, 0.5F).clientTrackingRange(10).updateInterval(2));

    /**
     * A half-block marker tracked from 32 chunks away but synced once every 20 ticks, which is
     * once a second at the normal 20 ticks per second.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<StormCellMarkerEntity>> STORM_CELL_MARKER =
            registerEntityType("storm_cell_marker", StormCellMarkerEntity::new, MobCategory.MISC,
                    b -> b.sized(0.5F, 0.5F).clientTrackingRange(32).updateInterval(20).fireImmune());

    public static final DeferredHolder<EntityType<?>, EntityType<FloodSurgeEntity>> FLOOD_SURGE =
            registerEntityType("flood_surge", FloodSurgeEntity::new, MobCategory.MISC,
                    b -> b.sized(3.0F, 2.0F).clientTrackingRange(10).updateInterval(2).fireImmune());

    public static final DeferredHolder<EntityType<?>, EntityType<RainCurtainEntity>> RAIN_CURTAIN =
            registerEntityType("rain_curtain", RainCurtainEntity::new, MobCategory.MISC,
                    b -> b.sized(2.0F, 16.0F).clientTrackingRange(16).updateInterval(4).fireImmune());

    /**
     * updateInterval 1 sends an update every tick; tsunami, meteor, avalanche and lava bomb are
     * the only types here set that way.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TsunamiEntity>> TSUNAMI =
            registerEntityType("tsunami", TsunamiEntity::new, MobCategory.MISC,
                    b -> b.sized(8.0F, 8.0F).clientTrackingRange(24).updateInterval(1).fireImmune());

    /**
     * The largest box here, 8 wide and 32 tall, tracked at the widest range used in this class, 32
     * chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HaboobEntity>> HABOOB =
            registerEntityType("haboob", HaboobEntity::new, MobCategory.MISC,
                    b -> b.sized(8.0F, 32.0F).clientTrackingRange(32).updateInterval(2).fireImmune());

    public static final DeferredHolder<EntityType<?>, EntityType<MeteorEntity>> METEOR =
            registerEntityType("meteor", MeteorEntity::new, MobCategory.MISC,
                    b -> b.sized(2.0F, 2.0F).clientTrackingRange(32).updateInterval(1).fireImmune());

    public static final DeferredHolder<EntityType<?>, EntityType<AvalancheEntity>> AVALANCHE =
            registerEntityType("avalanche", AvalancheEntity::new, MobCategory.MISC,
                    b -> b.sized(4.0F, 4.0F).clientTrackingRange(24).updateInterval(1).fireImmune());

    /**
     * Small 0.8 box, yet tracked from 24 chunks and updated every tick like the other fast-moving
     * types.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LavaBombEntity>> LAVA_BOMB =
            registerEntityType("lava_bomb", LavaBombEntity::new, MobCategory.MISC,
                    b -> b.sized(0.8F, 0.8F).clientTrackingRange(24).updateInterval(1).fireImmune());

    /**
     * Tall narrow column, 3 by 20, with the same tracking and interval as the tornado's smaller
     * sibling settings.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FireWhirlEntity>> FIRE_WHIRL =
            registerEntityType("fire_whirl", FireWhirlEntity::new, MobCategory.MISC,
                    b -> b.sized(3.0F, 20.0F).clientTrackingRange(16).updateInterval(2).fireImmune());
}
