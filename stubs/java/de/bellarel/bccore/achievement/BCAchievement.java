// Stand-in for bcCore's achievement.BCAchievement, written for this project's calls.
package de.bellarel.bccore.achievement;

import de.bellarel.bccore.message.BCMessage;

/**
 * An achievement a plugin offers: its stored id, its points, the texts of its title and
 * description, and how repeated unlocks are treated.
 */
public interface BCAchievement {

  /**
   * What a repeated unlock does, and when the player is told.
   */
  enum State {
    /** Counted and told once; repeats are ignored. */
    NOT_REPEATING,
    /** Every unlock counts; the player is told the first time only. */
    REPEATING_FIRST_TIME,
    /** Every unlock counts and is told. */
    REPEATING_EVERY,
    /** Every unlock counts; the player is never told. */
    REPEATING_SILENT
  }

  String getAchievementId();

  int getValue();

  BCMessage getTitle();

  BCMessage getMessage();

  State getState();
}
