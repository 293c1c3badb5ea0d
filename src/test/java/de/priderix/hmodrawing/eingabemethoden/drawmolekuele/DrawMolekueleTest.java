/*
 * Exercises the molecule drawing screen through the DrawScreen helper, which taps, drags and
 * long-presses on the drawing view and picks tools by index. Drawn atoms are read from the static
 * DrawMolekueleActivity.atomArrayList, where atom 0's bond list holds every bond. The tests cover
 * moving, erasing, clearing, numbering, charges, picking an element from the periodic table, the
 * long-press setting and the errors of an incomplete drawing. A drawn benzene must reach the
 * result screen with its Hückel data. Dialogs are answered through DrawScreen.answerDialog, whose
 * return value is compared with the expected message.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.BerechneteAnzeigeTabActivity;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Atom;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Bond;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.pse.PSEActivity;
import de.priderix.hmodrawing.storagepreferences.SettingsActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawMolekueleTest {

    @Test
    public void drawnBenzeneIsCalculated() throws Exception {
        DrawScreen s = new DrawScreen();
        s.drawBenzene();
        // Six ring atoms, with all six ring bonds in the first atom's list, three of them double.
        assertEquals(6, DrawMolekueleActivity.atomArrayList.size());
        Atom first = DrawMolekueleActivity.atomArrayList.get(0);
        assertEquals(6, first.getBondsList().size());
        int doubles = 0;
        for (Bond b : first.getBondsList()) doubles += b.getBindungsart() == 2 ? 1 : 0;
        assertEquals(3, doubles);

        s.calc();
        // Waits for the calculation to start the result activity and returns the intent it used.
        Intent result = DrawScreen.awaitStarted(BerechneteAnzeigeTabActivity.class);
        assertNotNull(result);
        Bundle extras = result.getExtras();
        assertEquals(6, extras.getInt("pielektronen"));
        assertTrue(extras.getBoolean("isAnnulen"));
        // The Hückel object arrives as a Parcelable; benzene's sorted eigenvalues are -2, -1, -1,
        // 1, 1, 2.
        double[] x = ((HueckelKoeffizienten) extras.getParcelable("hueckelObj")).getEigenwerteArray().clone();
        Arrays.sort(x);
        assertArrayEquals(new double[]{-2, -1, -1, 1, 1, 2}, x, 1e-9);
    }

    private static List<Atom> atoms() {
        // The list is static, so every drawing screen instance in the run reads and writes the
        // same one.
        return DrawMolekueleActivity.atomArrayList;
    }

    @Test
    public void eraserTrashAndMoveMode() {
        DrawScreen s = new DrawScreen();
        // Atoms at x = 100, 165 and 230 on y = 200; each drag from an atom adds a bonded
        // neighbour.
        s.tap(100, 200);
        s.drag(100, 200, 165, 200);
        s.drag(165, 200, 230, 200);

        // move: dragging on empty space moves the whole molecule, dragging an atom only that atom
        s.tool(4);
        // Tool 4 is the move tool; a drag from empty space shifts every atom by (10, 20), so atom
        // 0 goes to x 110 and atom 2 to y 220.
        s.drag(100, 350, 110, 370);
        assertEquals(110, atoms().get(0).getxValue(), 0.01);
        assertEquals(220, atoms().get(2).getyValue(), 0.01);
        // A drag that starts on atom 2, now at (240, 220), moves only that atom, to y 260, while
        // atom 1 stays at 220.
        s.drag(240, 220, 240, 260);
        assertEquals(260, atoms().get(2).getyValue(), 0.01);
        assertEquals(220, atoms().get(1).getyValue(), 0.01);

        // eraser: a tap on a bond removes it, a tap on an atom removes the atom with its bonds
        s.tool(2);
        // (207.5, 240) is the midpoint of the bond between atom 1 at (175, 220) and atom 2 at
        // (240, 260), so only that bond goes.
        s.tap(207.5f, 240);
        assertEquals(1, atoms().get(0).getBondsList().size());
        // (110, 220) is atom 0; removing it takes bond 0-1 with it, leaving two atoms and no bond.
        s.tap(110, 220);
        assertEquals(2, atoms().size());
        assertEquals(0, atoms().get(0).getBondsList().size());

        // trash: everything goes after the confirmation only
        s.tool(3);
        // Declining keeps the atoms; the text returned is the sicher question.
        assertEquals(s.activity.getString(R.string.sicher), DrawScreen.answerDialog(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, atoms().size());
        s.tool(3);
        DrawScreen.answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, atoms().size());
    }

    @Test
    public void numberingModes() {
        DrawScreen s = new DrawScreen();
        s.tap(100, 200);
        s.drag(100, 200, 165, 200);
        s.drag(165, 200, 230, 200);
        // Tool 5 opens the numbering tools: draw at w − 85, delete at w − 145 and delete all at w
        // − 205, 60 px apart.
        s.tool(5);
        // the numbering tools open beside the numbering button: draw, delete, delete all
        s.tap(s.w - 145, 325);
        // Deleting atom 1's number leaves it at -1.
        s.tap(165, 200);
        assertEquals(-1, atoms().get(1).getNummer());
        s.tool(5);
        s.tap(s.w - 85, 325);
        s.tap(165, 200);
        // Drawing the number back gives atom 1 the value 1.
        assertEquals(1, atoms().get(1).getNummer());
        s.tool(5);
        s.tap(s.w - 205, 325);
        // Delete all asks first, and confirming resets every atom to -1.
        DrawScreen.answerDialog(AlertDialog.BUTTON_POSITIVE);
        for (Atom a : atoms()) assertEquals(-1, a.getNummer());
        // numbering again gives each tapped atom the first free number
        s.tap(230, 200);
        s.tap(100, 200);
        // Atom 2, tapped first, gets 0, and atom 0 then gets 1.
        assertEquals(0, atoms().get(2).getNummer());
        assertEquals(1, atoms().get(0).getNummer());
    }

    @Test
    public void longPressOnAnAtomOffersItsCharge() {
        DrawScreen s = new DrawScreen();
        s.tap(100, 200);
        s.drag(100, 200, 165, 200);
        // the drawing view has the window's focus on a device; Robolectric's activity reports focus only when told
        shadowOf(s.activity).setCurrentFocus(s.view);
        s.longPress(100, 200, 100, 200);
        // A long press in place on atom 0 opens its menu: item 0 is charge_minus and sets the
        // charge to -1, and item 2 sets it back to 0.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        assertEquals(s.activity.getString(R.string.charge_minus), items.getAdapter().getItem(0).toString());
        items.performItemClick(items.getChildAt(0), 0, items.getAdapter().getItemId(0));
        assertEquals(-1, atoms().get(0).getCharge());
        s.longPress(100, 200, 100, 200);
        items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick with a null view still reaches the list's click listener.
        items.performItemClick(null, 2, items.getAdapter().getItemId(2));
        assertEquals(0, atoms().get(0).getCharge());
    }

    @Test
    public void nitrogenChosenInThePeriodicTableIsDrawnNext() {
        DrawScreen s = new DrawScreen();
        s.tap(100, 200);
        s.tool(6);
        // Tool 6 starts the periodic table for a result, with request code 2.
        ShadowActivity.IntentForResult pick = shadowOf(s.activity).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        PSEActivity pse =
                Robolectric.buildActivity(PSEActivity.class, pick.intent).setup().get();
        ListView list = pse.findViewById(R.id.listViewLoad);
        shadowOf(list).populateItems();
        // rows in table order: B, C, N, ...
        shadowOf(list).performItemClick(2);
        // Robolectric does not link the two activities, so the picked element is delivered to the
        // drawing screen explicitly.
        shadowOf(s.activity).receiveResult(pick.intent, shadowOf(pse).getResultCode(), shadowOf(pse).getResultIntent());
        // its help item explains the table
        shadowOf(pse).clickMenuItem(R.id.menu_action_help);
        assertEquals("pse", shadowOf(pse).getNextStartedActivity().getStringExtra("tabid"));
        s.frame();
        s.drag(100, 200, 165, 200);
        // The next atom drawn from atom 0 is nitrogen, while atom 0 stays carbon.
        assertEquals(7, atoms().get(1).getOrdnungszahl());
        assertEquals("N", atoms().get(1).getAtomSorte());
        assertEquals(6, atoms().get(0).getOrdnungszahl());
    }

    @Test
    public void theSettingsChangeWhatALongPressOnEmptySpaceDoes() {
        DrawScreen s = new DrawScreen();
        s.tap(100, 200);
        s.drag(100, 200, 165, 200);
        // nothing by default
        s.longPress(250, 350, 260, 350);
        // By default a long press on empty space leaves atom 0 at x = 100.
        assertEquals(100, atoms().get(0).getxValue(), 0.01);

        s.openMenu();
        // The menu entry at (205, h − 25) starts the settings screen.
        s.tap(205, s.h - 25);
        Intent settings = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The drawing screen is paused while the settings are in front, as on a device.
        s.controller.pause();
        Activity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference longpress = (ListPreference) fragment.findPreference("key_longpress_id");
        // setValue stores the choice in the shared preferences, and the drawing screen picks it up
        // when it resumes.
        longpress.setValue("move");
        // back from the settings to the drawing screen
        s.controller.pause().resume();

        // a long press on empty space now moves the molecule until the finger lifts
        s.longPress(250, 350, 260, 350);
        // The 10 px move of the long press now shifts atom 0 from 100 to 110.
        assertEquals(110, atoms().get(0).getxValue(), 0.01);
    }

    @Test
    public void theCalculationExplainsWhatIsMissing() {
        DrawScreen s = new DrawScreen();
        // With no atoms drawn, the calculation reports calc_error_empty.
        s.calc();
        assertEquals(s.activity.getString(R.string.calc_error_empty), DrawScreen.answerDialog(AlertDialog.BUTTON_NEGATIVE));

        s.tap(100, 200);
        s.drag(100, 200, 165, 200);
        // Two atoms with one bond give calc_error_less_empty.
        s.calc();
        assertEquals(s.activity.getString(R.string.calc_error_less_empty), DrawScreen.answerDialog(AlertDialog.BUTTON_NEGATIVE));

        s.drag(165, 200, 230, 200);
        // With key_numbering_id off and atom 1's number deleted, the numbering check reports
        // calc_error_numbering.
        PreferenceManager.getDefaultSharedPreferences(s.activity).edit().putBoolean("key_numbering_id", false).commit();
        s.tool(5);
        s.tap(s.w - 145, 325);
        s.tap(165, 200);
        s.calc();
        assertEquals(s.activity.getString(R.string.calc_error_numbering), DrawScreen.answerDialog(AlertDialog.BUTTON_NEGATIVE));
    }
}
