// Stand-in for the SQLibrary plugin (lib.PatPeter.SQLibrary), written for this project's calls.
package lib.PatPeter.SQLibrary;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin SQLibrary; other plugins open their connections with {@link MySQL}.
 */
public class SQLibrary extends JavaPlugin {
}
