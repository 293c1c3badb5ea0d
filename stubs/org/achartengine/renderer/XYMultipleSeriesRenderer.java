// Stand-in for AChartEngine (not on Maven Central), with only the members the app calls; written from its callers.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each chart setting the app passes in a field and renders nothing, unlike AChartEngine's
 * renderer, which draws the chart from them.
 */
public class XYMultipleSeriesRenderer {

    final List<XYSeriesRenderer> renderers = new ArrayList<>();
    String chartTitle = "", xTitle = "", yTitle = "";
    /**
     * Unset bounds stay 0 here; AChartEngine fits unset axes to the data.
     */
    double xMin, xMax, yMin, yMax;
    int axesColor, labelsColor, marginsColor;
    int xLabels = 5, yLabels = 5;
    boolean showGrid;
    Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public void setXTitle(String xTitle) {
        this.xTitle = xTitle;
    }

    public void setYTitle(String yTitle) {
        this.yTitle = yTitle;
    }

    public void setXAxisMin(double xMin) {
        this.xMin = xMin;
    }

    public void setXAxisMax(double xMax) {
        this.xMax = xMax;
    }

    public void setYAxisMin(double yMin) {
        this.yMin = yMin;
    }

    public void setYAxisMax(double yMax) {
        this.yMax = yMax;
    }

    public void setAxesColor(int axesColor) {
        this.axesColor = axesColor;
    }

    public void setLabelsColor(int labelsColor) {
        this.labelsColor = labelsColor;
    }

    public void setMarginsColor(int marginsColor) {
        this.marginsColor = marginsColor;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    // the stand-in draws no zoom buttons and does not zoom
    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setZoomEnabled(boolean horizontal, boolean vertical) {
    }
}
