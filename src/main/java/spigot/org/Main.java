/*
 * Moves players between servers behind a BungeeCord proxy and reports the current server and
 * server list, all through the "BungeeCord" plugin-message channel. On enable the plugin stores
 * itself in a static field, registers that channel in both directions, binds the bungeesend
 * command to the inner Command executor and writes the default config. The executor sends requests
 * as UTF strings. Replies to its queries arrive later in BungeeMessaging, which prints them to the
 * player. Both inner classes read their message texts from the config through getinstance(), so
 * onEnable must have run first.
 */
package spigot.org;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Main extends JavaPlugin {
    /**
     * Set in onEnable and null before it runs.
     */
    private static Main main;
    ArrayList<String[]> Servers = new ArrayList<>();
    @Override
    public void onEnable() {
        main = this;
        // The outgoing registration must exist before any sendPluginMessage call on this channel,
        // and the incoming one routes the proxy's replies to BungeeMessaging.
        Bukkit.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        this.getServer().getMessenger().registerIncomingPluginChannel(this,"BungeeCord",new BungeeMessaging());
        // The command has to be declared in the plugin description, otherwise getCommand yields
        // null and this line throws.
        getCommand("bungeesend").setExecutor(new Command());
        saveDefaultConfig();
        super.onEnable();
    }
    public static Main getinstance() {
        return main;
    }
    class Command implements CommandExecutor{

        @Override
        public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
            if (sender instanceof Player) {
                Player player = (Player)sender;
                if (sender.hasPermission(getinstance().getConfig().getString("BungeeSend.permissions.BungeeSend"))) {
                    // With no arguments the player asks the proxy for their server and the server
                    // list as two separate requests. The answers come back asynchronously through
                    // BungeeMessaging, not here.
                    if (args.length == 0) {
                        try {
                            ByteArrayDataOutput out = ByteStreams.newDataOutput();
                            out.writeUTF("GetServer");
                            player.sendPluginMessage(getinstance(), "BungeeCord", out.toByteArray());

                            ByteArrayDataOutput out2 = ByteStreams.newDataOutput();
                            out2.writeUTF("GetServers");
                            player.sendPluginMessage(getinstance(), "BungeeCord", out2.toByteArray());
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    } else if (args.length == 1) {
                        // The prefix has its & codes turned into section signs, and then so does
                        // the whole string, so "&aUsage" is shown as "§aUsage" with the prefix's
                        // own colours kept.
                        sender.sendMessage("{prefix} &aUsage: /bsend <player> <server>".replace("{prefix}", getinstance().getConfig().getString("BungeeSend.Messages.Prefix").replace("&", "\u00a7")).replace("&", "\u00a7"));
                        return true;
                    } else if (args.length != 2) {
                        sender.sendMessage("{prefix} invalid arguments.".replace("{prefix}", getinstance().getConfig().getString("BungeeSend.Messages.Prefix")).replace("&", "\u00a7"));
                        return true;
                    } else {
                        Player target = Bukkit.getPlayerExact(args[0]);
                        // If a player names themselves, neither branch runs and control reaches
                        // the final return false.
                        if (target != player) {
                            if (target != null) {
                                ByteArrayDataOutput out = ByteStreams.newDataOutput();
                                // A Connect request is the subchannel name followed by the
                                // destination server name. The server name is passed on unchecked,
                                // and the request is sent over the target's own connection, so the
                                // proxy moves the target.
                                out.writeUTF("Connect");
                                out.writeUTF(args[1]);
                                target.sendPluginMessage(getinstance(), "BungeeCord", out.toByteArray());
                                return true;
                            }
                            // {target} is replaced last with the name exactly as typed, so "/bsend
                            // Foo lobby" for an offline Foo reports "Foo isn't online."
                            sender.sendMessage("{prefix} &c{target} isn't online.".replace("{prefix}", getinstance().getConfig().getString("BungeeSend.Messages.Prefix").replace("&", "\u00a7")).replace("&", "\u00a7").replace("{target}", args[0]));
                            return true;
                        }
                    }
                }  else {
                    sender.sendMessage(getinstance().getConfig().getString("BungeeSend.Messages.NoPermission").replace("{prefix}", getinstance().getConfig().getString("BungeeSend.Messages.Prefix").replace("&", "\u00a7")).replace("&", "\u00a7"));
                    return true;
                }
            } else {
                // Non-player senders such as the console skip the permission check, and they get
                // no zero-argument query because they have no player connection to carry it. With
                // zero or three or more arguments they reach the invalid-arguments message below.
                if (args.length == 1) {
                    sender.sendMessage("{prefix} &aUsage: /bsend <player> <server>".replace("{prefix}", getinstance().getConfig().getString("BungeeSend.Messages.Prefix").replace("&", "\u00a7")).replace("&", "\u00a7"));
                    return true;
                }
                if (args.length != 2) {
                    sender.sendMessage("{prefix} invalid arguments.".replace("{prefix}", getinstance().getConfig().getString("BungeeSend.Messages.Prefix")).replace("&", "\u00a7"));
                    return true;
                }

                Player target = Bukkit.getPlayerExact(args[0]);
                if (target != sender) {
                    if (target != null) {
                        ByteArrayDataOutput out = ByteStreams.newDataOutput();
                        out.writeUTF("Connect");
                        out.writeUTF(args[1]);
                        target.sendPluginMessage(getinstance(), "BungeeCord", out.toByteArray());
                        return true;
                    }

                    sender.sendMessage("{prefix} &c{target} isn't online.".replace("{prefix}", getinstance().getConfig().getString("BungeeSend.Messages.Prefix").replace("&", "\u00a7")).replace("&", "\u00a7").replace("{target}", args[0]));
                    return true;
                }
            }
            // Reached only when a player targets themselves.
            return false;
        }
    }
    class BungeeMessaging implements PluginMessageListener
    {
        public void onPluginMessageReceived(String channel, Player player, byte[] message )
        {
            if ( !channel.equals( "BungeeCord" ) )
            {
                return;
            }
            ByteArrayDataInput in = ByteStreams.newDataInput( message );
            // The first UTF string names the subchannel, and how the rest of the payload is read
            // depends on it.
            String sub = in.readUTF();

            if ( sub.equals( "GetServer" ) )
            {
                String ServerName = in.readUTF();
                player.sendMessage("{prefix} &6You are in Server: {server}".replace("{prefix}", getinstance().getConfig().getString("BungeeSend.Messages.Prefix")).replace("{server}", ServerName).replace("&","\u00a7"));
            }
            if ( sub.equals( "GetServers" ) )
            {
                String serverList = in.readUTF();
                // The proxy sends the list as one string, which is inserted as it arrives.
                player.sendMessage("{prefix} &6Servers: {servers}".replace("&","\u00a7").replace("{prefix}", getinstance().getConfig().getString("BungeeSend.Messages.Prefix")).replace("{servers}", serverList).replace("&","\u00a7"));
            }
        }
    }
}
