package de.bellarel.bcspleef.arena;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import de.bellarel.bccore.utils.BlockAction;
import de.bellarel.bcspleef.BCSpleefPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/**
 * One horizontal layer of an arena at height y. It holds a mask of locations and content whose
 * class depends on the layer type.
 */
public class ArenaLayer
{
    
    public enum LAYER_TYPE
    {
        
        BLOCKS,
        FILLED,
        MIXED_WOOL,
        RANDOM_WOOL,
        MIXED_CLAY,
        RANDOM_CLAY,
        MIXED_GLASS,
        RANDOM_GLASS,
        MIXED_FROM,
        RANDOM_FROM,
    }
    private final CuboidSelection selection;
    private final int y;
    private final LAYER_TYPE type;
    private final List<Location> mask;
    
    //BLOCKS:      List<BlockState>
    //FILLED:      BlockState
    //MIXED_FROM:  List<BlockState>
    //RANDOM_FROM: List<BlockState>
    private Object content;

    /**
     * Constructor for BLOCKS layers based on current state of the world.
     *
     * @param selection 3D selection of the arena layer
     * @param y y-coordinate of the layer
     * @param mask A mask as list of locations. If this one is null, an mask same
     * to the current state of the world will be genrated
     */
    public ArenaLayer(CuboidSelection selection, int y, List<Location> mask)
    {
        this.selection = selection;
        this.y=y;
        this.type=LAYER_TYPE.BLOCKS;
        
        // A null mask means the mask is built from the non-air blocks currently in the world.
        boolean generateMask = mask==null;
        
        this.mask = generateMask?(new ArrayList<Location>()):mask;
        
        this.content = new ArrayList<BlockState>();
        
        // Scans only height y across the selection's x/z footprint. For example, a 3×4 selection
        // checks 12 blocks.
        for (int i=0;i<selection.getWidth();i++){
            for (int j=0;j<selection.getLength();j++){
                Block b = selection.getWorld().getBlockAt(i+selection.getMinimumPoint().getBlockX(), y,j+selection.getMinimumPoint().getBlockZ());
                if (b.getType()!=Material.AIR){
                    ((ArrayList<BlockState>) content).add(b.getState());
                    
                    // With a supplied mask, content still takes every non-air block, including
                    // ones outside the mask, until updateMask trims them.
                    if (generateMask){
                        this.mask.add(b.getLocation());
                    }
                }
            }
        }
    }

    /**
     * Constructor for special layer types
     *
     * @param selection 3D selection of the arena layer
     * @param y y-coordinate of the layer
     * @param type special layer type
     * @param content content according to special layer type
     * @param mask A mask as list of locations. If this one is null, an mask same
     * to the current state of the world will be genrated
     */
    public ArenaLayer(CuboidSelection selection, int y, LAYER_TYPE type,Object content, List<Location> mask)
    {
        this.selection = selection;
        this.y=y;
        this.type = type;
        this.content = content;
        
        boolean generateMask = mask==null;
        
        // Uses the same scan as the BLOCKS constructor, but only to build the mask. The content is
        // kept as passed in.
        if (generateMask){
            this.mask = new ArrayList<Location>();
            for (int i=0;i<selection.getWidth();i++){
                for (int j=0;j<selection.getLength();j++){
                    Block b = selection.getWorld().getBlockAt(i+selection.getMinimumPoint().getBlockX(), y,j+selection.getMinimumPoint().getBlockZ());
                    if (b.getType()!=Material.AIR){
                        this.mask.add(b.getLocation());
                    }
                }
            }
        }
        else
        {
            this.mask=mask;
        }
    }
    
    /**
     * Only BLOCKS layers are trimmed. The loop runs backwards so that removing by index does not
     * skip the next element. Matching relies on Location equality.
     */
    public void updateMask()
    {
        if (type==LAYER_TYPE.BLOCKS)
        {
            // remove BlockStates that are not longer in the defined mask
            for (int i = ((ArrayList<BlockState>) content).size()-1;i>=0;i--)
            {
                if (!mask.contains(((ArrayList<BlockState>) content).get(i).getLocation())){
                    ((ArrayList<BlockState>) content).remove(i);
                }
            }
        }
    }
    
    
    /**
     * Queues air for every mask location, then starts the block task. The layer's content is left
     * untouched.
     */
    public void clearLayer(BCSpleefPlugin plugin)
    {
        for (Location l : mask)
        {
            plugin.getWaitingBlockActions().add(new BlockAction(l,Material.AIR,null));
        }
        
        plugin.getBlockActionTask().startIfNotRunning();
    }

    public List<Location> getMask()
    {
        return mask;
    }

    public CuboidSelection getSelection()
    {
        return selection;
    }

    public int getY()
    {
        return y;
    }

    public LAYER_TYPE getType()
    {
        return type;
    }

    public Object getContent()
    {
        return content;
    }

    /**
     * The content is not checked against the type. Callers must pass the class listed for that
     * type above.
     */
    public void setContent(Object content)
    {
        this.content = content;
    }
    
}
