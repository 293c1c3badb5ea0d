/*
 * Shows statistics computed from every row of the stats table: the row count, drawn versus not
 * drawn rows, summed calculation time, the largest center count and the rows with hetero atoms.
 * onCreate sets up the toolbar, keeps the screen on, reports a screen view to the analytics
 * tracker, then reads the table in one pass and writes the totals into four text views. The
 * toolbar's up arrow acts like the back button.
 */
package de.priderix.hmodrawing.statistik;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.senddata.SendDataObj;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class StatistikActivity extends AppCompatActivity {
	
	private StorageDBOpenHelper dbOpenHelper;
	private static final String TAG = StatistikActivity.class.getSimpleName();
	
	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistic);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		dbOpenHelper = new StorageDBOpenHelper(this);
		
		/*
		 * Keep the screen on
		 */
		getWindow().getDecorView().getRootView().setKeepScreenOn(true);
		
		Tracker t;
    	t = ((MainApp) getApplication()).getDefaultTracker();
    	t.setScreenName(TAG);
    	t.enableAutoActivityTracking(true);
    	t.send(new HitBuilders.ScreenViewBuilder().build());
    	// The screen view is reported under the class's simple name.
    	mTracker = t;
		
		TextView tvAmountCount = null;
		TextView tvAmount2 = null;
		TextView tvAmount3 = null;
		TextView tvAmount4 = null;
		
		tvAmountCount = (TextView)findViewById(R.id.tvStatsAmountCount);
		tvAmount2 = (TextView)findViewById(R.id.tvStatsAmount2);
		tvAmount3 = (TextView)findViewById(R.id.tvStatsAmount3);
		tvAmount4 = (TextView)findViewById(R.id.tvStatsAmount4);
		
		List<SendDataObj> SendList = new ArrayList<SendDataObj>();
		
		// Running totals filled row by row below; if the query throws they keep whatever was
		// counted so far, and the text views at the end are still set.
		long totalTime = 0;
		int drawedMolecules = 0;
		int notDrawedMolecules = 0;
		int totalSend = 0;
		int sendMax = 0;
		int heteroAtoms = 0;
		
		try{
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			String myQuery = "SELECT * FROM stats ";
			if (myQuery.toLowerCase().startsWith("select "))
			{
				Cursor c = db.rawQuery(myQuery, new String[0]);
				// The row count is shown at once and again in the last summary line.
				totalSend = c.getCount();

				tvAmountCount.setText(totalSend + "");

				while (c.moveToNext())
				{
					//Create a new data object
					SendDataObj dataobj = new SendDataObj(this);

					//Lese Daten aus DB
					for (int i = 0; i < c.getColumnCount(); i++)
					{
						// Indices follow the column order of CREATE_STATS_TABLE: id, centers,
						// calctime, time, then the eight flags. A null or non-numeric value makes
						// parseInt or parseLong throw, which ends the whole loop in the catch.
						if(i == 0)
							dataobj.setId(Integer.parseInt(c.getString(i)));
						if(i == 1){
							dataobj.setCenters(Integer.parseInt(c.getString(i)));
							// Keeps the largest centers value seen; rows with 6, 10 and 8 give 10.
							if(dataobj.getCenters() > sendMax){
								sendMax = dataobj.getCenters();
							}
						}
						if(i == 2){
							dataobj.setCalctime(Long.parseLong(c.getString(i)));
							// Sums calctime over all rows; rows with 120 and 80 give 200.
							totalTime += dataobj.getCalctime();
						}
						if(i == 3)
							dataobj.setTime(Long.parseLong(c.getString(i)));
						if(i == 4)
							dataobj.setIsAnnulene(Integer.parseInt(c.getString(i)));
						if(i == 5)
							dataobj.setIsChain(Integer.parseInt(c.getString(i)));
						if(i == 6)
							dataobj.setIsMoebius(Integer.parseInt(c.getString(i)));
						if(i == 7){
							dataobj.setIsHetero(Integer.parseInt(c.getString(i)));
							// Counts a row when the object reports the hetero flag set after
							// setIsHetero.
							if(dataobj.isHetero()) heteroAtoms++;
						}
						if(i == 8){
							dataobj.setIsDrawed(Integer.parseInt(c.getString(i)));
							// Every row lands in exactly one of the two counters, so drawn plus
							// not drawn equals the rows read.
							if(dataobj.isDrawed()) drawedMolecules++;
							else notDrawedMolecules++;
						}
						if(i == 9)
							dataobj.setIsSend(Integer.parseInt(c.getString(i)));
						if(i == 10)
							dataobj.setIsArrived(Integer.parseInt(c.getString(i)));
						if(i == 11)
							dataobj.setIsAntiPauli(Integer.parseInt(c.getString(i)));
					}
				}
				c.close();
			}
			else
			{
				db.execSQL(myQuery);
			}
			// Closing the helper as well releases the connection opened here.
			db.close();
			dbOpenHelper.close();
		} catch(Exception e){
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		
		// Each string resource takes its two format arguments in the order passed here.
		tvAmount2.setText("" + getResources().getString(R.string.stats11stats, drawedMolecules, notDrawedMolecules));
		tvAmount3.setText("" + getResources().getString(R.string.stats12stats, totalTime, sendMax));
		tvAmount4.setText("" + getResources().getString(R.string.stats13stats, heteroAtoms, totalSend));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar up arrow enabled in onCreate arrives here and is handled as a back
			// press.
			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
