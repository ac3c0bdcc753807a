/*
 * Classic spleef rules: players spawn on random free spots above the top layer, break blocks, and
 * drop out when they fall; the last one left wins. A break in the lowest layer records who broke
 * that X/Z column in blockDestroyers. A fall below the lowest layer through that column is then
 * credited as a knockout in the inherited knockouts map, which drives the achievement checks. An
 * anti-camp task ticks from game start until stop. onPlayerLeft assigns places and ends the game,
 * and the win achievement hooks let subclass modes reuse this flow.
 */
package de.bellarel.bcspleef.game.modes;

import de.bellarel.bccore.achievement.BCAchievement;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.arena.ArenaLayer;
import de.bellarel.bcspleef.game.AntiCampTask;
import de.bellarel.bcspleef.game.RunningGame;
import de.bellarel.bcspleef.stats.SpleefAchievement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class ClassicGame extends RunningGame {
    
    /**
     * Keyed by "x z" block coordinates; a break at (12, 40, -3) is stored under "12 -3". A later
     * break in the same column replaces the player, and entries are not removed in these classes.
     */
    protected final Map<String, OfflinePlayer> blockDestroyers = new HashMap<String, OfflinePlayer>();
    protected final AntiCampTask antiCampTask;
    
    public ClassicGame(Arena arena, BCSpleefPlugin plugin) {
        super(arena, plugin);
        // Subclass constructors may change this task's settings here, before onGameStart schedules
        // it.
        this.antiCampTask = new AntiCampTask(plugin, this, 20);
    }
    
    @Override
    public void onGameStart() {
        // No delay and a period of 20 ticks, so once a second at the standard tick rate.
        antiCampTask.runTaskTimer(plugin, 0, 20);
    }
    
    @Override
    public void onGameStop() {
        // The task is only scheduled once the game has started.
        if (running) {
            antiCampTask.cancel();
        }
    }
    
    @Override
    public boolean onSpleefBlockDestroy(Player p, Block b, int layer) {
        b.setType(Material.AIR);
        // Only lowest-layer breaks are recorded, with the keys of arena content compared against
        // block Y values.
        if (b.getY() == Collections.min(arena.getContent().keySet())) {
            blockDestroyers.put(b.getLocation().getBlockX() + " " + b.getLocation().getBlockZ(), p);
        }
        return true;
    }
    
    @Override
    public void onPlayerFallout(Player p) {
        // The key uses the faller's current block X/Z, so it only matches while they are still
        // over the column they fell through.
        final String key = p.getLocation().getBlockX() + " " + p.getLocation().getBlockZ();
        // This counts as a knockout only if someone broke this column and the player is below the
        // lowest layer; otherwise it is a plain fallout.
        if (blockDestroyers.containsKey(key)
                && Collections.min(arena.getContent().keySet()) > p.getLocation().getY()) {
            
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.PLAYER_KNOCKOUT,
                    new ArrayList<>(players),
                    p.getName(),
                    blockDestroyers.get(key).getName());
            if (plugin.getAchievementManager() != null) {
                // All flags are computed before this knockout is added to knockouts below, so
                // sizes count earlier knockouts: size 4 means this is the destroyer's fifth, size
                // 9 their tenth.
                final boolean first_shove = knockouts.isEmpty();
                final boolean first_knockout = !knockouts.containsKey(blockDestroyers.get(key));
                final boolean unbelievable = knockouts.containsKey(blockDestroyers.get(key)) && knockouts.get(blockDestroyers.get(key)).size() == 4;
                final boolean godlike = knockouts.containsKey(blockDestroyers.get(key)) && knockouts.get(blockDestroyers.get(key)).size() == 9;
                // True when the faller had earlier knocked out the current destroyer and the two
                // are different players.
                final boolean mutually = knockouts.containsKey(p) && !p.getName().equals(blockDestroyers.get(key).getName()) && knockouts.get(p).contains(blockDestroyers.get(key));
                // The destroyer is read now too: a later break in this column replaces it.
                final OfflinePlayer destroyer = blockDestroyers.get(key);
                // The unlocks run off the main thread and use only the values captured above.
                plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {
                    @Override
                    public void run() {
                        if (first_shove) {
                            plugin.getAchievementManager().unlock(SpleefAchievement.FIRST_SHOVE, destroyer, p.getName());
                        }
                        if (first_knockout) {
                            plugin.getAchievementManager().unlock(SpleefAchievement.FIRST_KNOCKOUT, destroyer, p.getName());
                        }
                        if (unbelievable) {
                            plugin.getAchievementManager().unlock(SpleefAchievement.UNBELIEVABLE, destroyer);
                        }
                        if (godlike) {
                            plugin.getAchievementManager().unlock(SpleefAchievement.GODLIKE, destroyer);
                        }
                        if (mutually) {
                            plugin.getAchievementManager().unlock(SpleefAchievement.MUTUALLY, destroyer, p.getName());
                            plugin.getAchievementManager().unlock(SpleefAchievement.MUTUALLY, p, destroyer.getName());
                        }
                    }
                });
            }
            
            // Updated after the flags were captured, so the scheduled task never sees this
            // knockout in its flags.
            if (!knockouts.containsKey(blockDestroyers.get(key))) {
                knockouts.put(blockDestroyers.get(key), new ArrayList<>());
            }
            knockouts.get(blockDestroyers.get(key)).add(p);
            
        } else {
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.PLAYER_FALLOUT,
                    new ArrayList<>(players), p.getName());
        }
        // The flag is true when players holds exactly one entry at this moment.
        removePlayer(p, players.size() == 1);
    }
    
    @Override
    public void onPlayerLeft(Player p) {
        if (running) {
            // The size counts the players still in the game: with none left p wins, with one left
            // p takes second and the remaining player is removed, and with two left p takes third.
            switch (players.size()) {
                case 0:
                    win(p);
                    break;
                case 1:
                    if (plugin.getConfig().getBoolean("enable_effects")) {
                        p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1, 1);
                    }
                    place2 = p;
                    removePlayer(players.get(0), true);
                    break;
                case 2:
                    if (plugin.getConfig().getBoolean("enable_effects")) {
                        p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1, 1);
                    }
                    place3 = p;
                    break;
                default:
                    if (plugin.getConfig().getBoolean("enable_effects")) {
                        p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1, 1);
                    }
                    break;
            }
        } else {
            // Before the game runs, an emptied lobby stops the game (a mode's listener or task
            // with it) and detaches it from the arena and from the plugin's game list.
            if (players.isEmpty()) {
                onGameStop();
                arena.setArenaGame(null);
                plugin.getGames().remove(this);
            }
        }
    }
    
    /**
     * Records first place and broadcasts the win, naming the arena by its name or, if that is null
     * or empty, by its id. Then it stops the game, queues the achievement checks and plays the
     * optional effects.
     */
    private void win(final Player p) {
        place1 = p;
        plugin.getMessageHandler().sendBroadcastMsg(SpleefMessage.PLAYER_WIN,
                p.getName(),
                (arena.getName() == null || arena.getName().equals("")) ? arena.getId() + "" : arena.getName());
        stopGame("Win " + p.getName());
        
        plugin.runAchievementTask(new Runnable() {
            @Override
            public void run() {
                plugin.getAchievementManager().unlock(getWinAchievement(), p);
                
                Map<BCAchievement, Integer> counts = plugin.getAchievementManager().getAchievementCounts(p);
                // The master achievement needs a win achievement count of at least 50, read in the
                // same task after this win's unlock.
                if (counts.containsKey(getWinAchievement()) && counts.get(getWinAchievement()) >= 50) {
                    plugin.getAchievementManager().unlock(getWinMasterAchievement(), p);
                }
                
                // Champion: p is the only player with any knockouts, and leftPlayers holds more
                // than two entries.
                if (knockouts.size() == 1 && knockouts.keySet().contains(p) && leftPlayers.size() > 2) {
                    plugin.getAchievementManager().unlock(SpleefAchievement.CHAMPION, p);
                }
            }
        });
        
        if (plugin.getConfig().getBoolean("enable_effects")) {
            Firework fw = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
            FireworkMeta fwm = fw.getFireworkMeta();
            Random r = new Random();
            // rt is 1 to 4, mapping to ball, large ball, burst and star; BALL is also the starting
            // value.
            final int rt = r.nextInt(4) + 1;
            FireworkEffect.Type type = FireworkEffect.Type.BALL;
            if (rt == 1) {
                type = FireworkEffect.Type.BALL;
            }
            if (rt == 2) {
                type = FireworkEffect.Type.BALL_LARGE;
            }
            if (rt == 3) {
                type = FireworkEffect.Type.BURST;
            }
            if (rt == 4) {
                type = FireworkEffect.Type.STAR;
            }
            FireworkEffect effect = FireworkEffect.builder().flicker(r.nextBoolean()).withColor(Color.RED).withFade(Color.YELLOW).with(type).trail(r.nextBoolean()).build();
            fwm.addEffect(effect);
            fwm.setPower(1);
            fw.setFireworkMeta(fwm);
            p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
        }
    }
    
    /**
     * Each mode overrides these two hooks so that win() unlocks that mode's own achievements.
     */
    protected SpleefAchievement getWinAchievement() {
        return SpleefAchievement.WIN_CLASSIC;
    }
    
    protected SpleefAchievement getWinMasterAchievement() {
        return SpleefAchievement.WIN_CLASSIC_MASTER;
    }
    
    @Override
    public void onPlayerAdd(Player p) {
        int attempts = 0;
        Location l = null;
        do {
            attempts++;
            // Picks a random mask block of the layer with the highest key and tests the spot one
            // above it.
            ArenaLayer max = arena.getContent().get(Collections.max(arena.getContent().keySet()));
            l = max.getMask().get((int) (Math.random() * max.getMask().size()));
            l = new Location(l.getWorld(), l.getBlockX(), l.getBlockY() + 1, l.getBlockZ());
        } while (!(l.getBlock().getType() == Material.AIR && (new Location(l.getWorld(), l.getBlockX(), l.getBlockY() + 1, l.getBlockZ())).getBlock().getType() == Material.AIR) && attempts < 500);
        // Adding 0.5 to X and Z centres the player on the block.
        p.teleport(new Location(l.getWorld(), l.getBlockX() + 0.5, l.getBlockY(), l.getBlockZ() + 0.5));
    }
    
    @Override
    public void onPlayerAddDone(Player p) {
    }
    
    @Override
    public void onPlayerLeave(Player p) {
    }
    
    @Override
    public String getMode() {
        return "classic";
    }
}
