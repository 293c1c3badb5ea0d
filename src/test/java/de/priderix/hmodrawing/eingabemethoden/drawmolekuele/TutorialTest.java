package de.priderix.hmodrawing.eingabemethoden.drawmolekuele;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tutorial leaves the drawing screen's static state in the middle of its hints, so it runs in
 * a class of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * The texts of the popup windows over the drawing screen.
     */
    private static List<String> popups(DrawScreen s) {
        List<String> texts = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(s.activity.getWindowManager());
        for (android.view.View view : windows.getViews()) {
            if (view != s.activity.getWindow().getDecorView()) texts.addAll(de.priderix.hmodrawing.anzeigecalculatedvalues.ResultScreen.texts(view));
        }
        return texts;
    }

    @Test
    public void theTutorialGuidesTheFirstDrawing() {
        DrawScreen s = new DrawScreen(true);
        assertEquals(s.activity.getString(de.priderix.hmodrawing.R.string.tutorial_text), DrawScreen.answerDialog(android.app.AlertDialog.BUTTON_POSITIVE));
        s.frame();
        assertTrue(popups(s).contains(s.activity.getString(de.priderix.hmodrawing.R.string.hint1)));
        s.openMenu();
        assertTrue(popups(s).contains(s.activity.getString(de.priderix.hmodrawing.R.string.hint2)));
        // the pencil, then three atoms: the tutorial opens the menu at the eraser
        s.tap(s.w - 25, 85);
        s.tap(100, 200);
        s.drag(100, 200, 165, 200);
        s.drag(165, 200, 230, 200);
        s.frame();
        assertTrue(popups(s).contains(s.activity.getString(de.priderix.hmodrawing.R.string.hint3)));
    }
}
