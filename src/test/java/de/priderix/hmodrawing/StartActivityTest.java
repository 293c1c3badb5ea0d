/*
 * Checks under Robolectric that a click on the start screen's draw button starts the drawing
 * activity.
 */
package de.priderix.hmodrawing;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.DrawMolekueleActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void drawingButtonOpensTheDrawingScreen() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.buttonDraw).performClick();
        // Robolectric records started activities instead of launching them; this takes the next
        // one recorded.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawMolekueleActivity.class.getName(), next.getComponent().getClassName());
    }
}
