/*
 * Opens and reads the result activity for tests. Static helpers build the launching intent, either
 * by drawing benzene on the drawing screen or by computing a carbon chain directly. An instance
 * wraps the activity controller and its tab host. showTab switches a tab, waits in awaitWorker for
 * the tab's progress dialog to close, and collects the tab content's TextView texts with texts;
 * drawnTexts captures text a view paints on a canvas.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.DrawScreen;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the result screen as the drawing screen opens it for a drawn benzene ring.
 */
public class ResultScreen {

    public final ActivityController<BerechneteAnzeigeTabActivity> controller;
    public final BerechneteAnzeigeTabActivity activity;
    public final FragmentTabHost tabHost;

    public ResultScreen(Intent intent) {
        // setup runs create, start, resume and the first layout, so the tab host exists when the
        // constructor returns.
        controller = Robolectric.buildActivity(BerechneteAnzeigeTabActivity.class, intent).setup();
        activity = controller.get();
        tabHost = activity.findViewById(android.R.id.tabhost);
    }

    /**
     * Draws benzene on the drawing screen and calculates it.
     */
    public static Intent benzeneFromTheDrawingScreen() throws InterruptedException {
        DrawScreen draw = new DrawScreen();
        draw.drawBenzene();
        draw.calc();
        return DrawScreen.awaitStarted(BerechneteAnzeigeTabActivity.class);
    }

    /**
     * The result screen's extras for a chain of n carbons, as a caller that draws nothing sends them.
     */
    public static Intent chain(int n) {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // MakeMatrix supplies both the string table and the parameter values of an n-atom chain,
        // which PrepareDetCalc solves with n π electrons.
        de.priderix.hmodrawing.dynwertecalc.MakeMatrix matrix = new de.priderix.hmodrawing.dynwertecalc.MakeMatrix(n, true, false, false);
        de.priderix.hmodrawing.anzeigecalculatedvalues.determinante.determinante.PrepareDetCalc det =
                new de.priderix.hmodrawing.anzeigecalculatedvalues.determinante.determinante.PrepareDetCalc(matrix.getKette(), matrix.getMatrixValuesKette(), n);
        // Every atom is carbon, element 6.
        int[] arten = new int[n];
        java.util.Arrays.fill(arten, 6);
        // The Hückel and Moebius results travel as Parcelables beside the atom types, the electron
        // count and isChain; for n = 31 the screen gets 31 carbons and 31 electrons.
        return new Intent(context, BerechneteAnzeigeTabActivity.class)
                .putExtra("hueckelObj", new de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten(
                        det.getEigenVector(), det.getEigenwerteArray(), matrix.getKette(), det.getArrayPrint()))
                .putExtra("moebiusObj", new de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.MoebiusKoeffizienten(
                        det.getMoebiusEigenVector(), det.getMoebiusEigenwerteArray(), det.getMoebiusMatrix(), det.getMoebiusArrayPrint()))
                .putExtra("atomArten", arten).putExtra("pielektronen", n).putExtra("from", 1).putExtra("isChain", true);
    }

    /**
     * Opens tab i and waits until its worker thread has filled its view.
     */
    public List<String> showTab(int i) throws InterruptedException {
        tabHost.setCurrentTab(i);
        awaitWorker();
        return texts(activity.findViewById(de.priderix.hmodrawing.R.id.realtabcontent));
    }

    /**
     * Waits until the progress dialog of a worker thread is gone.
     */
    public static void awaitWorker() throws InterruptedException {
        // Idles first so that a tab change can show its dialog. It then polls up to 800 times
        // every 25 ms, about 20 s, idling the main looper each time so that work the worker posts
        // runs. It stops once the latest dialog is not a showing ProgressDialog, which includes no
        // dialog at all.
        shadowOf(Looper.getMainLooper()).idle();
        for (int tries = 0; tries < 800; tries++) {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (!(dialog instanceof android.app.ProgressDialog) || !dialog.isShowing()) break;
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last 100 ms pause and idle pick up work posted after the dialog closed.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the view draws on a 600 x 400 canvas, each followed by a line break. */
    public static String drawnTexts(View view) {
        final StringBuilder drawn = new StringBuilder();
        // Layout gives the view a size to draw into; only the drawText(String, float, float,
        // Paint) overload is recorded, so text from other overloads is not captured.
        view.layout(0, 0, 600, 400);
        view.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append('\n');
            }
        });
        return drawn.toString();
    }

    /**
     * Depth-first in child order, so list indices follow the on-screen order of table cells;
     * Buttons count as TextViews, and other views add nothing.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
