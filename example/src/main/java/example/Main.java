// The example: the host's part only. It loads the mod through the stand-in loader, starts a
// hardcore server in ./world, lets the players named on the command line join, then runs each
// console line as the server console while the server ticks 20 times a second. `stop` or the end
// of input saves and exits.
package example;

import com.drarerix.hardcorerevive.HardcoreRevive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class Main {
    private Main() {}

    public static void main(String[] players) throws Exception {
        ModLoader.load(HardcoreRevive.class, Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(Path.of("world"), true);
        for (String name : players) server.getPlayerList().join(name);
        CommandSourceStack console = server.createCommandSourceStack();
        AtomicBoolean running = new AtomicBoolean(true);

        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
                    String command = line.trim();
                    if (!command.isEmpty()) server.execute(() -> server.getCommands().performPrefixedCommand(console, command));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                server.execute(() -> running.set(false));
            }
        });
        input.setDaemon(true);
        input.start();

        while (running.get()) {
            server.tick();
            Thread.sleep(50);
        }
        server.saveAllChunks();
    }
}
