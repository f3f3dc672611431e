/*
 * Holds the protected regions and the settings as static state backed by JSON files in the config
 * folder. load reads settings.json first, writing defaults if it is absent, then rebuilds the
 * normalized exempt-block set and reads every other .json file as one region. add and remove keep
 * the list and the files in step. The lookup methods scan the list in order, so where regions
 * overlap the earliest one wins. Region-list access is synchronized on the class.
 */
package com.solladex.claim;

import com.solladex.SollaDex;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Loads and saves protected regions inside {@code config/Solladex/}.
 */
public final class ClaimStorage {
    /** Folder name used under {@code config/}. */
    public static final String FOLDER_NAME = "Solladex";
    private static final String SETTINGS_FILE = "settings.json";
    /**
     * Pretty printing keeps the files readable by hand; disabling HTML escaping stops characters
     * such as < or ' in region names from being written as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Order matters: loaded files come in file-name order and new regions are appended at the end,
     * which decides the winner for overlapping regions in findBlocking and findAny.
     */
    private static final List<ClaimRegion> REGIONS = new ArrayList<>();
    private static final Set<String> EXEMPT_BLOCKS = new HashSet<>();
    private static ClaimSettings settings = new ClaimSettings();

    private ClaimStorage() {
    }

    public static Path folder() {
        return FMLPaths.CONFIGDIR.get().resolve(FOLDER_NAME);
    }

    public static ClaimSettings settings() {
        return settings;
    }

    /**
     * Returns an unmodifiable snapshot, so callers such as command suggestions can iterate it
     * while regions are added or removed.
     */
    public static synchronized List<ClaimRegion> regions() {
        return List.copyOf(REGIONS);
    }

    public static synchronized int count() {
        return REGIONS.size();
    }

    public static synchronized void load() {
        // Clearing first means a reload drops regions whose files were deleted; if the folder
        // can't be created or listed, the error is logged and the list stays empty.
        REGIONS.clear();

        try {
            Files.createDirectories(folder());
            loadSettings();
            try (Stream<Path> files = Files.list(folder())) {
                // Only regular files ending in .json, in any case, other than settings.json:
                // Spawn.JSON loads, while notes.txt and Settings.json are skipped.
                files.filter(Files::isRegularFile)
                        .filter(path -> path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".json"))
                        .filter(path -> !path.getFileName().toString().equalsIgnoreCase(SETTINGS_FILE))
                        .sorted(Comparator.comparing(path -> path.getFileName().toString()))
                        .forEach(ClaimStorage::loadRegion);
            }
        } catch (IOException exception) {
            SollaDex.LOGGER.error("Could not read the {} config folder", FOLDER_NAME, exception);
        }

        SollaDex.LOGGER.info("Loaded {} protected region(s) from {}", REGIONS.size(), folder());
    }

    private static void loadSettings() {
        readSettings();
        rebuildExemptBlocks();
    }

    private static void readSettings() {
        Path path = folder().resolve(SETTINGS_FILE);

        // A missing file is created with defaults so there is something to edit; an unreadable or
        // malformed file falls back to defaults without being overwritten.
        if (!Files.exists(path)) {
            settings = new ClaimSettings();
            writeJson(path, settings);
            return;
        }

        try {
            ClaimSettings loaded = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), ClaimSettings.class);
            // Gson returns null for an empty file, which also falls back to defaults.
            settings = loaded != null ? loaded : new ClaimSettings();
        } catch (IOException | JsonSyntaxException exception) {
            SollaDex.LOGGER.error("Invalid {} - using defaults", SETTINGS_FILE, exception);
            settings = new ClaimSettings();
        }

        // An explicit null for exemptBlocks in the JSON would otherwise leave the list null.
        if (settings.exemptBlocks == null) {
            settings.exemptBlocks = ClaimSettings.defaultExemptBlocks();
        }
    }

    private static synchronized void rebuildExemptBlocks() {
        EXEMPT_BLOCKS.clear();

        if (settings.exemptBlocks == null) {
            return;
        }

        for (String entry : settings.exemptBlocks) {
            if (entry == null) {
                continue;
            }

            // Example: " Chest " trims and lowercases to chest, then gains the default namespace
            // to become minecraft:chest; null and blank entries are dropped.
            String id = entry.trim().toLowerCase(Locale.ROOT);
            if (id.isEmpty()) {
                continue;
            }

            if (!id.contains(":")) {
                id = "minecraft:" + id;
            }

            EXEMPT_BLOCKS.add(id);
        }

        SollaDex.LOGGER.info("{} block id(s) are exempt from claim protection", EXEMPT_BLOCKS.size());
    }

    /**
     * Returns true if this block type should always be usable when inside a claim.
     */
    public static boolean isExempt(@Nullable Block block) {
        // The registry key is lowercased so that it matches the normalized set entries.
        if (block == null || EXEMPT_BLOCKS.isEmpty()) {
            return false;
        }

        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        return key != null && EXEMPT_BLOCKS.contains(key.toString().toLowerCase(Locale.ROOT));
    }

    public static boolean isExempt(@Nullable BlockState state) {
        return state != null && isExempt(state.getBlock());
    }

    /**
     * Exempt blocks may also be broken, unless {@code denyBreakExemptBlocks} is enabled.
     */
    public static boolean isExemptFromBreaking(@Nullable BlockState state) {
        // When denyBreakExemptBlocks is true this is always false, so exempt blocks stay usable
        // but can't be broken.
        return !settings.denyBreakExemptBlocks && isExempt(state);
    }

    private static void loadRegion(Path path) {
        String file = path.getFileName().toString();

        // Each file is parsed on its own, so a read or syntax error skips only this file and the
        // others still load.
        try {
            ClaimRegion region = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), ClaimRegion.class);

            if (region == null) {
                SollaDex.LOGGER.warn("Skipping empty region file {}", file);
                return;
            }

            // The file name is recorded so that remove can later delete the same file.
            region.fileName = file;
            region.sanitize();
            REGIONS.add(region);
        } catch (IOException | JsonSyntaxException exception) {
            SollaDex.LOGGER.error("Skipping invalid region file {}", file, exception);
        }
    }

    @Nullable
    public static synchronized ClaimRegion byName(String name) {
        for (ClaimRegion region : REGIONS) {
            // Case-insensitive: Spawn and spawn name the same region, and the first match in list
            // order is returned.
            if (region.name.equalsIgnoreCase(name)) {
                return region;
            }
        }

        return null;
    }

    public static synchronized void add(ClaimRegion region) throws IOException {
        region.sanitize();
        Files.createDirectories(folder());

        // Collision example: if spawn.json exists, the region goes to spawn_2.json, then
        // spawn_3.json and so on; the file is written before the region joins the list, so a write
        // error leaves the list unchanged.
        String base = fileNameFor(region.name);
        Path path = folder().resolve(base + ".json");
        int suffix = 2;
        while (Files.exists(path)) {
            path = folder().resolve(base + "_" + suffix + ".json");
            suffix++;
        }

        Files.writeString(path, GSON.toJson(region), StandardCharsets.UTF_8);
        region.fileName = path.getFileName().toString();
        REGIONS.add(region);
    }

    /**
     * Returns false both when no region matches and when its file can't be deleted; in the second
     * case the region stays loaded.
     */
    public static synchronized boolean remove(String name) {
        ClaimRegion region = byName(name);
        if (region == null) {
            return false;
        }

        if (region.fileName != null) {
            try {
                Files.deleteIfExists(folder().resolve(region.fileName));
            } catch (IOException exception) {
                SollaDex.LOGGER.error("Could not delete region file {}", region.fileName, exception);
                return false;
            }
        }

        REGIONS.remove(region);
        return true;
    }

    @Nullable
    public static synchronized ClaimRegion findBlocking(ResourceKey<Level> dimension, BlockPos pos, ClaimFlag flag) {
        // Returns the first region in list order that both has the flag on and contains the
        // position, so a region without the flag doesn't hide a later one that has it.
        for (ClaimRegion region : REGIONS) {
            if (flag.isEnabled(region) && region.contains(dimension, pos)) {
                return region;
            }
        }

        return null;
    }

    @Nullable
    public static synchronized ClaimRegion findAny(ResourceKey<Level> dimension, BlockPos pos) {
        for (ClaimRegion region : REGIONS) {
            if (region.contains(dimension, pos)) {
                return region;
            }
        }

        return null;
    }

    /**
     * Example: "My Base!" lowercases to "my base!", each run of other characters becomes one
     * underscore to give "my_base_", and the edge underscores are stripped to give "my_base"; a
     * name such as "!!!" with no usable characters yields "region".
     */
    public static String fileNameFor(String name) {
        String cleaned = name.toLowerCase(Locale.ROOT).trim().replaceAll("[^a-z0-9._-]+", "_");
        cleaned = cleaned.replaceAll("^_+|_+$", "");
        return cleaned.isEmpty() ? "region" : cleaned;
    }

    private static void writeJson(Path path, Object value) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(value), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            SollaDex.LOGGER.error("Could not write {}", path, exception);
        }
    }
}
