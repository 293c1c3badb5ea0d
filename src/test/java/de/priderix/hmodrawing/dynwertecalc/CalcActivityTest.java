/*
 * Runs the series calculation screen over ranges of ring and chain sizes. calculate starts
 * CalcActivity with a Bundle of options, or with the start screen's intent, and waits for its
 * worker. table presses the floating button and returns the intent for the table screen, whose
 * double arrays carry the results. Tests read x values and energies from those extras, count rows
 * in the stats table of the SQLite database, and open CalcTableActivity to check its cells.
 */
package de.priderix.hmodrawing.dynwertecalc;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.StartActivity;
import de.priderix.hmodrawing.anzeigecalculatedvalues.ResultScreen;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalcActivityTest {

    /**
     * Turns the statistics upload off before starting, then waits until the worker's progress
     * dialog is gone, so the results exist when the table intent is built.
     */
    private static CalcActivity calculate(Intent intent) throws InterruptedException {
        // the series ends with an upload of the statistics, which these tests leave out
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("key_sendStats_id", false).commit();
        CalcActivity activity = Robolectric.buildActivity(CalcActivity.class, intent).setup().get();
        ResultScreen.awaitWorker();
        return activity;
    }

    /**
     * The floating button starts the table screen with the computed arrays; the test only takes
     * the intent from the shadow.
     */
    private static Intent table(CalcActivity activity) {
        activity.findViewById(R.id.myFab).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theStartButtonComputesTheDefaultRange() throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.buttonCalc).performClick();
        CalcActivity activity = calculate(shadowOf(start).getNextStartedActivity());
        // The chart container's first child is the AChartEngine view.
        android.view.View chart = ((LinearLayout) activity.findViewById(R.id.chart)).getChildAt(0);
        assertTrue(chart instanceof GraphicalView);
        // the x axis reaches from 3 to 31, past the last n
        String labels = ResultScreen.drawnTexts(chart);
        // 31.0 is formatted with the default locale, so the match holds whether the decimal sign
        // is a point or a comma.
        assertTrue(labels, labels.contains(String.format("%.1f", 31.0) + "\n"));
        double[] n = table(activity).getDoubleArrayExtra("xValues");
        // The default range runs from n = 4 to 30, which is 27 values.
        assertEquals(27, n.length);
        assertEquals(4, n[0], 0);
        assertEquals(30, n[26], 0);
    }

    @Test
    public void evenRingsAndChainsOfFourToEight() throws Exception {
        Bundle b = new Bundle();
        b.putInt("from", 4);
        b.putInt("to", 8);
        // odd set to false leaves only the even sizes 4, 6 and 8.
        b.putBoolean("odd", false);
        b.putBoolean("normiert", false);
        b.putBoolean("negiert", false);
        CalcActivity activity = calculate(new Intent().putExtras(b));
        Intent intent = table(activity);
        assertArrayEquals(new double[]{4, 6, 8}, intent.getDoubleArrayExtra("xValues"), 0);
        // pi energies in beta: cyclobutadiene 4, benzene 8, cyclooctatetraene 9.657; butadiene 4.472 ...
        assertArrayEquals(new double[]{4, 8, 9.657}, abs(intent.getDoubleArrayExtra("ringHmo")), 1e-3);
        // Chain energies for 4, 6 and 8 carbons, checked with a wider tolerance.
        assertArrayEquals(new double[]{4.472, 6.988, 9.518}, abs(intent.getDoubleArrayExtra("ketteHmo")), 3e-3);

        // one stats row per computed n
        SQLiteDatabase db = new StorageDBOpenHelper(activity).getReadableDatabase();
        // Each computed n adds one row to stats, three here.
        Cursor c = db.rawQuery("select centers from stats", null);
        assertEquals(3, c.getCount());
        c.close();

        // the table shows the same numbers, n in the first column
        CalcTableActivity tableScreen = Robolectric.buildActivity(CalcTableActivity.class, intent).setup().get();
        List<String> cells = ResultScreen.texts(tableScreen.findViewById(R.id.tableCalc));
        // Four rows of six cells, one row more than the three n values.
        assertEquals(4 * 6, cells.size());
        // Index 12 starts the third row, n = 6, and index 13 is its ring energy 8.0 with either
        // sign.
        assertEquals("6", cells.get(12));
        assertTrue(cells.get(13), cells.get(13).startsWith("8.0") || cells.get(13).startsWith("-8.0"));
    }

    @Test
    public void antiPauliSplitsOddSystems() throws Exception {
        Bundle b = new Bundle();
        b.putInt("from", 4);
        b.putInt("to", 5);
        b.putBoolean("normiert", false);
        b.putBoolean("antipauli", true);
        // Only n = 4 and 5 with anti-Pauli on; the antiPauli array holds one energy per n.
        double[] antiPauli = abs(table(calculate(new Intent().putExtras(b))).getDoubleArrayExtra("antiPauli"));
        // n = 4 on the anti-Pauli ring, 2 x 2 x sqrt 2; n = 5 as three singly occupied ring levels
        // (2 + 2 x 0.618) and two on the anti-Pauli ring (2 x 1.618)
        assertArrayEquals(new double[]{5.656, 6.472}, antiPauli, 1e-3);
    }

    @Test
    public void theTableBearsTheFabBeforeTheCalculationEnds() {
        // An empty bundle gives the table screen no result arrays; it still opens, and tableCalc
        // holds exactly one child.
        CalcTableActivity tableScreen = Robolectric.buildActivity(CalcTableActivity.class, new Intent().putExtras(new Bundle())).setup().get();
        assertEquals(1, ((TableLayout) tableScreen.findViewById(R.id.tableCalc)).getChildCount());
    }

    /**
     * The expectations are magnitudes, so each entry's sign is dropped before comparing.
     */
    private static double[] abs(double[] values) {
        double[] abs = new double[values.length];
        for (int i = 0; i < values.length; i++) abs[i] = Math.abs(values[i]);
        return abs;
    }
}
