// Stand-in for a Bukkit server and its BungeeCord proxy, started as README.md shows.
package org.bukkit;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final List<String> proxyServers;
    private final Messenger messenger = new Messenger();
    private final Map<String, Command> commands = new HashMap<>();
    final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender("Console", true);

    public Server(File pluginsFolder, List<String> proxyServers) {
        this.pluginsFolder = pluginsFolder;
        this.proxyServers = proxyServers;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), List.of(args));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.type(line.trim());
            } catch (RuntimeException e) {
                System.out.println("[Server] " + e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, properties) -> {
            // Only usage and aliases are read for each command; Bukkit also applies other
            // plugin.yml keys such as permission before calling the executor.
            Command command = new Command((String) properties.get("usage"));
            commands.put(name, command);
            ((List<String>) properties.getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias, command));
        });
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public void type(String line) {
        String[] words = line.split(" ", 2);
        if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], proxyServers.get(0)));
        } else if (words[0].equals("op")) {
            players.get(words[1]).setOp(true);
        } else {
            boolean player = words[0].endsWith(":");
            CommandSender sender = player ? players.get(words[0].replace(":", "")) : console;
            String[] typed = (player ? words[1] : line).replaceFirst("^/", "").split(" +");
            // An unknown command makes get return null and this call throw, where Bukkit sends an
            // unknown-command message instead.
            commands.get(typed[0]).execute(sender, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
        }
    }

    public byte[] proxy(Player player, byte[] message) {
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        String sub = in.readUTF();
        if (sub.equals("GetServer") || sub.equals("GetServers")) {
            ByteArrayDataOutput reply = ByteStreams.newDataOutput();
            reply.writeUTF(sub);
            reply.writeUTF(sub.equals("GetServer") ? player.server : String.join(", ", proxyServers));
            return reply.toByteArray();
        }
        // Subchannels other than GetServer, GetServers and Connect get no reply and no effect,
        // whereas BungeeCord also answers others such as PlayerList.
        String target = sub.equals("Connect") ? in.readUTF() : null;
        if (proxyServers.contains(target)) {
            player.server = target;
            System.out.println("[Proxy] " + player.getName() + " moved to " + target);
        }
        return null;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }
}
