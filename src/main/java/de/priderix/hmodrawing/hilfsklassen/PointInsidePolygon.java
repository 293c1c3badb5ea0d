package de.priderix.hmodrawing.hilfsklassen;

/**
 * Ray casting: a point is inside when a ray from it crosses the polygon's edges an odd number of times.
 */
public class PointInsidePolygon {

    public static boolean isInside(Point[] polygon, int n, Point p) {
        boolean inside = false;
        // Only the first n points count. j trails i, so the last edge joins point n-1 to point 0.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            // The y test rules out horizontal edges, so the division never divides by zero.
            if ((polygon[i].y > p.y) != (polygon[j].y > p.y)
                    && p.x < (polygon[j].x - polygon[i].x) * (p.y - polygon[i].y) / (polygon[j].y - polygon[i].y) + polygon[i].x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
