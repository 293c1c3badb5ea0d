// Stand-in for MPAndroidChart 2.x (not on Maven Central), with only the members the app calls; written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/**
 * Draws the lines of its LineData with the axes it is given.
 */
public class LineChart extends View {

    private static final int[] COLORS = {Color.BLUE, Color.RED, Color.GREEN, Color.MAGENTA};
    private final XAxis xAxis = new XAxis();
    /**
     * axisRight is kept but never drawn in this stub; MPAndroidChart draws a labelled right axis
     * unless it is disabled.
     */
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private LineData data;
    private String description = "";
    private boolean drawGridBackground = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    // the stand-in draws at once
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float pad = 30 * getResources().getDisplayMetrics().density;
        float left = pad, top = pad / 2, right = getWidth() - pad, bottom = getHeight() - pad;
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // Only the left axis typeface is applied and the x axis one is ignored, unlike
        // MPAndroidChart, where each axis uses its own.
        paint.setTypeface(axisLeft.typeface);
        paint.setTextSize(pad / 3);
        // With no data only the grid background shows; MPAndroidChart draws its no-data text
        // instead.
        if (data == null) return;
        float min = axisLeft.axisMinValue != null ? axisLeft.axisMinValue : Float.MAX_VALUE, max = -Float.MAX_VALUE;
        int count = 2;
        for (float[] line : data.getLines()) {
            count = Math.max(count, line.length);
            for (float y : line) {
                if (axisLeft.axisMinValue == null) min = Math.min(min, y);
                max = Math.max(max, y);
            }
        }
        if (max <= min) max = min + 1;
        for (int i = 0; i < axisLeft.labelCount; i++) {
            float value = min + (max - min) * i / Math.max(1, axisLeft.labelCount - 1);
            float y = bottom - (bottom - top) * i / Math.max(1, axisLeft.labelCount - 1);
            paint.setColor(Color.LTGRAY);
            if (axisLeft.drawGridLines) canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.format("%.1f", value), 2, y, paint);
        }
        paint.setColor(Color.DKGRAY);
        float axisY = xAxis.position == XAxis.XAxisPosition.BOTTOM ? bottom : top;
        if (xAxis.drawAxisLine) canvas.drawLine(left, axisY, right, axisY, paint);
        for (int i = 0; i < count; i++) {
            float x = left + (right - left) * i / (count - 1);
            paint.setColor(Color.LTGRAY);
            if (xAxis.drawGridLines) canvas.drawLine(x, top, x, bottom, paint);
        }
        paint.setStrokeWidth(3);
        for (int l = 0; l < data.getLines().length; l++) {
            float[] line = data.getLines()[l];
            paint.setColor(COLORS[l % COLORS.length]);
            for (int i = 1; i < line.length; i++) {
                canvas.drawLine(left + (right - left) * (i - 1) / (count - 1), bottom - (bottom - top) * (line[i - 1] - min) / (max - min),
                        left + (right - left) * i / (count - 1), bottom - (bottom - top) * (line[i] - min) / (max - min), paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawText(description, right - paint.measureText(description), bottom + pad / 2, paint);
    }
}
