/*
 * Starts the shared test server and checks what the mod registers and ships in the running game.
 * One test binds every DeferredRegister entry, looks up each damage type key and advancement id
 * held in public static fields, confirms the Upper Air level exists and walks the blockstate and
 * item model files. Another places and breaks each block and counts its drop. The last runs the
 * in-game tests and expects none to fail.
 */
package com.torlaria;

import static org.junit.jupiter.api.Assertions.*;

import com.torlaria.item.FrontArmorMaterials;
import com.torlaria.registry.FrontAttachments;
import com.torlaria.registry.FrontBlockEntities;
import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontCreativeTabs;
import com.torlaria.registry.FrontDamageTypes;
import com.torlaria.registry.FrontDataComponents;
import com.torlaria.registry.FrontDimensions;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontItems;
import com.torlaria.registry.FrontMenus;
import com.torlaria.registry.FrontParticles;
import com.torlaria.registry.FrontSounds;
import com.torlaria.registry.FrontStructures;
import com.torlaria.util.FrontAdvancements;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loads the mod the way the start does, checks that everything it registers or ships resolves, and runs its in-game tests. */
class ModLoadTest {

    private static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.get();
    }

    @Test
    void everyRegisteredEntryResolves() throws Exception {

        // A register left out of this list is not checked.
        List<DeferredRegister<?>> registers = List.of(FrontBlocks.BLOCKS, FrontArmorMaterials.MATERIALS,
                FrontItems.ITEMS, FrontBlockEntities.BLOCK_ENTITIES, FrontEntities.ENTITIES, FrontCreativeTabs.TABS,
                FrontSounds.SOUNDS, FrontParticles.PARTICLES, FrontAttachments.ATTACHMENTS,
                FrontDataComponents.COMPONENTS, FrontMenus.MENUS, FrontDimensions.CHUNK_GENERATORS,
                FrontStructures.STRUCTURE_TYPES, FrontStructures.STRUCTURE_PIECES);
        for (DeferredRegister<?> register : registers) {
            for (DeferredHolder<?, ?> holder : register.getEntries()) {
                assertNotNull(holder.get(), "unbound: " + holder.getId());
                // Each entry must sit under the mod's own namespace.
                assertEquals(Front.MODID, holder.getId().getNamespace());
            }
        }
        // Every damage type key names a shipped damage type.
        for (Field field : FrontDamageTypes.class.getFields()) {
            // Public fields that do not hold a ResourceKey are skipped.
            if (field.get(null) instanceof ResourceKey<?> key) {
                assertNotNull(server.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                        .get(key.location()), "missing damage type " + key.location());
            }
        }
        // Every advancement id the mod awards is loaded.
        for (Field field : FrontAdvancements.class.getFields()) {
            // Likewise, only ResourceLocation fields count as advancement ids.
            if (field.get(null) instanceof ResourceLocation id) {
                assertNotNull(server.getAdvancements().get(id), "missing advancement " + id);
            }
        }
        assertNotNull(server.getLevel(FrontDimensions.UPPER_AIR_LEVEL), "the Upper Air dimension did not load");
        // Every blockstate and item model ships, with each model and texture they name.
        for (var block : FrontBlocks.BLOCKS.getEntries()) asset("blockstates/" + block.getId().getPath() + ".json");
        for (var item : FrontItems.ITEMS.getEntries()) asset("models/item/" + item.getId().getPath() + ".json");
    }

    // A torlaria value (a predicate is a key) names a model, or else a texture.
    private static void asset(String path) throws Exception {
        var in = ModLoadTest.class.getResourceAsStream("/assets/torlaria/" + path);
        assertNotNull(in, path);
        // Matches a quoted "torlaria:..." followed by a character other than a colon, so a value
        // such as "torlaria:block/rime" counts while a JSON key such as "torlaria:x": does not.
        for (var m = Pattern.compile("\"torlaria:([^\"]+)\"[^:]").matcher(new String(in.readAllBytes())); m.find(); ) {
            String model = "models/" + m.group(1) + ".json";
            // If models/block/rime.json exists it is scanned in turn; otherwise
            // textures/block/rime.png must exist, and it is read and scanned as text.
            asset(ModLoadTest.class.getResource("/assets/torlaria/" + model) != null ? model : "textures/" + m.group(1) + ".png");
        }
    }

    @Test
    void blocksDropThemselves() {
        var level = server.overworld();
        // A spot far from the other tests, reused for every block.
        var pos = new BlockPos(400000, 100, 5000);
        for (var block : FrontBlocks.BLOCKS.getEntries()) {
            level.setBlock(pos, block.get().defaultBlockState(), Block.UPDATE_ALL);
            level.destroyBlock(pos, true);
            // Exactly one item entity holding that block's item must lie inside the block's own
            // space; drops of earlier blocks hold other items and are not counted.
            assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos), e -> e.getItem().is(block.get().asItem())).size(), "" + block.getId());
        }
    }

    /** The in-game tests of FrontGameTests state what the simulation and the disasters must do. */
    @Test
    void inGameTestsPass() {
        // Passes only when runAll returns 0.
        assertEquals(0, GameTestRunner.runAll(server), "in-game tests failed");
    }
}
