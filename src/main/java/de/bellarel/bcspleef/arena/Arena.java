package de.bellarel.bcspleef.arena;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import de.bellarel.bccore.io.BCPluginReference;
import de.bellarel.bccore.io.yaml.clazz.BCYamlClass;
import de.bellarel.bccore.io.yaml.clazz.BCYamlKey;
import de.bellarel.bccore.io.yaml.clazz.event.BCEventHandler;
import de.bellarel.bccore.io.yaml.clazz.event.BCYamlLoadEvent;
import de.bellarel.bccore.io.yaml.clazz.event.BCYamlSaveEvent;
import de.bellarel.bccore.utils.BlockAction;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.game.RunningGame;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/**
 * A spleef arena. Its settings are stored in the arenas file, its layers in its own content file
 * (see {@link ArenaContentIO}), written on every full save and read after loading.
 */
@BCYamlClass(filename = "arenas", root = "Arenas", version = 1)
public class Arena {

    /**
     * The settings of an arena, each stored as a string.
     */
    public enum FLAG {

        RESPAWN_LOC, WINNER_LOC, MIN_PLAYER, MAX_PLAYER, AUTOSTART, ANTI_CAMP_RADIUS, PLAYER_VOTE,
        GAMEMODE_ROTATION, FEE, COUNTDOWN;
    }

    @BCYamlKey(generated = true)
    private int id = -1;
    private String name = "";
    private boolean enabled;
    private boolean editmode;
    private Map<FLAG, String> flags = new HashMap<>();
    private List<String> gamemodes = new ArrayList<>();
    /**
     * Prize amount by place.
     */
    private Map<Integer, Integer> prizes = new HashMap<>();
    @BCPluginReference
    private BCSpleefPlugin plugin;

    /**
     * Layers by their y value.
     */
    private transient Map<Integer, ArenaLayer> content = new HashMap<>();
    private transient RunningGame arenaGame;
    /**
     * The original blocks of the layers' footprints while the mask editor is open.
     */
    private transient Map<Location, BlockState> tempBackup = new HashMap<>();
    /**
     * The mode of the next (or just created) game. A locked mode is kept for one game instead of
     * being chosen by the rotation.
     */
    private transient String nextmode;
    private transient boolean gamemodeLocked;

    /**
     * Used when loading.
     */
    public Arena() {
    }

    /**
     * An arena holding only the default flags of the config. The locations stay unset unless the
     * config gives them.
     *
     * @param plugin the plugin instance
     */
    public Arena(BCSpleefPlugin plugin) {
        this.plugin = plugin;
        for (FLAG f : FLAG.values()) {
            String value = plugin.getConfig().getString("DefaultConfig." + f.name());
            if (value != null) {
                flags.put(f, value);
            }
        }
    }

    /**
     * A new arena with a BLOCKS layer for each level of the selection that holds blocks, and the
     * classic game mode.
     *
     * @param name the name of the arena
     * @param sel the selection around the arena
     * @param plugin the plugin instance
     */
    public Arena(String name, CuboidSelection sel, BCSpleefPlugin plugin) {
        this(plugin);
        this.name = name;
        gamemodes.add("classic");
        for (CuboidSelection layerSel : findLayers(sel)) {
            int y = layerSel.getMinimumPoint().getBlockY();
            content.put(y, new ArenaLayer(layerSel, y, null));
        }
    }

    /**
     * Finds the levels of a selection that hold a block other than air.
     *
     * @param sel the selection
     * @return one selection of the full x/z footprint per such level
     */
    public static CuboidSelection[] findLayers(CuboidSelection sel) {
        List<CuboidSelection> layers = new ArrayList<>();
        World w = sel.getWorld();
        Location min = sel.getMinimumPoint();
        Location max = sel.getMaximumPoint();
        for (int y = min.getBlockY(); y <= max.getBlockY(); y++) {
            for (Block b : getBlocks(sel, y)) {
                if (b.getType() != Material.AIR) {
                    layers.add(new CuboidSelection(w, new Location(w, min.getBlockX(), y, min.getBlockZ()),
                            new Location(w, max.getBlockX(), y, max.getBlockZ())));
                    break;
                }
            }
        }
        return layers.toArray(new CuboidSelection[0]);
    }

    /**
     * The blocks of the selection's x/z footprint at height y.
     */
    private static List<Block> getBlocks(CuboidSelection sel, int y) {
        List<Block> blocks = new ArrayList<>();
        Location min = sel.getMinimumPoint();
        Location max = sel.getMaximumPoint();
        for (int x = min.getBlockX(); x <= max.getBlockX(); x++) {
            for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++) {
                blocks.add(sel.getWorld().getBlockAt(x, y, z));
            }
        }
        return blocks;
    }

    /**
     * Reads the layers after loading. An arena without a content file has none.
     */
    @BCEventHandler
    public void onArenaLoad(BCYamlLoadEvent e) {
        try {
            content = ArenaContentIO.readArenaContent(plugin, id);
        } catch (FileNotFoundException ex) {
            // no content file: no layers
        } catch (IOException ex) {
            Logger.getLogger(Arena.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the layers on a full save, once the id is known.
     */
    @BCEventHandler
    public void onArenaSave(BCYamlSaveEvent e) {
        ArenaContentIO.writeArenaContent(plugin, this);
    }

    /**
     * Tests whether a location lies within the footprint of the layers and not below the lowest
     * layer.
     *
     * @param l the location
     * @return whether the location is in this arena
     */
    public boolean isInArena(Location l) {
        if (content.isEmpty()) {
            return false;
        }
        ArenaLayer lowest = content.get(Collections.min(content.keySet()));
        Location min = lowest.getSelection().getMinimumPoint();
        Location max = lowest.getSelection().getMaximumPoint();
        return l.getWorld().equals(lowest.getSelection().getWorld())
                && l.getBlockX() >= min.getBlockX() && l.getBlockX() <= max.getBlockX()
                && l.getBlockZ() >= min.getBlockZ() && l.getBlockZ() <= max.getBlockZ()
                && l.getY() >= lowest.getY();
    }

    /**
     * Queues the blocks that rebuild every layer, as its type says, and starts the block task.
     */
    @SuppressWarnings("unchecked")
    public void resetArenaContent() {
        Random r = new Random();
        for (ArenaLayer al : content.values()) {
            List<BlockState> states = null;
            Material coloured = null;
            switch (al.getType()) {
                case BLOCKS:
                    for (BlockState bs : (List<BlockState>) al.getContent()) {
                        plugin.getWaitingBlockActions().add(new BlockAction(bs.getLocation(), bs.getType(), bs.getRawData()));
                    }
                    continue;
                case FILLED:
                    states = Collections.singletonList((BlockState) al.getContent());
                    break;
                case MIXED_FROM:
                case RANDOM_FROM:
                    states = (List<BlockState>) al.getContent();
                    break;
                default:
                    // wool, clay and glass take a colour (data 0-15)
                    String type = al.getType().name();
                    coloured = type.endsWith("WOOL") ? Material.WOOL : type.endsWith("CLAY") ? Material.STAINED_CLAY : Material.STAINED_GLASS;
            }
            // MIXED types pick per block, the others once for the whole layer
            boolean mixed = al.getType().name().startsWith("MIXED");
            int choices = coloured != null ? 16 : states.size();
            int pick = r.nextInt(choices);
            for (Location l : al.getMask()) {
                if (mixed) {
                    pick = r.nextInt(choices);
                }
                plugin.getWaitingBlockActions().add(coloured != null ? new BlockAction(l, coloured, (byte) pick)
                        : new BlockAction(l, states.get(pick).getType(), states.get(pick).getRawData()));
            }
        }
        plugin.getBlockActionTask().startIfNotRunning();
    }

    /**
     * Reads the BLOCKS layers again from the world, within their masks.
     */
    public void updateContent() {
        for (Map.Entry<Integer, ArenaLayer> e : content.entrySet()) {
            ArenaLayer al = e.getValue();
            if (al.getType() == ArenaLayer.LAYER_TYPE.BLOCKS) {
                ArenaLayer updated = new ArenaLayer(al.getSelection(), al.getY(), al.getMask());
                updated.updateMask();
                e.setValue(updated);
            }
        }
    }

    /**
     * Backs up every block of the layers' footprints and shows the mask locations in the mask
     * material.
     */
    public void loadMaskEditor() {
        for (ArenaLayer al : content.values()) {
            for (Block b : getBlocks(al.getSelection(), al.getY())) {
                tempBackup.put(b.getLocation(), b.getState());
                if (al.getMask().contains(b.getLocation())) {
                    b.setType(plugin.getMaskMaterial());
                }
            }
        }
    }

    /**
     * Makes each layer's mask the footprint locations that show the mask material. A BLOCKS layer
     * takes its blocks from the backup. Layers left without a mask are dropped.
     */
    public void saveMask() {
        for (Iterator<ArenaLayer> it = content.values().iterator(); it.hasNext();) {
            ArenaLayer al = it.next();
            List<Location> mask = new ArrayList<>();
            for (Block b : getBlocks(al.getSelection(), al.getY())) {
                if (b.getType() == plugin.getMaskMaterial()) {
                    mask.add(b.getLocation());
                }
            }
            if (mask.isEmpty()) {
                it.remove();
                continue;
            }
            al.getMask().clear();
            al.getMask().addAll(mask);
            if (al.getType() == ArenaLayer.LAYER_TYPE.BLOCKS) {
                List<BlockState> states = new ArrayList<>();
                for (Block b : getBlocks(al.getSelection(), al.getY())) {
                    states.add(tempBackup.get(b.getLocation()));
                }
                al.setContent(states);
                al.updateMask();
            }
        }
    }

    /**
     * Puts every backed-up block back and clears the backup.
     */
    public void closeMaskEditor() {
        for (BlockState bs : tempBackup.values()) {
            bs.update(true);
        }
        tempBackup.clear();
    }

    /**
     * Creates the game of the next mode, which registers itself with this arena. Unless a mode
     * was locked, the next mode is chosen by the GAMEMODE_ROTATION flag: "random" any, otherwise
     * the one after the last.
     *
     * @return the new game
     */
    public RunningGame createGame() {
        if (!gamemodeLocked) {
            nextmode = "random".equals(flags.get(FLAG.GAMEMODE_ROTATION))
                    ? gamemodes.get(new Random().nextInt(gamemodes.size()))
                    : gamemodes.get((gamemodes.indexOf(nextmode) + 1) % gamemodes.size());
        }
        gamemodeLocked = false;
        try {
            return RunningGame.MODES.get(nextmode).getConstructor(Arena.class, BCSpleefPlugin.class).newInstance(this, plugin);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not create a game of mode " + nextmode, ex);
        }
    }

    /**
     * Keeps the mode set with {@link #setNextmode} for the next game.
     */
    public void lockGamemode() {
        gamemodeLocked = true;
    }

    public String getNextmode() {
        return nextmode;
    }

    public void setNextmode(String nextmode) {
        this.nextmode = nextmode;
    }

    public RunningGame getArenaGame() {
        return arenaGame;
    }

    public void setArenaGame(RunningGame arenaGame) {
        this.arenaGame = arenaGame;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEditmode() {
        return editmode;
    }

    public void setEditmode(boolean editmode) {
        this.editmode = editmode;
    }

    public Map<FLAG, String> getFlags() {
        return flags;
    }

    public List<String> getGamemodes() {
        return gamemodes;
    }

    public Map<Integer, Integer> getPrizes() {
        return prizes;
    }

    public Map<Integer, ArenaLayer> getContent() {
        return content;
    }

    public Map<Location, BlockState> getTempBackup() {
        return tempBackup;
    }
}
