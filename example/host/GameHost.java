/*
 * Replays a text scenario against an in-memory client: each line is one step that changes the
 * level, the player or the aim, advances ticks, or runs a slash command, and the step returns the
 * lines it produced. The static initializer reads the client entrypoints from fabric.mod.json and
 * calls onInitializeClient on each once per class load, so listeners they register on the shared
 * Fabric events serve every host made afterwards. Each constructor gives the client a fresh level
 * and player and fires the command registration event into that host's own dispatcher. Commands
 * get the host itself as their source, and sendFeedback and the tick listing both append to the
 * output buffer that step clears first.
 */
package host;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Display;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Plays the mod's host: starts the entrypoints in fabric.mod.json, joins a world and runs a scenario (see README). */
public class GameHost implements FabricClientCommandSource {
    /**
     * Holds the level, player and hit result that tick listeners and commands read; steps write to
     * it directly.
     */
    private final Minecraft client = new Minecraft();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    /**
     * Lines produced by the current step only, filled by sendFeedback and the tick listing.
     */
    private final List<String> output = new ArrayList<>();

    static {
        // As Fabric Loader does, once a run.
        try (var manifest = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // The manifest needs an entrypoints object with a client array of class names, each
            // with a no-argument constructor.
            for (var name : JsonParser.parseReader(manifest).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        } catch (IOException | ReflectiveOperationException e) {
            // Thrown from the static initializer, this makes GameHost itself fail to load, so no
            // host can be built.
            throw new IllegalStateException("Cannot start the client entrypoints", e);
        }
    }

    /**
     * Entrypoints ran once already, but the registration callback is fired again here with this
     * host's new dispatcher, so each host gets its own commands.
     */
    public GameHost() {
        client.level = new ClientLevel();
        client.player = new LocalPlayer();
        // Fabric API fires this when the client joins a world.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {});
    }

    /**
     * args[0] is the scenario path; each kept step is echoed with a "> " prefix before its output.
     */
    public static void main(String[] args) throws IOException {
        GameHost host = new GameHost();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String printed = host.step(line);
            // Steps that print nothing add no blank line.
            if (!printed.isEmpty()) System.out.println(printed);
        }
    }

    /** Runs one step and returns the lines it prints, if any. */
    public String step(String line) {
        // Cleared first so the returned text holds only this step's lines.
        output.clear();
        String[] words = line.split("\\s+");
        switch (words[0]) {
            // "shelf x y z id [facing]" or "block x y z id [facing]"; a sixth word sets
            // HORIZONTAL_FACING, e.g. "shelf 0 64 0 minecraft:oak_shelf north".
            case "shelf", "block" -> {
                BlockPos pos = pos(words, 1);
                client.level.setBlockAndUpdate(pos, new BlockState(new Block(Identifier.parse(words[4])), words.length > 5
                        ? Map.of(BlockStateProperties.HORIZONTAL_FACING, Direction.valueOf(words[5].toUpperCase(Locale.ROOT))) : Map.of()));
                // Only "shelf" adds an empty block entity, so "block ... minecraft:oak_shelf
                // north" gives a shelf block with no block entity.
                if (words[0].equals("shelf")) client.level.setBlockEntity(new BlockEntity(pos));
            }
            // "item x y z slot id count [rarity]", rarity defaulting to COMMON; needs a block
            // entity at that position from an earlier shelf step.
            case "item" -> client.level.getBlockEntity(pos(words, 1)).setItem(Integer.parseInt(words[4]), new ItemStack(Identifier.parse(words[5]),
                    Integer.parseInt(words[6]), words.length > 7 ? Rarity.valueOf(words[7].toUpperCase(Locale.ROOT)) : Rarity.COMMON));
            case "player" -> client.player.setPos(vec(words, 1));
            // "look x y z hx hy hz" aims at block x y z with hit point hx hy hz, "look none"
            // clears it; both fields are set because player.pick returns aim while other code may
            // read hitResult.
            case "look" -> client.hitResult = client.player.aim = words[1].equals("none") ? null : new BlockHitResult(vec(words, 4), pos(words, 1));
            // "tick n" bumps tickCount and fires END_CLIENT_TICK n times, then lists every live
            // text display in the level.
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    client.player.tickCount++;
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
                client.level.entitiesForRendering().forEach(entity -> {
                    if (!(entity instanceof Display.TextDisplay display)) return;
                    var color = display.getText().getStyle().getColor();
                    Vec3 at = display.position();
                    // Prints e.g. display #7 "Bread (5)" #FFFFFF at 1.32, 64.85, 2.50 yRot -90.0,
                    // with "none" when the text style has no colour.
                    output.add(String.format(Locale.ROOT, "display #%d \"%s\" %s at %.2f, %.2f, %.2f yRot %s", display.getId(), display.getText().getString(),
                            color == null ? "none" : String.format("#%06X", color.getValue()), at.x(), at.y(), at.z(), display.getYRot()));
                });
                // Shows that the ticks left no live text display.
                if (output.isEmpty()) output.add("display none");
            }
            default -> {
                // Anything else must be a slash command; an unknown step word without a slash
                // throws.
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown step: " + line);
                try {
                    // The leading slash is dropped and the command's return value is printed as
                    // "result N"; syntax errors print as "error: ..." instead of being thrown.
                    output.add("result " + dispatcher.execute(line.substring(1), this));
                } catch (CommandSyntaxException e) {
                    output.add("error: " + e.getMessage());
                }
            }
        }
        return String.join("\n", output);
    }

    /**
     * Reads three integer words starting at index from; missing or non-numeric words throw.
     */
    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static Vec3 vec(String[] words, int from) {
        return new Vec3(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    @Override
    public LocalPlayer getPlayer() { return client.player; }

    @Override
    public ClientLevel getLevel() { return client.level; }

    /**
     * Keeps only the plain text; style is dropped.
     */
    @Override
    public void sendFeedback(Component message) { output.add(message.getString()); }
}
