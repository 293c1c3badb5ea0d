package de.priderix.hmodrawing.dynwertecalc;

import android.support.v7.app.AppCompatActivity;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * Base of the chart screens: builds the renderer, its settings and the dataset of a line chart.
 */
public abstract class AbstractDemoChart extends AppCompatActivity {

    /**
     * One series renderer per colour, with the point style of the same index.
     */
    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // styles must be at least as long as colors. Renderer i draws series i of the dataset.
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * The axis ranges are fixed to the limits passed in.
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
                                    double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /**
     * One series per title, with the x and y values of the same index.
     */
    protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // xValues and yValues need one entry per title. Each y array must be at least as long as
        // its x array; extra y values are ignored.
        for (int i = 0; i < titles.length; i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] x = xValues.get(i);
            double[] y = yValues.get(i);
            for (int k = 0; k < x.length; k++) {
                series.add(x[k], y[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }
}
