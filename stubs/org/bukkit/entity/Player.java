// Stand-in for the Bukkit API, for the server in org.bukkit.Server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends CommandSender {
    public String server;

    public Player(String name, String server) {
        super(name, false);
        this.server = server;
    }

    public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
        plugin.getServer().getMessenger().send(this, channel, message);
    }
}
