// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.utils;

/**
 * A queued change of a block, carried out later (a limited number per tick).
 */
public abstract class AbstractBlockAction {

  public abstract void execute();
}
