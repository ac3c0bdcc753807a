// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.message;

/**
 * The texts of bcCore itself, kept in bcCore's own language file; the command executor says them.
 */
public enum CoreMessage implements BCMessage {
  MUST_BE_EXECUTED_AS_PLAYER,
  NO_PERMISSION,
  UNKNOWN_COMMAND,
  USAGE,
  HELP_HEADER;

  @Override
  public String getId() {
    return name().toLowerCase();
  }
}
