/*
 * Each run samples every player's position for a camping check and counts how many players stand
 * above the current highest removable layer. Positions go into a per-player sliding window. A
 * player whose whole window stays within the arena's anti-camp radius is warned and then moved two
 * blocks down. When at most one player is above that layer, a countdown runs across successive
 * runs, then clears the layer, steps down to the next one and may award the laggard achievement.
 * Either check can be switched off between runs through the disable methods.
 */
package de.bellarel.bcspleef.game;

import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.arena.ArenaLayer;
import de.bellarel.bcspleef.stats.SpleefAchievement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AntiCampTask extends BukkitRunnable {

    private final BCSpleefPlugin plugin;
    private final RunningGame game;
    /**
     * Sliding window of sampled positions per player; once checking has begun it holds nine
     * entries at each check, because the oldest one is dropped after every check.
     */
    private final HashMap<Player, ArrayList<Location>> locs;
    /**
     * Consecutive still checks per player; a player's entry is removed as soon as a check finds
     * that they moved far enough.
     */
    private final HashMap<Player, Integer> warnings;
    /**
     * Used only to scale the teleport threshold as 5 * (ticks / 20) with integer division: 20
     * gives 5, 40 gives 10, and any value under 20 gives 0.
     */
    private final int ticks;
    /**
     * Layer whose height decides who counts as above; it becomes null once only the lowest layer
     * is left below it, which ends layer deletion and the counting of players above.
     */
    private ArenaLayer lastHighestLayer;
    /**
     * Deletion countdown state: -1 means idle, any other value is the number of steps left before
     * the layer is cleared.
     */
    private int secondsToRemove;
    private int removedLayers;
    /**
     * Name of the single player who was above every deleted layer so far; the backslash value
     * means no one has been recorded yet.
     */
    private String laggard;
    /**
     * Once true, the laggard achievement can no longer be earned in this game.
     */
    private boolean laggard_locked;
    private boolean layer_delete_logic;
    private boolean anticamp_logic;

    public AntiCampTask(BCSpleefPlugin plugin, RunningGame g, int ticks) {
        this.plugin = plugin;
        this.game = g;
        this.locs = new HashMap<Player, ArrayList<Location>>();
        this.ticks = ticks;
        this.warnings = new HashMap<Player, Integer>();
        // Starts from the layer stored under the largest key; Collections.max throws
        // NoSuchElementException if the arena has no layers.
        this.lastHighestLayer = g.getArena().getContent().get(Collections.max(g.getArena().getContent().keySet()));
        this.secondsToRemove = -1;
        this.removedLayers = 0;
        this.laggard_locked = false;
        this.laggard = "\\";
        this.anticamp_logic = true;
        this.layer_delete_logic = plugin.getConfig().getBoolean("anticamp_delete_layers", true);
    }

    @Override
    public void run() {
        ArrayList<Player> upper = new ArrayList<Player>();
        for (Player p : game.getPlayers()) {
            if (anticamp_logic) {
                if (!locs.containsKey(p)) {
                    locs.put(p, new ArrayList<Location>());
                }
                // The sample keeps only the world and coordinates, so yaw and pitch play no part
                // in the distance checks.
                locs.get(p).add(new Location(p.getWorld(),
                        p.getLocation().getX(),
                        p.getLocation().getY(),
                        p.getLocation().getZ()));
                // Checking starts only once nine samples exist. The newest sample is the current
                // spot itself, so at least one older sample must lie at least the radius away for
                // the player to count as moved.
                if (locs.get(p).size() > 8) {
                    boolean moved = false;
                    for (Location l : locs.get(p)) {
                        // The radius flag is parsed on every comparison, so a non-numeric value
                        // throws NumberFormatException here.
                        if (l.distance(p.getLocation()) >= Integer.parseInt(
                                game.getArena().getFlags().get(Arena.FLAG.ANTI_CAMP_RADIUS))) {
                            moved = true;
                            break;
                        }
                    }
                    synchronized (this.warnings) {
                        if (moved) {
                            if (this.warnings.containsKey(p)) {
                                this.warnings.remove(p);
                            }
                        }
                        if (!moved) {
                            if (this.warnings.containsKey(p)) {
                                this.warnings.put(p, this.warnings.get(p) + 1);
                                // Example with ticks 20: the first still check stores 1 and sends
                                // the warning, and later ones raise the count. The sixth
                                // consecutive still check reaches 6, which is above 5, so the
                                // player is teleported, and every further still check teleports
                                // again.
                                if (this.warnings.get(p) > 5 * (ticks / 20)) {
                                    Location l = p.getLocation().clone();
                                    l.setY(l.getY() - 2D);
                                    p.teleport(l);
                                    plugin.getMessageHandler().sendInfoMsg(SpleefMessage.TELEPORTED_BECAUSE_CAMPING,
                                            p);
                                }
                            } else {
                                plugin.getMessageHandler().sendInfoMsg(SpleefMessage.ANTICAMP_WARNING,
                                        p,
                                        5 + "",
                                        game.getArena().getFlags().get(Arena.FLAG.ANTI_CAMP_RADIUS));
                                this.warnings.put(p, 1);
                            }
                        }
                        // Dropping the oldest sample keeps the window at nine entries for the next
                        // check.
                        locs.get(p).remove(0);
                    }
                }
            }
            // Players above the layer are counted even with anti-camp logic off, because layer
            // deletion depends on this list.
            if (lastHighestLayer != null && lastHighestLayer.getY() < p.getLocation().getY()) {
                upper.add(p);
            }
        }
        // With more than one player above the layer, the countdown pauses at its current value
        // instead of resetting.
        if (layer_delete_logic && lastHighestLayer != null && upper.size() <= 1) {
            // Trace: the first qualifying run sets 10, the next runs count 9 down to 6 silently,
            // announce 5 down to 2, send the one-step warning at 1, and clear the layer at 0.
            if (this.secondsToRemove < 0) {
                this.secondsToRemove = 10;
            } else {
                this.secondsToRemove--;
                if (this.secondsToRemove <= 5) {
                    if (this.secondsToRemove < 1) {
                        this.secondsToRemove = -1;
                        lastHighestLayer.clearLayer(this.plugin);
                        plugin.getMessageHandler().sendInfoMsg(SpleefMessage.LAYER_HAS_BEEN_DELETED,
                                new ArrayList<Player>(upper));
                        this.removedLayers++;
                        if (plugin.getAchievementManager() != null) {
                            // Each deletion with one player above keeps the laggard open if that
                            // player is the first recorded or the same name as before. A deletion
                            // with nobody above, or with a different player, locks it for the rest
                            // of the game.
                            if ((!this.laggard_locked)
                                    && (!upper.isEmpty())
                                    && (this.laggard.equals("\\") || this.laggard.equals(upper.get(0).getName()))) {
                                this.laggard = upper.get(0).getName();
                                // Only layers above the lowest can be deleted. With five layers
                                // the award takes four deletions, which is every removable layer;
                                // with three or fewer layers more than two deletions can never
                                // happen.
                                if (this.removedLayers >= this.game.getArena().getContent().size() - 1
                                        && this.removedLayers > 2) {
                                    this.laggard_locked = true;
                                    plugin.runAchievementTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            // upper is the list built in this run, so the deferred
                                            // task unlocks for the player who was above this
                                            // deletion.
                                            plugin.getAchievementManager().unlock(
                                                    SpleefAchievement.LAGGARD,
                                                    upper.get(0));
                                        }
                                    });
                                }
                            } else {
                                this.laggard_locked = true;
                            }
                        }
                        // next highest layer below the cleared one, never the lowest layer
                        ArenaLayer newMaxLayer = null;
                        for (Integer y : this.game.getArena().getContent().keySet()) {
                            if (newMaxLayer == null
                                    || (y > newMaxLayer.getY())) {
                                if (y < this.lastHighestLayer.getY()
                                        && !y.equals(Collections.min(this.game.getArena().getContent().keySet()))) {
                                    newMaxLayer = this.game.getArena().getContent().get(y);
                                }
                            }
                        }
                        // Example with layer keys 10, 20 and 30: clearing 30 moves on to 20;
                        // clearing 20 finds nothing below it except the excluded lowest key, so
                        // null is stored.
                        this.lastHighestLayer = newMaxLayer;
                    } else if (this.secondsToRemove == 1) {
                        plugin.getMessageHandler().sendInfoMsg(SpleefMessage.LAYER_WILL_BE_DELETED_IN_ONE,
                                new ArrayList<Player>(upper)
                        );
                    } else {
                        plugin.getMessageHandler().sendInfoMsg(SpleefMessage.LAYER_WILL_BE_DELETED_IN,
                                new ArrayList<Player>(upper),
                                secondsToRemove + ""
                        );
                    }
                }
            }
        }
    }

    /**
     * The flag is read on each run, so camping checks stop from the next run on.
     */
    public void disableAnticampLogic() {
        this.anticamp_logic = false;
    }

    /**
     * Also read on each run; a countdown in progress simply stops advancing.
     */
    public void disableLayerDeleteLogic() {
        this.layer_delete_logic = false;
    }
}
