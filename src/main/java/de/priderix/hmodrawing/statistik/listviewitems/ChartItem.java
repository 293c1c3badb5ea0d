package de.priderix.hmodrawing.statistik.listviewitems;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

/**
 * A list row that shows one chart of its data.
 */
public abstract class ChartItem {

    /**
     * Subclasses draw this data in getView.
     */
    protected ChartData<?> mChartData;

    public ChartItem(ChartData<?> cd) {
        this.mChartData = cd;
    }

    public abstract int getItemType();

    public abstract View getView(int position, View convertView, Context c);
}
