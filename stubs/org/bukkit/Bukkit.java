// Stand-in for the Bukkit API, for the server in org.bukkit.Server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Player getPlayerExact(String name) {
        return server.players.get(name);
    }
}
