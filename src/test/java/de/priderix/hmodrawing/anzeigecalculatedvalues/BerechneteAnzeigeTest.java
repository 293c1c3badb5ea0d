/*
 * Drives the tabbed result screen end to end under Robolectric, with molecules drawn on the
 * drawing screen or built by ResultScreen.chain. Each test opens the tab activity through
 * ResultScreen, switches tabs and reads the view texts after the workers' progress dialogs have
 * closed. The tests cover the benzene values shown in the tabs, the help page and orbital gallery
 * a tab opens, the emptying of the images folder on destroy, and the tab set of a branched
 * molecule with the tutorial hint. They also cover the confirmation dialog raised before the
 * polarisability tables of a large chain.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hilfe.AnzeigeHelpActivity;
import de.priderix.hmodrawing.cachedbitmaps.ui.ImageGridActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.DrawScreen;
import de.priderix.hmodrawing.hilfsklassen.TutFinishedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BerechneteAnzeigeTest {

    @Test
    public void everyTabShowsTheValuesOfTheDrawnBenzene() throws Exception {
        // The intent is the one the drawing screen started after calculating the drawn benzene, so
        // the tab activity gets the same extras as in the app.
        ResultScreen r = new ResultScreen(ResultScreen.benzeneFromTheDrawingScreen());
        // with the two Moebius tabs of an annulene
        assertEquals(11, r.tabHost.getTabWidget().getTabCount());

        // Tab 0's determinant text names the root x1 = 2.0 and also contains -2.0, the two ends of
        // benzene's eigenvalues.
        String det = r.showTab(0).toString();
        assertTrue(det, det.contains("x1= 2.0") && det.contains("-2.0"));
        // Tab 4 holds the Hückel coefficients; every coefficient of the fully symmetric orbital is
        // 1/√6 ≈ 0.408.
        assertTrue(r.showTab(4).contains("0.408"));
        // Tab 5 holds bond orders, 0.667 between neighbouring ring atoms.
        assertTrue(r.showTab(5).contains("0.667"));
        // Tab 6 holds net charges; they are all zero, and no -0.5 cell appears.
        List<String> netto = r.showTab(6);
        assertTrue(netto.contains("0.0") && !netto.contains("-0.5"));
        // Tab 7 holds free valences: √3 − 2 × 0.667 = 1.732 − 1.333 ≈ 0.399 for each carbon.
        assertTrue(r.showTab(7).contains("0.399"));
        // Tab 8 holds atom-atom polarisabilities: self 0.398, ortho -0.157 and para -0.102.
        List<String> aa = r.showTab(8);
        assertTrue(aa.contains("0.398") && aa.contains("-0.157") && aa.contains("-0.102"));

        // the help item opens the help page of the current tab
        shadowOf(r.activity).clickMenuItem(R.id.menu_action_help);
        // The help intent follows the current tab, which after showTab(8) is the polarisability
        // tab, so the help screen's title is that tab's string.
        Intent help = shadowOf(r.activity).getNextStartedActivity();
        AnzeigeHelpActivity helpScreen = Robolectric.buildActivity(AnzeigeHelpActivity.class, help).setup().get();
        assertEquals(r.activity.getString(R.string.atomatompolarisierbarkeit), helpScreen.getTitle().toString());
        assertTrue(((TextView) helpScreen.findViewById(R.id.textViewfwInfo)).getText().length() > 0);

        // the orbital preview opens the gallery of all six orbitals
        r.showTab(4);
        // The preview row of the coefficient tab; its second child is the orbital image whose
        // click starts the gallery.
        LinearLayout preview = r.activity.findViewById(R.id.ll_hueckelkoeffizient_draw);
        ImageView image = (ImageView) preview.getChildAt(1);
        image.performClick();
        Intent gallery = shadowOf(r.activity).getNextStartedActivity();
        // One image path per orbital of the six-atom ring, each already written to disk by the
        // time the gallery starts.
        String[] names = gallery.getStringArrayExtra("imageName");
        assertEquals(6, names.length);
        for (String name : names) assertTrue(name, new File(name).exists());
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, gallery).setup().get();
        GridView gridView = grid.findViewById(R.id.gridImages);
        assertEquals(6, gridView.getAdapter().getCount());
        // populateItems makes the grid build its child views so that performItemClick can reach
        // the third item, which opens a dialog.
        shadowOf(gridView).populateItems();
        shadowOf(gridView).performItemClick(2);
        assertNotNull(ShadowDialog.getLatestDialog());

        // leaving the result screen empties the images folder
        File images = new File(names[0]).getParentFile();
        // Context.getDir gives its folders an app_ prefix, so stripping it leaves the requested
        // name.
        assertEquals("images", images.getName().replace("app_", ""));
        // At least twelve files exist before leaving, more than the six gallery paths, so an empty
        // folder afterwards shows that files were removed.
        assertTrue(images.list().length >= 12);
        // Pause, stop and destroy is the lifecycle path taken when the screen is left.
        r.controller.pause().stop().destroy();
        // Polls up to 100 times at 50 ms, about five seconds, so deletion that finishes after
        // destroy returns still passes.
        for (int i = 0; i < 100 && images.list().length > 0; i++) Thread.sleep(50);
        assertEquals(0, images.list().length);
    }

    @Test
    public void tabsLeftBeforeTheirCalculationEndsDropTheirResult() throws Exception {
        ResultScreen r = new ResultScreen(ResultScreen.benzeneFromTheDrawingScreen());
        // each tab is left at once, so its worker posts its molecule drawing to a destroyed view
        for (int i = 4; i <= 10; i++) r.tabHost.setCurrentTab(i);
        // One wait after all the switches: the workers of the abandoned tabs finish against views
        // that no longer exist, and the activity has to survive that.
        ResultScreen.awaitWorker();
        // Tab 9 still computes and shows its values afterwards.
        assertTrue(r.showTab(9).contains("0.0"));
    }

    @Test
    public void aBranchedMoleculeHasNoMoebiusTabs() throws Exception {
        // A centre atom at (150, 200) with bonds of 65 px to the right, left and below gives a
        // four-atom branched molecule that is neither a ring nor a single chain.
        DrawScreen draw = new DrawScreen();
        draw.tap(150, 200);
        draw.drag(150, 200, 215, 200);
        draw.drag(150, 200, 85, 200);
        draw.drag(150, 200, 150, 265);
        draw.calc();
        Intent intent = DrawScreen.awaitStarted(BerechneteAnzeigeTabActivity.class);
        // the first calculation after the tutorial's last hint
        intent.putExtra("isTutFinished", true);
        ResultScreen r = new ResultScreen(intent);
        // Nine tabs instead of benzene's eleven, because the two Moebius tabs are left out.
        assertEquals(9, r.tabHost.getTabWidget().getTabCount());
        // The isTutFinished extra makes the screen start TutFinishedActivity on its first
        // creation.
        assertEquals(TutFinishedActivity.class.getName(), shadowOf(r.activity).getNextStartedActivity().getComponent().getClassName());
        // turning the screen shows it no second time and keeps the tab
        r.showTab(3);
        // recreate rebuilds the activity as on rotation; idling the main looper lets the new
        // instance finish restoring before its started intents and current tab are read.
        r.controller.recreate();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(r.controller.get()).getNextStartedActivity());
        assertEquals(3, ((android.support.v4.app.FragmentTabHost) r.controller.get().findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /**
     * Selects a tab of a large system and returns the AlertDialog that the tab raises; the idle
     * lets the dialog appear before it is fetched.
     */
    private static android.app.AlertDialog largeSystemDialog(ResultScreen r, int tab) {
        r.tabHost.setCurrentTab(tab);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void largeChainsAskBeforeThePolarisabilityTables() throws Exception {
        // A 31-carbon chain passed through extras alone, large enough that the polarisability tabs
        // ask before computing.
        ResultScreen r = new ResultScreen(ResultScreen.chain(31));
        // cancel: no table, and the screen may turn again
        android.app.AlertDialog dialog = largeSystemDialog(r, 9);
        // The dialog text is possible_toLarge filled with two arguments, the second being the
        // chain length 31.
        assertEquals(r.activity.getString(R.string.possible_toLarge, "77", "31"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        ResultScreen.awaitWorker();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, r.activity.getRequestedOrientation());
        // After cancelling, the atom-atom table stays without rows.
        android.widget.TableLayout table = r.activity.findViewById(R.id.tabl_abpolarisierbarkeit);
        assertEquals(0, table.getChildCount());

        // reduce: only the 30 real bonds
        largeSystemDialog(r, 10).getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        ResultScreen.awaitWorker();
        table = r.activity.findViewById(R.id.tabl_bbpolarisierbarkeit);
        // The bond table's inner layout has 31 rows, one for each of the 30 bonds plus one more.
        assertEquals(31, ((android.widget.TableLayout) table.getChildAt(0)).getChildCount());

        // continue: every pair of atoms of the chain
        dialog = largeSystemDialog(r, 9);
        assertEquals(r.activity.getString(R.string.possible_toLarge, "77", "31"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ResultScreen.awaitWorker();
        table = r.activity.findViewById(R.id.tabl_abpolarisierbarkeit);
        // 31 atoms give 31 × 30 / 2 = 465 pairs, plus one row, so 466 rows.
        assertEquals(31 * 30 / 2 + 1, ((android.widget.TableLayout) table.getChildAt(0)).getChildCount());
    }
}
