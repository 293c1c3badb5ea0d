package de.priderix.hmodrawing.eingabemethoden.drawmolekuele;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.BerechneteAnzeigeTabActivity;
import de.priderix.hmodrawing.anzeigecalculatedvalues.ResultScreen;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave.LoadMoleculeOverviewActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.pse.PSEActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tutorial's hints, step by step, in a class of its own: it leaves the drawing screen's static
 * state at the end of the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * The texts of the popup windows over the drawing screen.
     */
    private static List<String> popups(DrawScreen s) {
        List<String> texts = new ArrayList<>();
        ShadowWindowManagerImpl windows = Shadow.extract(s.activity.getWindowManager());
        for (View view : windows.getViews()) {
            // The activity's own decor view is skipped, so only the popup windows' texts are
            // collected.
            if (view != s.activity.getWindow().getDecorView()) texts.addAll(ResultScreen.texts(view));
        }
        return texts;
    }

    private static String hint(DrawScreen s, int n) {
        // Hints are looked up by the names hint1, hint2 and so on. getIdentifier gives 0 for a
        // missing name, and getString then throws.
        return s.activity.getResources().getString(s.activity.getResources().getIdentifier("hint" + n, "string", s.activity.getPackageName()));
    }

    @Test
    public void theCalculationAfterTheLastHintEndsTheTutorial() throws Exception {
        DrawScreen s = new DrawScreen(true);
        // however often the screen is drawn, the tutorial is offered in one dialog
        s.frame();
        int offers = 0;
        // getShownDialogs also keeps dismissed dialogs, so only the ones still showing are
        // counted.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) offers += d.isShowing() ? 1 : 0;
        assertEquals(1, offers);
        assertEquals(s.activity.getString(R.string.tutorial_text), DrawScreen.answerDialog(AlertDialog.BUTTON_POSITIVE));
        s.frame();
        assertTrue(popups(s).contains(hint(s, 1)));
        s.openMenu();
        assertTrue(popups(s).contains(hint(s, 2)));
        // 2: three atoms with the pencil
        s.tap(s.w - 25, 85);
        s.tap(100, 200);
        s.drag(100, 200, 165, 200);
        s.drag(165, 200, 230, 200);
        s.frame();
        assertTrue(popups(s).contains(hint(s, 3)));
        // 3: erase one; the tutorial opens the menu for each next step
        s.tap(s.w - 25, 145);
        s.tap(230, 200);
        s.frame();
        // 4: move the molecule down
        s.tap(s.w - 25, 265);
        s.drag(100, 350, 100, 400);
        s.frame();
        // 5: draw a third atom again
        s.tap(s.w - 25, 85);
        s.drag(165, 250, 230, 250);
        s.frame();
        // 6: number the atoms without a gap
        s.tap(s.w - 25, 325);
        // The extra taps to the left of slot 5, at w - 145 and w - 85, lie in the same row as that
        // tool.
        s.tap(s.w - 145, 325);
        s.tap(230, 250);
        s.openMenu();
        s.tap(s.w - 25, 325);
        s.tap(s.w - 85, 325);
        s.tap(230, 250);
        s.frame();
        // 7: another element, drawn as a fourth atom
        assertTrue(popups(s).contains(hint(s, 7)));
        s.tap(s.w - 25, 385);
        ShadowActivity.IntentForResult pick = shadowOf(s.activity).getNextStartedActivityForResult();
        PSEActivity pse =
                Robolectric.buildActivity(PSEActivity.class, pick.intent).setup().get();
        shadowOf((ListView) pse.findViewById(R.id.listViewLoad)).performItemClick(2);
        // Robolectric does not pass results between activities, so the picker's result is handed
        // back by hand.
        shadowOf(s.activity).receiveResult(pick.intent, shadowOf(pse).getResultCode(), shadowOf(pse).getResultIntent());
        s.frame();
        // One bond length at 60 degrees from (230, 250): (230 + 32.5, 250 + 56.3).
        s.drag(230, 250, 262.5f, 306.3f);
        s.frame();
        // 8: save, 9: delete everything, 10: load it again
        s.tap(85, s.h - 25);
        DrawScreen.nameTheMolecule("Tutorial");
        s.frame();
        // Slot 3 clears the drawing after a confirmation.
        s.tap(s.w - 25, 205);
        DrawScreen.answerDialog(AlertDialog.BUTTON_POSITIVE);
        s.frame();
        s.tap(145, s.h - 25);
        ShadowActivity.IntentForResult open = shadowOf(s.activity).getNextStartedActivityForResult();
        LoadMoleculeOverviewActivity list =
                Robolectric.buildActivity(LoadMoleculeOverviewActivity.class, open.intent).setup().get();
        ListView rows = list.findViewById(R.id.listViewLoad);
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(0);
        shadowOf(s.activity).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // 11, shown after the device was turned: calculate
        s.recreate();
        assertTrue(popups(s).contains(hint(s, 11)));
        // and once more before the calculation
        s.recreate();
        s.calc();
        Intent result = DrawScreen.awaitStarted(BerechneteAnzeigeTabActivity.class);
        // The flag is set only by the calculation that follows the last hint.
        assertTrue(result.getBooleanExtra("isTutFinished", false));
    }
}
