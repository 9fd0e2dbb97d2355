// Stand-in for the Bukkit API, for the server in org.bukkit.Server.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
    private final Set<String> outgoing = new HashSet<>();
    private final Map<String, PluginMessageListener> incoming = new HashMap<>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(channel);
    }

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        incoming.put(channel, listener);
    }

    public void send(Player player, String channel, byte[] message) {
        if (!outgoing.contains(channel)) {
            throw new IllegalArgumentException("Unregistered channel " + channel);
        }
        // The reply reaches the listener before send returns; in Bukkit it arrives later from the
        // proxy.
        byte[] reply = channel.equals("BungeeCord") ? Bukkit.getServer().proxy(player, message) : null;
        if (reply != null && incoming.containsKey(channel)) {
            incoming.get(channel).onPluginMessageReceived(channel, player, reply);
        }
    }
}
