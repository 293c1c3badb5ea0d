// Stand-in for MPAndroidChart 2.x (not on Maven Central), with only the members the app calls; written from its callers.
package com.github.mikephil.charting.data;

/**
 * Lines of y values over their index.
 */
public class LineData extends ChartData<float[]> {

    private final float[][] lines;

    public LineData(float[]... lines) {
        this.lines = lines;
    }

    public float[][] getLines() {
        return lines;
    }
}
