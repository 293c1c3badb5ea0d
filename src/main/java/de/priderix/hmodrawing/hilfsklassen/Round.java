package de.priderix.hmodrawing.hilfsklassen;

/**
 * Rounds half up to a number of decimal places; three by default, which also makes numerically
 * degenerate eigenvalues exactly equal.
 */
public class Round {

    public static double round(double wert) {
        return round(wert, 3);
    }

    /**
     * Halves round toward positive infinity: round(2.5, 0) is 3.0 and round(-2.5, 0) is -2.0.
     */
    public static double round(double wert, int stellen) {
        double faktor = Math.pow(10, stellen);
        // + 0.0 turns -0.0 into 0.0
        return Math.round(wert * faktor) / faktor + 0.0;
    }
}
