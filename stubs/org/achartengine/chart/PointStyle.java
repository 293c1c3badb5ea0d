// Stand-in for AChartEngine (not on Maven Central), with only the members the app calls; written from its callers.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE, DIAMOND, TRIANGLE, SQUARE, X
}
