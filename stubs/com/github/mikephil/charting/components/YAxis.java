// Stand-in for MPAndroidChart 2.x (not on Maven Central), with only the members the app calls; written from its callers.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class YAxis {

    public Typeface typeface;
    public int labelCount = 5;
    public Float axisMinValue;
    public boolean drawGridLines = true;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * force is ignored here, unlike the library.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
