// Stand-in for AChartEngine (not on Maven Central), with only the members the app calls; written from its callers.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.LineChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Shows a line chart of the dataset: a line per series in its colour and point style, the axes
 * with their ranges, titles and labels, and a legend.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LineChart.draw(canvas, getWidth(), getHeight(), getResources().getDisplayMetrics().density, dataset, renderer);
    }
}
