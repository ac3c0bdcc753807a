// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.message;

/**
 * A text of a language file, found by its id.
 */
public interface BCMessage {

  /** The key of the text in the language file. */
  String getId();
}
