// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/**
 * A firework explosion's look; fireworks have no effect here.
 */
public final class FireworkEffect {

  /** Explosion shapes. */
  public enum Type {
    BALL, BALL_LARGE, STAR, BURST, CREEPER
  }

  private final boolean flicker;
  private final boolean trail;
  private final List<Color> colors;
  private final List<Color> fadeColors;
  private final Type type;

  private FireworkEffect(Builder b) {
    this.flicker = b.flicker;
    this.trail = b.trail;
    this.colors = b.colors;
    this.fadeColors = b.fadeColors;
    this.type = b.type;
  }

  public static Builder builder() {
    return new Builder();
  }

  /** Builds a FireworkEffect. */
  public static final class Builder {
    private boolean flicker;
    private boolean trail;
    private final List<Color> colors = new ArrayList<>();
    private final List<Color> fadeColors = new ArrayList<>();
    private Type type = Type.BALL;

    public Builder with(Type type) {
      this.type = type;
      return this;
    }

    public Builder flicker(boolean flicker) {
      this.flicker = flicker;
      return this;
    }

    public Builder trail(boolean trail) {
      this.trail = trail;
      return this;
    }

    public Builder withColor(Color color) {
      colors.add(color);
      return this;
    }

    public Builder withFade(Color color) {
      fadeColors.add(color);
      return this;
    }

    /**
     * This stub builds an effect even when no colour was added, unlike Bukkit, which throws
     * IllegalStateException for an effect without colours.
     */
    public FireworkEffect build() {
      return new FireworkEffect(this);
    }
  }
}
