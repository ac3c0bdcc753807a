// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore;

import de.bellarel.bccore.command.BCCommandExecutor;
import de.bellarel.bccore.io.yaml.DefaultBCYamlIO;
import de.bellarel.bccore.message.BCMessageHandler;
import de.bellarel.bccore.permission.BCPermissionHandler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base of a plugin built on bcCore: it holds the plugin's message and permission handlers and
 * knows the loaded bcCore plugin.
 */
public abstract class BCCore extends JavaPlugin {

  private BCMessageHandler messageHandler;
  private BCPermissionHandler permissionHandler;
  private BCCorePlugin corePlugin;

  /**
   * Sets the message handler and finds the loaded bcCore plugin.
   *
   * @return false when that bcCore's version is lower than minVersion
   */
  public boolean initCore(String name, BCMessageHandler messageHandler, int minVersion) {
    this.messageHandler = messageHandler;
    corePlugin = (BCCorePlugin) getServer().getPluginManager().getPlugin("bcCore");
    return Integer.parseInt(corePlugin.getDescription().getVersion()) >= minVersion;
  }

  /** Makes the config file complete: the IO writes the default file or its new keys. */
  public void setFullConfig(DefaultBCYamlIO config) {
    config.writeDefaults();
  }

  /** Sets the executor on every command of the plugin's description. */
  public void setCommandExecutor(BCCommandExecutor executor) {
    for (String command : getDescription().getCommands().keySet()) {
      getCommand(command).setExecutor(executor);
    }
  }

  public BCMessageHandler getMessageHandler() {
    return messageHandler;
  }

  public BCPermissionHandler getPermissionHandler() {
    return permissionHandler;
  }

  public void setPermissionHandler(BCPermissionHandler permissionHandler) {
    this.permissionHandler = permissionHandler;
  }

  /** The bcCore plugin, whose message handler holds the texts of {@code CoreMessage}. */
  public BCCorePlugin getCorePlugin() {
    return corePlugin;
  }
}
