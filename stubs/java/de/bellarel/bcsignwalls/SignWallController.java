// Stand-in for the sign-wall plugin bcsignwalls (de.bellarel.bcsignwalls), written for this project's calls.
package de.bellarel.bcsignwalls;

/**
 * Draws the walls of one registered wall type.
 */
public interface SignWallController {

  /**
   * Writes the signs of a wall, with {@link SignWall#setSign}.
   */
  void drawWall(SignWall wall);
}
