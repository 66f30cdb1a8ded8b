package com.torlaria.atmosphere;

/**
 * A season and how far through it the level is (0..1).
 *
 * @param progress fraction of the season elapsed
 */
public record SeasonState(Season season, float progress) {
    /** Mid-spring: the point of the year with no seasonal bias. */
    public static final SeasonState NEUTRAL = new SeasonState(Season.SPRING, 0.5F);

    /**
     * Seasonal warmth from -1 (midwinter) to 1 (midsummer); 0 at mid-spring and mid-autumn.
     */
    public float warmth() {
        double year = (season.ordinal() + progress) / 4.0;
        return (float) Math.sin(2.0 * Math.PI * (year - 0.125));
    }
}
