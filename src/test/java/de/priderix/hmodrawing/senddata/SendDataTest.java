/*
 * Robolectric tests that check how calculation rows saved to the app's local stats table reach a
 * statistics server. Each test starts a fresh StatsServer on a free loopback port and points the
 * key_statsUrl_id preference at it, so every send in that test goes there; the server is stopped
 * after each test. A test saves or produces rows, triggers a send, polls the row's issend and
 * isarrived flags through flags(), and then compares what the server accepted.
 */
package de.priderix.hmodrawing.senddata;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import de.priderix.hmodrawing.anzeigecalculatedvalues.ResultScreen;
import de.priderix.hmodrawing.hilfsklassen.SaveCalcStatsToDB;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;
import hmoinsert.StatsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StatsServer server;

    @Before
    public void startServer() throws Exception {
        server = new StatsServer(0);
        // commit() stores the URL at once, so it is already set when SendData or the activity
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_statsUrl_id", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * issend and isarrived of the stats row, once Volley's answer has come or after five seconds.
     */
    private String flags(long id) throws InterruptedException {
        String flags = "";
        // Up to 100 rounds of 50 ms, about five seconds, stopping early once both flags are 1; a
        // test that expects "0 0" therefore always waits the full time.
        for (int i = 0; i < 100 && !flags.equals("1 1"); i++) {
            Thread.sleep(50);
            // Idling the paused main looper runs what was posted to it, which is where Volley
            // delivers its responses.
            shadowOf(Looper.getMainLooper()).idle();
            SQLiteDatabase db = new StorageDBOpenHelper(context).getReadableDatabase();
            Cursor c = db.rawQuery("select issend, isarrived from stats where id = ?", new String[]{"" + id});
            // The row must exist: with an unknown id the cursor has no first row and getInt fails.
            c.moveToFirst();
            flags = c.getInt(0) + " " + c.getInt(1);
            c.close();
            db.close();
        }
        return flags;
    }

    @Test
    public void leavingTheResultScreenSendsTheCalculation() throws Exception {
        ResultScreen r = new ResultScreen(ResultScreen.benzeneFromTheDrawingScreen());
        // The id of the saved stats row comes from the savedID extra; -1 would mean none was set
        // and flags() would find no row.
        long id = r.activity.getIntent().getLongExtra("savedID", -1);
        r.activity.onBackPressed();
        assertEquals("1 1", flags(id));
        assertEquals(1, server.rows().size());
        Map<String, String> row = server.rows().get(0);
        assertEquals("6", row.get("centers"));
        assertEquals("true", row.get("isannulene"));
        assertEquals("true", row.get("isdrawed"));
        assertEquals("false", row.get("isantipauli"));
        // Only checks that some generated device id of more than ten characters was sent.
        assertTrue(row.get("device_id").length() > 10);
    }

    @Test
    public void theNetworkComingBackSendsPendingRows() throws Exception {
        // The first argument reaches the server as the centers field, which is how the two rows
        // are told apart below.
        long id = new SaveCalcStatsToDB(4, 10, false, true, true, false, false, context, false).saveToDB();
        long id2 = new SaveCalcStatsToDB(6, 10, false, true, true, false, false, context, false).saveToDB();
        // Both rows are still pending here; this connectivity broadcast alone makes them go out.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("1 1", flags(id));
        assertEquals("1 1", flags(id2));
        assertEquals(2, server.rows().size());
        // Compared as a set because the two requests can arrive in either order.
        java.util.Set<String> centers = new java.util.HashSet<>();
        for (Map<String, String> row : server.rows()) centers.add(row.get("centers"));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("4", "6")), centers);
        // both rows went through one request queue with its four network threads
        int dispatchers = 0;
        // Volley's default queue has four network dispatcher threads, so a count of 4 across the
        // whole JVM means both rows shared one queue.
        for (Thread t : Thread.getAllStackTraces().keySet()) dispatchers += t instanceof com.android.volley.NetworkDispatcher ? 1 : 0;
        assertEquals(4, dispatchers);
    }

    @Test
    public void nothingIsSentWhenSendingIsSwitchedOff() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_sendStats_id", false).commit();
        long id = new SaveCalcStatsToDB(4, 10, false, true, true, false, false, context, false).saveToDB();
        // Creating SendData starts a send attempt for pending rows, which the switched-off
        // preference must stop.
        new SendData(context);
        assertEquals("0 0", flags(id));
        assertEquals(0, server.rows().size());
    }

    @Test
    public void aRejectedRowStaysPending() throws Exception {
        // The URL becomes .../hmoinsert/other.php, which the server answers with 404, so the row
        // must keep both flags at 0.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_statsUrl_id", server.url().replace("index", "other")).commit();
        long id = new SaveCalcStatsToDB(4, 10, false, true, true, false, false, context, false).saveToDB();
        new SendData(context);
        assertEquals("0 0", flags(id));
        assertEquals(0, server.rows().size());
    }
}
