package de.priderix.hmodrawing.hilfsklassen;

import android.content.Context;

/**
 * Turns density-independent pixels into pixels of this display.
 */
public class Density {

    private float density;

    public Density(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The result is truncated: 10 dp at density 2.75 gives 27 pixels, not 28.
     */
    public int getScaledPixel(float dp) {
        return (int) (dp * density);
    }
}
