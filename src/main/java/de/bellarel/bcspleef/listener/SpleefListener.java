/*
 * Applies spleef game rules through Bukkit events for players that GameManager.getPlayerGame
 * places in a game. It blocks hunger, inventory clicks, fall damage, commands not on the
 * whitelist, and block changes outside arena layers. Players who leave the arena bounds, quit or
 * die are removed from their game, and the arena sign walls are refreshed. Block damage, break and
 * interact events all go through handleBlockBreakOrInteract, which also toggles mask blocks in
 * arenas in edit mode. A pending layer edit stored in plugin.getInteractions is used up by that
 * player's next block click. On death, restore data is handed to the RespawnListener.
 */
package de.bellarel.bcspleef.listener;

import de.bellarel.bccore.utils.LocationConverter;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.arena.ArenaLayer;
import de.bellarel.bcspleef.arena.ArenaManager;
import de.bellarel.bcspleef.game.GameManager;
import de.bellarel.bcspleef.game.RunningGame;
import de.bellarel.bcspleef.permission.SpleefPermission;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class SpleefListener implements Listener {

    private final BCSpleefPlugin plugin;

    public SpleefListener(BCSpleefPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        try {
            // When no games exist, the handler returns before the per-player game lookup, which
            // matters because move events fire very often.
            if (plugin.getGames().isEmpty())
                return;
            RunningGame g = GameManager.getPlayerGame(this.plugin, e.getPlayer());
            if (g == null)
                return;
            // Stepping outside the arena bounds counts as falling out while the game runs; before
            // the start it only removes the player and tells them they left.
            if (!g.getArena().isInArena(e.getPlayer().getLocation())) {
                if (g.isRunning()) {
                    g.onPlayerFallout(e.getPlayer());
                } else {
                    g.removePlayer(e.getPlayer(), false);
                    plugin.getMessageHandler().sendInfoMsg(SpleefMessage.ARENA_LEFT, e.getPlayer());
                }
                plugin.tryUpdateArenaSignWalls();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent e) {
        try {
            if (plugin.getGames().isEmpty())
                return;

            // Players in any game, waiting or running, never lose food level.
            if (GameManager.getPlayerGame(this.plugin, (Player) e.getEntity()) != null) {
                e.setCancelled(true);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
        try {
            if (plugin.getGames().isEmpty())
                return;
            if (GameManager.getPlayerGame(this.plugin, e.getPlayer()) != null) {
                // Players with the CHATINGAME permission skip the whitelist entirely.
                if (!plugin.getPermissionHandler().checkPermission(SpleefPermission.CHATINGAME, e.getPlayer())) {

                    @SuppressWarnings("unchecked")
                    List<String> allowedCommands = (List<String>) plugin.getConfig().getList("allowed_commands_in_game");

                    // Every slash is removed, not only the leading one, so "/spleef leave" becomes
                    // "spleef leave".
                    String cmd = e.getMessage().replace("/", "");

                    for (String aCmd : allowedCommands) {
                        // A command is allowed on an exact match or when the entry is followed by
                        // a space. With entry "spleef", "spleef leave" passes but "spleefx" does
                        // not.
                        if (cmd.equals(aCmd) || cmd.startsWith(aCmd + " ")) {
                            return;
                        }
                    }

                    plugin.getMessageHandler().sendInfoMsg(SpleefMessage.COMMAND_DURING_GAME_DISABLED, e.getPlayer());
                    e.setCancelled(true);
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // Only players whose name is listed among the plugin description's authors get the version
        // notice on join.
        if (plugin.getDescription().getAuthors().contains(e.getPlayer().getName())) {
            e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Spleef] " + ChatColor.AQUA + "" + ChatColor.BOLD + "This server runs bcSpleef version " + plugin.getDescription().getVersion() + "!");
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            // Inventory clicks are cancelled for players in any game, waiting or running. Unlike
            // the other handlers, this one has no empty-games shortcut.
            if (GameManager.getPlayerGame(plugin, (Player) e.getWhoClicked()) != null) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent e) {
        try {
            // Only fall damage to players is handled; every other damage cause passes through.
            if ((e.getEntity() instanceof Player) && e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                if (plugin.getGames().isEmpty()) {
                    return;
                }
                // Players in a game never take fall damage.
                if (GameManager.getPlayerGame(this.plugin, (Player) e.getEntity()) != null) {
                    e.setCancelled(true);
                } else {
                    // No fall damage when landing on an arena's respawn or winner location
                    for (Arena a : plugin.getArenas().values()) {
                        // An unset RESPAWN_LOC or WINNER_LOC is skipped.
                        if (a.getFlags().get(Arena.FLAG.RESPAWN_LOC) != null && e.getEntity().getLocation().getBlock().equals(LocationConverter.getLocation(a.getFlags().get(Arena.FLAG.RESPAWN_LOC), plugin).getBlock())) {
                            e.setCancelled(true);
                            // After a match the loop moves on to the next arena, so every arena is
                            // checked. The check runs only while at least one game exists, because
                            // of the early return above.
                            continue;
                        }

                        if (a.getFlags().containsKey(Arena.FLAG.WINNER_LOC) && a.getFlags().get(Arena.FLAG.WINNER_LOC) != null && e.getEntity().getLocation().getBlock().equals(LocationConverter.getLocation(a.getFlags().get(Arena.FLAG.WINNER_LOC), plugin).getBlock())) {
                            e.setCancelled(true);
                            continue;
                        }
                    }
                    return;
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        try {
            if (plugin.getGames().isEmpty())
                return;
            RunningGame g = GameManager.getPlayerGame(this.plugin, e.getPlayer());
            if (g != null) {
                // A running game kicks the player with a message; a waiting game just removes
                // them.
                if (g.isRunning()) {
                    g.kickPlayer(e.getPlayer(), SpleefMessage.PLAYER_LEFT_GAME);
                } else {
                    g.removePlayer(e.getPlayer(), false);
                }
                plugin.tryUpdateArenaSignWalls();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        try {
            if (plugin.getGames().isEmpty())
                return;
            if (e.getEntity() instanceof Player) {
                RunningGame g = GameManager.getPlayerGame(this.plugin, e.getEntity());
                if (g != null) {
                    Player p = e.getEntity();
                    // The armor, inventory and the arena's RESPAWN_LOC are read from the game
                    // while the player is still in it. This happens before the kick or removal,
                    // and lets RespawnListener restore them on the next respawn.
                    plugin.getRespawnListener().getArmors().put(p.getUniqueId(), g.getArmors().get(p));
                    plugin.getRespawnListener().getInventories().put(p.getUniqueId(), g.getInventorys().get(p));
                    plugin.getRespawnListener().getLocations().put(p.getUniqueId(), LocationConverter.getLocation(g.getArena().getFlags().get(Arena.FLAG.RESPAWN_LOC), plugin));
                    if (g.isRunning()) {
                        g.kickPlayer(e.getEntity(), SpleefMessage.PLAYER_LEFT_GAME);
                    } else {
                        g.removePlayer(e.getEntity(), false);
                    }
                    plugin.tryUpdateArenaSignWalls();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @EventHandler
    public void onBlockDamage(BlockDamageEvent e) {
        // Block damage and block break share one handler, so mining is blocked as soon as a block
        // is first hit.
        handleBlockBreakOrInteract(e.getBlock(), e.getPlayer(), e);

    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        handleBlockBreakOrInteract(e.getBlock(), e.getPlayer(), e);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // Clicks on air carry no block and are ignored.
        if (e.getClickedBlock() == null)
            return;

        if (plugin.getInteractions().containsKey(e.getPlayer().getName())) {
            // The pending interaction array holds the action at index 0, the Arena at index 1 and
            // the command arguments at index 2. The clicked block's Y selects the layer height.
            ArenaManager.ARENAINTERACTION interaction = ((ArenaManager.ARENAINTERACTION) plugin.getInteractions().get(e.getPlayer().getName())[0]);
            Arena a = (Arena) plugin.getInteractions().get(e.getPlayer().getName())[1];
            String[] args = (String[]) plugin.getInteractions().get(e.getPlayer().getName())[2];

            switch (interaction) {
                case CHANGE_LAYER:
                    ArenaManager.changeLayer(plugin, e.getPlayer(), a, e.getClickedBlock().getY(), args);
                    break;
                case CREATE_LAYER:
                    ArenaManager.addNewLayer(plugin, e.getPlayer(), a, e.getClickedBlock().getY(), args);
                    break;
                case REMOVE_LAYER:
                    ArenaManager.removeLayer(plugin, e.getPlayer(), a, e.getClickedBlock().getY());
                    break;
            }

            // The entry is removed after one click, so each pending layer edit applies once, and
            // the click is cancelled so it does not also act on the block.
            plugin.getInteractions().remove(e.getPlayer().getName());
            e.setCancelled(true);
        } else {
            // Without a pending layer edit, the click is handled like a block break.
            handleBlockBreakOrInteract(e.getClickedBlock(), e.getPlayer(), e);
        }

    }

    /**
     * Inside a running game every block event is cancelled. A block inside the arena that lies in
     * a layer's mask is passed to onSpleefBlockDestroy with that layer's Y, and the method then
     * returns, skipping mask editing. A game that has not started cancels all block events. Blocks
     * outside any layer, and players not in a game, fall through to the edit-mode mask toggling.
     */
    private void handleBlockBreakOrInteract(Block b, Player p, Cancellable c) {
        try {
            if (!plugin.getGames().isEmpty()) {
                RunningGame g = GameManager.getPlayerGame(this.plugin, p);
                if (g != null) {
                    if (g.isRunning()) {
                        c.setCancelled(true);
                        if (g.getArena().isInArena(b.getLocation()))
                            for (ArenaLayer al : g.getArena().getContent().values()) {
                                if (al.getMask().contains(b.getLocation())) {
                                    if (!g.onSpleefBlockDestroy(p, b, al.getY())) {
                                        c.setCancelled(true);
                                    }
                                    return;
                                }
                            }
                    } else {
                        c.setCancelled(true);
                    }
                }
            }
            Arena a;
            // Mask editing applies only to arenas in edit mode, for players with MANAGEMASKS, and
            // only on blocks that have an entry in the arena's temporary backup.
            if ((a = ArenaManager.findArenaByLocation(plugin, b.getLocation())) != null && a.isEditmode()) {
                if (plugin.getPermissionHandler().checkPermission(SpleefPermission.MANAGEMASKS, p)) {
                    if (a.getTempBackup().containsKey(b.getLocation())) {
                        // A right click on the block while holding the mask material is left
                        // untouched and not cancelled.
                        if ((p.getItemInHand().getType() == plugin.getMaskMaterial()) && ((c instanceof PlayerInteractEvent)) && (((PlayerInteractEvent) c).getAction() == Action.RIGHT_CLICK_BLOCK)) {
                            return;
                        }

                        // Toggle between the mask material and the backed-up original block
                        if (b.getType() == plugin.getMaskMaterial()) {
                            // A block currently showing the mask material gets its backed-up state
                            // forced back.
                            a.getTempBackup().get(b.getLocation()).update(true);
                        } else if (b.getType() == a.getTempBackup().get(b.getLocation()).getType()) {
                            // A block that still matches the backup's type becomes the mask
                            // material; any other type is left unchanged and the event is not
                            // cancelled.
                            b.setType(plugin.getMaskMaterial());
                        } else {
                            return;
                        }

                        // The event is cancelled so the toggle replaces the normal break or
                        // interaction.
                        c.setCancelled(true);
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


}
