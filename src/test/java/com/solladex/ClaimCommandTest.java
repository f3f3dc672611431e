/*
 * Drives the /claim command through the test server's console lines and checks the printed
 * replies. Help needs operator level 2, and save rejects bad input in a fixed order before writing
 * a JSON file under config/Solladex. List, info, delete and tab completion find regions by name
 * without regard to case, and reload picks up hand edits made to the files.
 */
package com.solladex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ClaimCommandTest extends ServerTest {
    @Test
    void helpNeedsOperatorLevelTwo() {
        // The console prints each reply with the prefix "console: [SollaDex] ", so three matches
        // are three help lines; the brackets are escaped because count() splits on a regex.
        assertEquals(3, count(run("/claim help"), "console: \\[SollaDex\\] "));
        // Player a has no operator level yet, so the root's requirement fails, the node is skipped
        // and the dispatcher answers as for an unknown command.
        assertTrue(run("a /claim").contains("Unknown or incomplete command"));
        assertEquals(3, count(run("op a 2", "a /claim"), "a: \\[SollaDex\\] "));
    }

    @Test
    void saveRejectsInOrderThenWritesTheRegion() {
        run("op a 2", "a give solladex:claim_stick");
        // The greedy argument takes the spaces after "save", so a blank name is refused before the
        // selection is even looked at.
        assertTrue(run("a /claim save   ").contains("Region name cannot be empty."));
        assertTrue(run("a /claim save Base").contains("No selection."));
        // Only the right-click corner exists, so the missing second corner is the next check to
        // fail.
        assertTrue(run("a right 1 64 2", "a /claim save Base").contains("Second corner missing."));
        // Both corners exist now, but the player stands in the nether while the selection was made
        // in the overworld.
        assertTrue(run("a left 5 64 9", "a goto 0 64 0 the_nether", "a /claim save Base").contains("another dimension"));
        String saved = run("a goto 0 64 0 overworld", "a /claim save Base");
        // Corners (1, 64, 2) and (5, 64, 9) give X 1 to 5 and Z 2 to 9, while Y spans -64 to 319
        // rather than the clicked height.
        assertTrue(saved.contains("Region 'Base' saved in minecraft:overworld (1, -64, 2) -> (5, 319, 9)"));
        assertTrue(saved.contains("File: config/Solladex/base.json - selection cleared."));
        assertTrue(Files.exists(gameDir.resolve("config/Solladex/base.json")));
        // Names clash without regard to case, so BASE is refused while Base exists.
        assertTrue(run("a /claim save BASE").contains("A region named 'BASE' already exists."));
        assertTrue(run("a /claim save Other").contains("No selection."));
        // 'Base!' is a different name from 'Base' yet yields the same file stem, so the new file
        // gets the suffix _2.
        assertTrue(run("a right 7 64 7", "a left 8 64 8", "a /claim save Base!").contains("base_2.json"));
        // The console has no player, so getPlayerOrException throws and its message is printed.
        assertTrue(run("/claim save Console").contains("A player is required"));
    }

    @Test
    void listInfoAndDelete() {
        assertTrue(run("/claim list").contains("No protected regions yet."));
        claimBase();
        // claimBase clicks (0, 64, 0) and (10, 64, 10), so the saved region spans those X and Z
        // values and the full height.
        assertTrue(run("/claim list").contains("- Base | minecraft:overworld | (0, -64, 0) -> (10, 319, 10)"));
        assertTrue(run("op a 2", "a goto 20 64 20", "a /claim info").contains("not standing inside"));
        String info = run("a goto 5 64 5", "a /claim info");
        assertTrue(info.contains("Region: Base | minecraft:overworld"));
        assertTrue(info.contains("denyBreak=true, denyPlace=true, denyBlockInteraction=true, denyDestructiveItems=true"));

        // Completion matches the typed prefix without regard to case: "ba" offers Base and "x"
        // offers nothing.
        assertTrue(run("a tab /claim delete ba").contains("a tab: [Base]"));
        assertTrue(run("a tab /claim delete x").contains("a tab: []"));
        assertTrue(run("a /claim delete Nope").contains("No region named 'Nope'."));
        // Delete finds the region without regard to case but echoes the name as typed.
        assertTrue(run("a /claim delete bASE").contains("Region 'bASE' deleted."));
        assertFalse(Files.exists(gameDir.resolve("config/Solladex/base.json")));
        assertTrue(run("/claim list").contains("No protected regions yet."));
    }

    @Test
    void reloadAppliesHandEdits() throws Exception {
        claimBase();
        Path file = gameDir.resolve("config/Solladex/base.json");
        Files.writeString(file, Files.readString(file).replace("\"denyBreak\": true", "\"denyBreak\": false"));
        assertTrue(run("/claim reload").contains("Reloaded 1 region(s)"));
        assertTrue(run("op a 2", "a goto 5 64 5", "a /claim info").contains("denyBreak=false, denyPlace=true"));
        // Removing the file and reloading drops the region from memory as well.
        Files.delete(file);
        assertTrue(run("/claim reload", "/claim list").contains("No protected regions yet."));
    }
}
