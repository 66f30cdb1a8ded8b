// Stand-in for Minecraft 1.21.1.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent WEATHER_RAIN = register("weather.rain");
    public static final SoundEvent WEATHER_RAIN_ABOVE = register("weather.rain.above");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("item.armor.equip_netherite");

    private static SoundEvent register(String id) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id,
                SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(id)));
    }

    private static Holder<SoundEvent> holder(String id) {
        return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(register(id));
    }
}
