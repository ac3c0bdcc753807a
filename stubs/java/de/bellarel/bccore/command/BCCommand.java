// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.command;

import de.bellarel.bccore.message.BCMessage;
import de.bellarel.bccore.permission.BCPermission;

/**
 * A sub command such as "/spleef join": its name, the head commands it belongs to, what it needs
 * and its texts.
 */
public interface BCCommand {

  String getName();

  String[] getHeadCommands();

  BCPermission[] getRequiredPermissions();

  /** The description shown in the command list, from the plugin's language file. */
  BCMessage getHelpMessage();

  /** The usage, e.g. "/spleef join <name|id>". */
  String getCommandHelp();

  /** Bounds of the argument count after the command name. */
  int getMinArgs();

  int getMaxArgs();

  boolean isMustBePlayer();
}
