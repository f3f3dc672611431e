// Stand-in server for Minecraft 1.21.1 with NeoForge 21.1, which cannot be had here. It does the
// host's part and no more: it loads the mod as the loader does, then reads one line at a time and
// posts the event the game would post for it, changing the world only when the event went through.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Holds worlds and players only in memory, with no network, saving, entities or item drops, all of
 * which the game's server has.
 */
public class StandInServer extends MinecraftServer {
    private static final BlockState AIR = block("air");
    private static boolean modLoaded;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final Map<String, ServerPlayer> players = new HashMap<>();

    /**
     * Loads the mod once per JVM, as its classes keep static state, then starts a server whose
     * config folder is config/ under gameDir.
     */
    public StandInServer(Path gameDir) throws Exception {
        loadMod();
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(key));
        }
        FMLPaths.gameDir = gameDir;
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.print("> " + line + "\n" + server.run(line));
        }
    }

    /**
     * Builds the @Mod class with the mod bus, registers its @EventBusSubscriber classes on the bus
     * each names, then posts the registry event on the mod bus. Classes are found under the root
     * that holds META-INF/neoforge.mods.toml.
     */
    private static synchronized void loadMod() throws Exception {
        if (modLoaded) {
            return;
        }
        URL toml = StandInServer.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        StandInServer.class.getClassLoader()));
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        String modId = null;
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                modId = type.getAnnotation(Mod.class).value();
                // Only a constructor taking the mod bus is accepted; the loader also allows
                // ModContainer and Dist parameters.
                type.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        // Posted once here; the loader posts one RegisterEvent per registry.
        modBus.post(new RegisterEvent());
        modLoaded = true;
    }

    /** Runs one input line and returns what the server printed for it. A command keeps its trailing spaces. */
    public String run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].isEmpty()) {
                return "";
            } else if (words[0].startsWith("/")) {
                command(new CommandSourceStack(this, null), line.stripLeading().substring(1));
            } else if (!world(words)) {
                act(player(words[0]), words, line.stripLeading().substring(words[0].length()).stripLeading());
            }
        } catch (RuntimeException exception) {
            say("Cannot run '" + line.trim() + "': " + exception);
        }
        return takeOutput();
    }

    /** The lines that name no player. Returns false for a player's line. */
    private boolean world(String[] words) {
        switch (words[0]) {
            case "op" -> player(words[1]).permissionLevel = Integer.parseInt(words[2]);
            case "setblock" -> level(words, 5).setBlockAndUpdate(pos(words, 1), block(words[4]));
            case "place" -> place(null, level(words, 5), words, 1);
            case "explode" -> explode(pos(words, 1), Integer.parseInt(words[4]));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    tickCount++;
                    // Only Post is posted here; the game also posts ServerTickEvent.Pre before
                    // each tick.
                    NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private void act(ServerPlayer player, String[] words, String rest) {
        String action = words.length > 1 ? words[1] : "";
        if (action.startsWith("/")) {
            command(new CommandSourceStack(this, player), rest.substring(1));
            return;
        }
        switch (action) {
            case "tab" -> {
                try {
                    say(player.name + " tab: " + dispatcher.getCompletionSuggestions(rest.substring("tab /".length()),
                            new CommandSourceStack(this, player)));
                } catch (CommandSyntaxException exception) {
                    say(player.name + ": " + exception.getMessage());
                }
            }
            case "give" -> player.mainHand = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[2])));
            case "sneak" -> player.shiftKeyDown = words[2].equals("on");
            case "goto" -> {
                player.level = words.length > 5 ? level(words, 5) : player.level;
                player.x = Double.parseDouble(words[2]);
                player.y = Double.parseDouble(words[3]);
                player.z = Double.parseDouble(words[4]);
            }
            case "logout" -> {
                // The player leaves the list before the event is posted; the game posts it while
                // they are still listed.
                getPlayerList().getPlayers().remove(player);
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            }
            // A click that goes through changes nothing more here; the game would then use the
            // block or the held item.
            case "right" -> outcome(words, NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player,
                    InteractionHand.MAIN_HAND, pos(words, 2), words.length > 5 ? face(words[5]) : Direction.UP)));
            case "left" -> outcome(words, NeoForge.EVENT_BUS.post(
                    new PlayerInteractEvent.LeftClickBlock(player, pos(words, 2), Direction.UP)));
            case "use" -> outcome(words, NeoForge.EVENT_BUS.post(
                    new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
            case "break" -> {
                BlockPos pos = pos(words, 2);
                if (outcome(words, NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.level, pos,
                        player.level.getBlockState(pos), player)))) {
                    // Only sets air here; the game also plays effects and may drop the block.
                    player.level.setBlockAndUpdate(pos, AIR);
                }
            }
            case "place" -> place(player, player.level, words, 2);
            default -> say("Unknown line: " + String.join(" ", words));
        }
    }

    private void command(CommandSourceStack source, String input) {
        try {
            // A syntax error is sent through sendSuccess below; the game reports it through
            // sendFailure.
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException exception) {
            // The game shows a failed command to its source.
            source.sendSuccess(() -> Component.literal(exception.getMessage()), false);
        }
    }

    /** A bed or a door takes two blocks, so the game posts a multi-block placement for it. */
    private void place(ServerPlayer player, Level level, String[] words, int at) {
        BlockPos pos = pos(words, at);
        BlockState state = block(words[at + 3]);
        boolean multi = words[at + 3].endsWith("bed") || words[at + 3].endsWith("door");
        // The second block always sits above; the game's bed puts its head beside the foot, in the
        // facing direction.
        List<BlockSnapshot> snapshots = multi
                ? List.of(new BlockSnapshot(pos), new BlockSnapshot(pos.relative(Direction.UP)))
                : List.of(new BlockSnapshot(pos));
        BlockEvent.EntityPlaceEvent event = multi
                ? new BlockEvent.EntityMultiPlaceEvent(level, snapshots, state, player)
                : new BlockEvent.EntityPlaceEvent(level, pos, state, player);
        if (outcome(words, NeoForge.EVENT_BUS.post(event))) {
            for (BlockSnapshot snapshot : snapshots) {
                level.setBlockAndUpdate(snapshot.getPos(), state);
            }
        }
    }

    /** Every non-air overworld block within the radius is affected; those left in the list go. */
    private void explode(BlockPos center, int radius) {
        ServerLevel level = levels.get(Level.OVERWORLD);
        List<BlockPos> affected = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = new BlockPos(center.getX() + x, center.getY() + y, center.getZ() + z);
                    // Every non-air block in the sphere counts here; the game chooses blocks by
                    // casting rays weighed against blast resistance.
                    if (x * x + y * y + z * z <= radius * radius && level.getBlockState(pos) != AIR) {
                        affected.add(pos);
                    }
                }
            }
        }
        int total = affected.size();
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, affected));
        affected.forEach(pos -> level.setBlockAndUpdate(pos, AIR));
        say("explosion: " + affected.size() + " destroyed, " + (total - affected.size()) + " spared");
    }

    /** Prints whether the event went through and returns true when it did. */
    private boolean outcome(String[] words, Event event) {
        boolean done = !(event instanceof ICancellableEvent cancellable && cancellable.isCanceled());
        say(String.join(" ", words) + " -> " + (done ? "done" : "cancelled"));
        return done;
    }

    /** A player joins on first mention: operator level 0, in the overworld at 0 64 0, empty hand. */
    private ServerPlayer player(String name) {
        ServerPlayer player = players.computeIfAbsent(name, key -> {
            ServerPlayer joined = new ServerPlayer(this, key, levels.get(Level.OVERWORLD));
            joined.y = 64;
            return joined;
        });
        // Joining posts no login event here, unlike the game, which posts PlayerLoggedInEvent.
        if (!getPlayerList().getPlayers().contains(player)) {
            getPlayerList().getPlayers().add(player);
        }
        return player;
    }

    private ServerLevel level(String[] words, int at) {
        ResourceKey<Level> key = words.length > at ? new ResourceKey<>(ResourceLocation.parse(words[at])) : Level.OVERWORLD;
        return levels.get(key);
    }

    private static BlockPos pos(String[] words, int at) {
        return new BlockPos(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    private static Direction face(String name) {
        return Direction.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static BlockState block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id)).defaultBlockState();
    }
}
