package com.solladex;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server, which loads the mod once per JVM, on a fresh game folder per test.
 */
abstract class ServerTest {
    @TempDir
    Path gameDir;
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(gameDir);
    }

    /** Returns all that the server printed for these lines. */
    String run(String... lines) {
        StringBuilder output = new StringBuilder();
        for (String line : lines) {
            output.append(server.run(line));
        }
        return output.toString();
    }

    /** Edits one setting in settings.json, then reloads, as an operator does. */
    void setting(String name, Object value) throws IOException {
        Path file = gameDir.resolve("config/Solladex/settings.json");
        JsonObject settings = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        settings.add(name, new Gson().toJsonTree(value));
        Files.writeString(file, settings.toString());
        run("op admin 4", "admin /claim reload");
    }

    /** The operator "admin" claims X and Z 0 to 10 in the overworld as "Base". */
    void claimBase() {
        run("op admin 4", "admin give solladex:claim_stick", "admin right 0 64 0", "admin left 10 64 10",
                "admin /claim save Base");
    }

    static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }
}
