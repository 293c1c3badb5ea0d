/*
 * Writes double arrays to the debug log under the tag "Print", one line per array or per matrix
 * row.
 */
package de.priderix.hmodrawing.hilfsklassen;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug output of computed values.
 */
public class Print {

    static final String TAG = "Print";

    public static void printArray(double[] array) {
        Log.d(TAG, Arrays.toString(array));
    }

    public static void printEnergyList(double[][] energien) {
        for (double[] zeile : energien) {
            printArray(zeile);
        }
    }
}
