/*
 * Drives the plugin end to end through org.bukkit.Server. Before each test, a new server starts on
 * a temporary plugins folder with three proxy servers and standard output is captured. Then alice
 * joins and is made op, and bob joins. Tests type console or chat lines and compare every line
 * printed in response.
 */
package spigot.org;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    private static final String PREFIX = "§8[§bBungeeSend§8] ";
    private static final String USAGE = "/bsend <player> <server>";
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(output, true, UTF_8));
        server = new Server(folder, List.of("lobby", "survival", "creative"));
        server.start();
        // Only alice is op, and that server grants permissions to ops alone, so bob is refused in
        // checks.
        type("join alice", "op alice", "join bob");
    }

    private List<String> type(String... lines) {
        // Clearing first keeps the setup joins and earlier calls out of the returned lines.
        output.reset();
        for (String line : lines) {
            server.type(line);
        }
        return output.toString(UTF_8).lines().toList();
    }

    @Test
    void enablingWritesTheDefaultConfig() {
        assertTrue(new File(folder, "BungeeSend/config.yml").isFile());
    }

    @Test
    void permittedPlayerSeesCurrentServerAndServerList() {
        assertEquals(List.of("[alice] " + PREFIX + "§6You are in Server: lobby",
                "[alice] " + PREFIX + "§6Servers: lobby, survival, creative"), type("alice: /bsend"));
    }

    @Test
    void playerAndConsoleSendTargetToServer() {
        // Only proxy lines are expected, so a successful send must print nothing to either sender.
        assertEquals(List.of("[Proxy] bob moved to survival", "[Proxy] bob moved to creative"),
                type("alice: /bsend bob survival", "bsend bob creative"));
    }

    @Test
    void checks() {
        // In the last case the unprefixed line is the command's plugin.yml usage, printed by
        // Command.execute because the executor returned false.
        assertEquals(List.of("[bob] " + PREFIX + "§cYou do not have permission.",
                "[alice] " + PREFIX + "§aUsage: " + USAGE,
                "[alice] " + PREFIX + "invalid arguments.", "[Console] " + PREFIX + "invalid arguments.",
                "[alice] " + PREFIX + "§ccarol isn't online.", "[alice] " + USAGE),
                type("bob: /bsend", "alice: /bsend bob", "alice: /bsend a b c", "bsend",
                        "alice: /bsend carol lobby", "alice: /bsend alice lobby"));
    }
}
