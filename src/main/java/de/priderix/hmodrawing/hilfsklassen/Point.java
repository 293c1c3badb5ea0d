package de.priderix.hmodrawing.hilfsklassen;

/**
 * A point on the drawing screen in pixels.
 */
public class Point {

    public float x;
    public float y;

    /**
     * The fields default to 0, so this gives the point (0, 0).
     */
    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
