package de.priderix.hmodrawing.hilfsklassen;

/**
 * Distance and direction between two screen points (y grows downward).
 */
public class Winkel {

    public static float calculatingDistanceBetweenToPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Direction from point 1 to point 2 in degrees, 0 along +x, turning toward +y, in [0, 360).
     */
    public static long calculateAngle(int x1, int y1, int x2, int y2) {
        long winkel = Math.round(Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
        // Rounding can give 360, which the modulo maps to 0. Example: (0,0) to (0,-10) gives -90,
        // returned as 270.
        return (winkel + 360) % 360;
    }
}
