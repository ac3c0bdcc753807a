/*
 * Saves and loads an arena's layers as a gzip-compressed text file under the plugin's data folder,
 * one Base64-encoded value per line. writeArenaContent writes a format version line. Then, for
 * each layer, it writes the type, y, the minimum and maximum corners, a payload that depends on
 * the type, and, for every type except BLOCKS, a list of mask locations. readArenaContent reads
 * the same sequence back into a map keyed by y. Both methods must keep the same line order and the
 * same "</>END</>" terminator, because the terminator is the reader's only way to find where a
 * list ends. deleteArenaData removes the file.
 */
package de.bellarel.bcspleef.arena;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import de.bellarel.bccore.utils.BlockStateSerialization;
import de.bellarel.bccore.utils.LocationConverter;
import de.bellarel.bcspleef.BCSpleefPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class ArenaContentIO
{
    
    /**
     * Throws FileNotFoundException when the arena has no file. Returns null when the first line is
     * not the encoded version "1". Otherwise it returns one layer per y value.
     */
    public static Map<Integer, ArenaLayer> readArenaContent(BCSpleefPlugin plugin,int arenaId) throws FileNotFoundException,IOException
    {
        Map<Integer, ArenaLayer> content = new HashMap<Integer, ArenaLayer>();
        
        // Reverses the writer's stack in the opposite order: file, then gzip, then characters,
        // then lines.
        BufferedReader br = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(new File(buildArenaFilePath(plugin,arenaId)
            )))));
        
        // read file format: first line holds the arena content file format version
        //                   this is used to decide what to do in case of old arena file formats
        
        String fileFormat = br.readLine();
        
        // Compares the encoded form directly, so the version line never needs decoding.
        if (!fileFormat.equals(Base64Coder.encodeString("1"))){
            //wrong arena format!
            br.close();
            return null;
        }
        
        // The followings lines describe the separat layer buildings of the arena
        
        while (true) {
            String s = br.readLine();
            // Every layer record starts with an encoded type name, which is never empty. So end of
            // file, or a blank line, is what ends the layer list.
            if (s==null || s.equals("")){
                break;
            }
            // valueOf throws IllegalArgumentException for a type name that is not a LAYER_TYPE
            // constant.
            ArenaLayer.LAYER_TYPE type = ArenaLayer.LAYER_TYPE.valueOf(Base64Coder.decodeString(s));
            // The type, y, minimum corner and maximum corner are read in the same order
            // writeArenaContent writes them.
            int y = Integer.parseInt(Base64Coder.decodeString(br.readLine()));
            Location minL = LocationConverter.getLocation(Base64Coder.decodeString(br.readLine()), plugin);
            Location maxL = LocationConverter.getLocation(Base64Coder.decodeString(br.readLine()), plugin);
            // this is a temp var to hold different content objects
            Object lcontent = null;
            // For BLOCKS the mask is rebuilt from the stored block locations, because the writer
            // stores no separate mask for that type.
            List<Location> mask = new ArrayList<Location>();
            String temp = "";
            
            switch (type)
            {
                case BLOCKS:
                    lcontent = new ArrayList<BlockState>();
                    List<BlockState> al = (ArrayList) lcontent;
                    //read all BlockStates
                    
                    while (!(temp=Base64Coder.decodeString(br.readLine())).equals("</>END</>"))
                    {
                        BlockState bs = BlockStateSerialization.deserialize(plugin,temp);
                        al.add(bs);
                        mask.add(bs.getLocation());
                    }
                    
                    break;
                    
                case FILLED:
                    // FILLED reads exactly one BlockState line, with no terminator.
                    lcontent = BlockStateSerialization.deserialize(plugin,Base64Coder.decodeString(br.readLine()));
                    break;
                    
                // MIXED_FROM and RANDOM_FROM share the list format with BLOCKS but add nothing to
                // the mask, since their mask is stored after the list.
                case MIXED_FROM:
                case RANDOM_FROM:
                    lcontent = new ArrayList<BlockState>();
                    al = (ArrayList) lcontent;
                    //read all BlockStates
                    
                    while (!(temp=Base64Coder.decodeString(br.readLine())).equals("</>END</>"))
                    {
                        BlockState bs = BlockStateSerialization.deserialize(plugin,temp);
                        al.add(bs);
                    }
                    break;
            }
            
            // The WOOL, CLAY and GLASS types have no case in the switch above, so lcontent stays
            // null and only their mask is read. This matches the writer, which writes no payload
            // for them.
            if (type!=ArenaLayer.LAYER_TYPE.BLOCKS)
            {
                // Read mask
                while (!(temp=Base64Coder.decodeString(br.readLine())).equals("</>END</>"))
                {
                    mask.add(LocationConverter.getLocation(temp,plugin));
                }
            }
            
            // The selection's world is taken from the minimum corner.
            ArenaLayer l = new ArenaLayer(new CuboidSelection(minL.getWorld(),minL,maxL),y,type,lcontent,mask);
            // A second layer with the same y replaces the first one in the map.
            content.put(y,l);
        }
        
        br.close();
        
        return content;
        
    }
    
    /**
     * Convenience overload that takes the id and layer map from the arena.
     */
    public static void writeArenaContent(BCSpleefPlugin plugin,Arena arena)
    {
        writeArenaContent(plugin,arena.getId(),arena.getContent());
    }
    
    /**
     * Failures are only logged at SEVERE. The caller gets no exception and no return value to tell
     * it that writing failed.
     */
    public static void writeArenaContent(BCSpleefPlugin plugin,int arenaId,Map<Integer, ArenaLayer> content)
    {
        try
        {
            File f = new File(buildArenaFilePath(plugin,arenaId));
            
            // Creates the ArenaData directory and an empty file only when the file is missing.
            if (!f.exists()){
                new File(getArenaFileRootPath(plugin)).mkdirs();
                f.createNewFile();
            }
            
            // FileOutputStream without append truncates any earlier content, so every call
            // rewrites the whole file.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(f))));
            
            // write file format version
            writer.println(Base64Coder.encodeString("1"));
            
            // Layers are written in the map's iteration order. The reader keys them by y again, so
            // that order does not matter.
            for (ArenaLayer al : content.values())
            {
                
                // write layer information
                writer.println(Base64Coder.encodeString(al.getType().toString()));
                writer.println(Base64Coder.encodeString(al.getY()+""));
                
                writer.println(Base64Coder.encodeString(LocationConverter.getString(al.getSelection().getMinimumPoint())));
                writer.println(Base64Coder.encodeString(LocationConverter.getString(al.getSelection().getMaximumPoint())));
                
                switch (al.getType())
                {
                    case BLOCKS:
                        
                        // BLOCKS content must be an ArrayList of BlockState, or this cast throws
                        // ClassCastException.
                        for (BlockState bs : (ArrayList<BlockState>) al.getContent())
                        {
                            writer.println(Base64Coder.encodeString(BlockStateSerialization.serialize(bs)));
                        }
                        // The terminator is encoded like every other line, which is why the reader
                        // compares it after decoding.
                        writer.println(Base64Coder.encodeString("</>END</>"));
                        
                        break;
                        
                    case FILLED:
                        // write single BlockState
                        writer.println(Base64Coder.encodeString(BlockStateSerialization.serialize((BlockState)al.getContent())));
                        break;
                        
                    case MIXED_FROM:
                    case RANDOM_FROM:
                        // write BlockStates
                        for (BlockState bs : (ArrayList<BlockState>) al.getContent())
                        {
                            writer.println(Base64Coder.encodeString(BlockStateSerialization.serialize(bs)));
                        }
                        
                        writer.println(Base64Coder.encodeString("</>END</>"));
                        break;
                    // The WOOL, CLAY and GLASS types write no payload, only the mask that follows.
                    case MIXED_WOOL:
                        break;
                    case RANDOM_WOOL:
                        break;
                    case MIXED_CLAY:
                        break;
                    case RANDOM_CLAY:
                        break;
                    case MIXED_GLASS:
                        break;
                    case RANDOM_GLASS:
                        break;
                    default:
                        break;
                }
                
                // Every type except BLOCKS stores its mask explicitly, ended by the terminator.
                if (al.getType()!=ArenaLayer.LAYER_TYPE.BLOCKS)
                {
                    // Write mask
                    for (Location l : al.getMask())
                    {
                        writer.println(Base64Coder.encodeString(LocationConverter.getString(l)));
                    }
                    
                    writer.println(Base64Coder.encodeString("</>END</>"));
                }
                
            }
            // Closing also writes the gzip trailer. A file left unclosed could not be fully
            // decompressed by readArenaContent.
            writer.close();
            // PrintWriter keeps its write errors to itself; checkError tells of them.
            if (writer.checkError()) {
                // This exception is caught just below and only logged.
                throw new IOException("Could not write " + f);
            }
            
        } catch (IOException ex)
        {
            Logger.getLogger(ArenaContentIO.class.getName()).log(Level.SEVERE,null,ex);
        }
    }

    /**
     * Does nothing when the file is absent. The boolean result of delete is ignored.
     */
    public static void deleteArenaData(BCSpleefPlugin plugin, int arenaID)
    {
        File f = new File (buildArenaFilePath(plugin,arenaID));
        if (f.exists()){
            f.delete();
        }
    }
    

    /**
     * For example, arena 7 maps to <data folder>/ArenaData/Arena7.bcsdata.
     */
    private static String buildArenaFilePath(BCSpleefPlugin plugin,int arenaId)
    {
        return plugin.getDataFolder() + File.separator + "ArenaData" + File.separator + "Arena" + arenaId + ".bcsdata";
    }
    
    private static String getArenaFileRootPath(BCSpleefPlugin plugin)
    {
        // Parent directory of every arena file. writeArenaContent creates it on demand.
        return plugin.getDataFolder() + File.separator + "ArenaData";
    }
    
}
