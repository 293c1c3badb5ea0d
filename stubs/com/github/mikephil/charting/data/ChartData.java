// Stand-in for MPAndroidChart 2.x (not on Maven Central), with only the members the app calls; written from its callers.
package com.github.mikephil.charting.data;

public abstract class ChartData<T> {
}
