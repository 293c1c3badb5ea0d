/*
 * Robolectric test that saves two calculation rows, adds tab times to one of them, opens
 * StatistikActivity and checks the four summary texts it shows for them.
 */
package de.priderix.hmodrawing.statistik;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.hilfsklassen.SaveCalcStatsToDB;
import de.priderix.hmodrawing.hilfsklassen.UpdateCalcStatsToDB;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatistikTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theScreenCountsTheRowsOfEveryCalculation() {
        long id = new SaveCalcStatsToDB(6, 100, true, false, true, false, true, context, false).saveToDB();
        // each result tab adds its time to the row of its calculation
        new UpdateCalcStatsToDB(context, id, 20);
        new UpdateCalcStatsToDB(context, id, 30);
        new SaveCalcStatsToDB(9, 50, false, true, false, true, false, context, true).saveToDB();
        // Id 0 matches no saved row, since SQLite row ids start at 1, so its 1000 must not appear
        // in any total.
        new UpdateCalcStatsToDB(context, 0, 1000);

        // setupActivity runs the activity through create, start and resume, so its texts are
        // filled from the database before they are read.
        StatistikActivity activity = Robolectric.setupActivity(StatistikActivity.class);
        assertEquals("2", text(activity, R.id.tvStatsAmountCount));
        assertEquals(activity.getString(R.string.stats11stats, 1, 1), text(activity, R.id.tvStatsAmount2));
        // 200 is the sum 100 + 50 of the saved times plus 20 + 30 added by the updates to the
        // first row.
        assertEquals(activity.getString(R.string.stats12stats, 200L, 9), text(activity, R.id.tvStatsAmount3));
        assertEquals(activity.getString(R.string.stats13stats, 1, 2), text(activity, R.id.tvStatsAmount4));
    }

    private static String text(StatistikActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
