// Stand-in for AChartEngine (not on Maven Central), with only the members the app calls; written from its callers.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    int color;
    /**
     * AChartEngine defaults to POINT instead.
     */
    PointStyle pointStyle = PointStyle.CIRCLE;
    boolean fillPoints;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }
}
