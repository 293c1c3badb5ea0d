/*
 * Builds one line-chart row for a chart list. The constructor loads a font from the app's assets.
 * getView then inflates or reuses a row view, styles its LineChart, binds this item's chart data
 * and starts an X animation.
 */
package de.priderix.hmodrawing.statistik.listviewitems;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;

import de.priderix.hmodrawing.R;

public class LineChartItem extends ChartItem {

	private Typeface mTf;

	public LineChartItem(ChartData<?> cd, Context c) {
		super(cd);

		// The font is read from assets once per item rather than once per bind, and all three axes
		// share it.
		mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
	}

	@Override
	public int getItemType() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, Context c) {

		ViewHolder holder;

		// A null convertView means there is no recycled row to reuse. Otherwise the holder stored
		// as the view's tag gives the chart without another findViewById.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(c).inflate(
					R.layout.list_item_linechart, null);
			holder.chart = (LineChart) convertView.findViewById(R.id.chart);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// apply styling
		holder.chart.setDescription("");
		holder.chart.setDrawGridBackground(false);
		
		XAxis xAxis = holder.chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTf);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		
		YAxis leftAxis = holder.chart.getAxisLeft();
		leftAxis.setTypeface(mTf);
		// Five labels are requested without forcing that count exactly, and both Y axes start at
		// zero.
		leftAxis.setLabelCount(5, false);
		leftAxis.setAxisMinValue(0f);
		
		YAxis rightAxis = holder.chart.getAxisRight();
		rightAxis.setTypeface(mTf);
		rightAxis.setLabelCount(5, false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setAxisMinValue(0f);

		// set data
		holder.chart.setData((LineData) mChartData);

		// Styling, data and this 750 ms animation run on every bind, so a recycled row shows this
		// item's chart and not the one it last held.
		holder.chart.animateX(750);

		return convertView;
	}

	private static class ViewHolder {
		LineChart chart;
	}
}
