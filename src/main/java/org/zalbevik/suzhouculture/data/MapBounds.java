/*
 * Holds the four edges of a map area as immutable values, set once and read through getters.
 */
package org.zalbevik.suzhouculture.data;

/** The visible map rectangle in latitude and longitude. */
public class MapBounds {
    /**
     * Fields are final, so a bounds object never changes after construction.
     */
    private final double topLatitude;
    private final double bottomLatitude;
    private final double leftLongitude;
    private final double rightLongitude;

    /**
     * The values are stored as given; the constructor does not check that top is above bottom or
     * that left is west of right.
     */
    public MapBounds(double topLatitude, double bottomLatitude, double leftLongitude,
            double rightLongitude) {
        this.topLatitude = topLatitude;
        this.bottomLatitude = bottomLatitude;
        this.leftLongitude = leftLongitude;
        this.rightLongitude = rightLongitude;
    }

    public double getTopLatitude() {
        return topLatitude;
    }

    public double getBottomLatitude() {
        return bottomLatitude;
    }

    public double getLeftLongitude() {
        return leftLongitude;
    }

    public double getRightLongitude() {
        return rightLongitude;
    }
}
