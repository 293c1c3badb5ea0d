// Stand-in for AChartEngine (not on Maven Central), with only the members the app calls; written from its callers.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

/**
 * Draws a dataset as lines into a rectangle, with the settings of its renderer.
 */
public class LineChart {

    public static void draw(Canvas canvas, int width, int height, float density, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer r) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12 * density);
        float left = 50 * density, top = 30 * density, right = width - 10 * density;
        float bottom = height - (40 + 16 * ((dataset.getSeriesCount() + 1) / 2)) * density;
        canvas.drawColor(r.marginsColor);
        // Ranges come only from the renderer, an empty or inverted one widened to one unit;
        // AChartEngine takes a range left unset from the series data.
        double xMin = r.xMin, xMax = r.xMax > r.xMin ? r.xMax : r.xMin + 1;
        double yMin = r.yMin, yMax = r.yMax > r.yMin ? r.yMax : r.yMin + 1;
        float sx = (float) ((right - left) / (xMax - xMin)), sy = (float) ((bottom - top) / (yMax - yMin));

        paint.setColor(r.labelsColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(r.chartTitle, width / 2f, top / 2, paint);
        canvas.drawText(r.xTitle, (left + right) / 2, bottom + 30 * density, paint);
        canvas.save();
        canvas.rotate(-90, 12 * density, (top + bottom) / 2);
        canvas.drawText(r.yTitle, 12 * density, (top + bottom) / 2, paint);
        canvas.restore();
        for (int i = 0; i <= r.xLabels; i++) {
            double x = xMin + (xMax - xMin) * i / Math.max(1, r.xLabels);
            float px = left + (float) ((x - xMin) * sx);
            paint.setColor(r.showGrid ? Color.LTGRAY : r.axesColor);
            canvas.drawLine(px, r.showGrid ? top : bottom, px, bottom + 4 * density, paint);
            paint.setColor(r.labelsColor);
            paint.setTextAlign(r.xLabelsAlign);
            canvas.drawText(String.format("%.1f", x), px, bottom + 16 * density, paint);
        }
        for (int i = 0; i <= r.yLabels; i++) {
            double y = yMin + (yMax - yMin) * i / Math.max(1, r.yLabels);
            float py = bottom - (float) ((y - yMin) * sy);
            paint.setColor(r.showGrid ? Color.LTGRAY : r.axesColor);
            canvas.drawLine(left - 4 * density, py, r.showGrid ? right : left, py, paint);
            paint.setColor(r.labelsColor);
            paint.setTextAlign(r.yLabelsAlign);
            canvas.drawText(String.format("%.2f", y), left - 6 * density, py + 4 * density, paint);
        }
        paint.setColor(r.axesColor);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            // A series without its own renderer reuses one by index modulo the renderer count;
            // AChartEngine's chart factory rejects a dataset and renderer with unequal series
            // counts.
            XYSeriesRenderer sr = r.getSeriesRendererAt(s % r.getSeriesRendererCount());
            paint.setColor(sr.color);
            paint.setStrokeWidth(2 * density);
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = left + (float) ((series.getX(i) - xMin) * sx);
                float py = bottom - (float) ((series.getY(i) - yMin) * sy);
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
                drawPoint(canvas, paint, sr, px, py, 3 * density);
            }
            canvas.drawPath(path, paint);
        }
        canvas.restore();

        // legend, two entries a row
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStrokeWidth(2 * density);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeriesRenderer sr = r.getSeriesRendererAt(s % r.getSeriesRendererCount());
            float lx = left + (s % 2) * (right - left) / 2, ly = bottom + (48 + 16 * (s / 2)) * density;
            paint.setColor(sr.color);
            canvas.drawLine(lx, ly - 4 * density, lx + 20 * density, ly - 4 * density, paint);
            drawPoint(canvas, paint, sr, lx + 10 * density, ly - 4 * density, 3 * density);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(dataset.getSeriesAt(s).getTitle(), lx + 26 * density, ly, paint);
        }
    }

    private static void drawPoint(Canvas canvas, Paint paint, XYSeriesRenderer sr, float x, float y, float size) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(sr.fillPoints ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        switch (sr.pointStyle) {
            case CIRCLE:
                canvas.drawCircle(x, y, size, paint);
                break;
            case SQUARE:
                canvas.drawRect(x - size, y - size, x + size, y + size, paint);
                break;
            case X:
                canvas.drawLine(x - size, y - size, x + size, y + size, paint);
                canvas.drawLine(x - size, y + size, x + size, y - size, paint);
                break;
            default:
                Path p = new Path();
                p.moveTo(x, y - size);
                if (sr.pointStyle == PointStyle.DIAMOND) p.lineTo(x + size, y);
                p.lineTo(x + size, y + size);
                if (sr.pointStyle == PointStyle.DIAMOND) p.lineTo(x, y + size);
                p.lineTo(x - size, sr.pointStyle == PointStyle.DIAMOND ? y : y + size);
                p.close();
                canvas.drawPath(p, paint);
        }
        paint.setStyle(style);
    }
}
