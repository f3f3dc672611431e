/*
 * Checks what loading the mod leaves behind: the claim stick registered as solladex:claim_stick
 * with its item properties, the /claim command, and a default settings.json. It then starts a new
 * server on hand-written region and settings files, including reversed, partial, broken and empty
 * ones, to show how each is read.
 */
package com.solladex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solladex.claim.ClaimRegion;
import com.solladex.claim.ClaimStorage;
import com.solladex.item.ClaimStickItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import standin.StandInServer;

class LoadTest extends ServerTest {
    @Test
    void loaderRegistersTheStickAndTheClaimCommand() {
        Item stick = BuiltInRegistries.ITEM.get(ResourceLocation.parse("solladex:claim_stick"));
        // The registry entry is the very object ModItems holds, not an equal copy.
        assertSame(ModItems.CLAIM_STICK.get(), stick);
        assertTrue(stick instanceof ClaimStickItem);
        assertEquals(1, stick.properties.maxStackSize);
        assertEquals(Rarity.RARE, stick.properties.rarity);
        assertTrue(stick.properties.fireResistant);
        // A bare /claim prints the usage list that includes the save subcommand.
        assertTrue(run("/claim").contains("/claim save <name>"));
    }

    @Test
    void startWritesDefaultSettingsThenLoadsRegionFilesInNameOrder() throws Exception {
        Path folder = gameDir.resolve("config/Solladex");
        // The first start writes settings.json with its defaults, such as a 1500 ms deny-message
        // cooldown.
        assertTrue(Files.readString(folder.resolve("settings.json")).contains("\"denyMessageCooldownMillis\": 1500"));

        // The corners are given reversed: after sanitize the region spans X and Z 1 to 9 and Y 60
        // to 80.
        Files.writeString(folder.resolve("b.json"), "{\"name\": \"B\", \"min\": {\"x\": 9, \"y\": 80, \"z\": 9}, "
                + "\"max\": {\"x\": 1, \"y\": 60, \"z\": 1}}");
        // With no corners, sanitize puts both at (0, 0, 0) in the nether.
        Files.writeString(folder.resolve("a.json"), "{\"name\": \"A\", \"dimension\": \"minecraft:the_nether\"}");
        // A malformed file and an empty one are skipped without stopping the load, so only A and B
        // appear below.
        Files.writeString(folder.resolve("c.json"), "{ not json");
        Files.writeString(folder.resolve("d.json"), "");
        Files.writeString(folder.resolve("settings.json"), "{\"exemptBlocks\": [\" Stone \", \"mod:Thing\"]}");
        new StandInServer(gameDir);

        // A comes before B even though b.json was written first, because files are read in name
        // order.
        assertEquals(List.of("A", "B"), ClaimStorage.regions().stream().map(region -> region.name).toList());
        ClaimRegion reversed = ClaimStorage.findAny(Level.OVERWORLD, new BlockPos(5, 70, 5));
        assertNotNull(reversed);
        // denyBreak is absent from b.json yet still true, because Gson keeps the field's initial
        // value.
        assertTrue(reversed.denyBreak);
        // Y 81 lies just above the reordered max of 80.
        assertNull(ClaimStorage.findAny(Level.OVERWORLD, new BlockPos(5, 81, 5)));
        // The same point in the nether misses, since region A covers only (0, 0, 0).
        assertNull(ClaimStorage.findAny(Level.NETHER, new BlockPos(5, 70, 5)));
        assertTrue(ClaimStorage.isExempt(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:stone"))));
        assertTrue(ClaimStorage.isExempt(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("mod:thing"))));
        // The written list replaces the default exempt blocks, so chest is no longer exempt.
        assertFalse(ClaimStorage.isExempt(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:chest"))));

        // Unreadable settings fall back to all defaults: a 1500 ms cooldown and chest exempt
        // again.
        Files.writeString(folder.resolve("settings.json"), "{ broken");
        new StandInServer(gameDir);
        assertEquals(1500, ClaimStorage.settings().denyMessageCooldownMillis);
        assertTrue(ClaimStorage.isExempt(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:chest"))));
    }
}
