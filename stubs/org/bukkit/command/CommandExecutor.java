// Stand-in for the Bukkit API, for the server in org.bukkit.Server.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
