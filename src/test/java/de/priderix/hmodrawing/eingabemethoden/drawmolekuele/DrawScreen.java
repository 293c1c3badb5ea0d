package de.priderix.hmodrawing.eingabemethoden.drawmolekuele;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.StartActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the drawing screen, started from the start screen's button, driven with touches
 * as a user would, with a frame drawn after every touch.
 */
public class DrawScreen {

    public final org.robolectric.android.controller.ActivityController<DrawMolekueleActivity> controller;
    public DrawMolekueleActivity activity;
    public View view;
    private final Bitmap bitmap;
    public final int w, h;

    public DrawScreen() {
        this(false);
    }

    /**
     * @param tutorialOffered whether this is the first use, which offers the tutorial; else it was declined before
     */
    public DrawScreen(boolean tutorialOffered) {
        // Written with commit() before the start screen exists, so the drawing screen reads them
        // when it is created. firstLoad and tutFinished are always opposite here.
        RuntimeEnvironment.getApplication().getSharedPreferences(DrawMolekueleActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("firstLoad", tutorialOffered).putBoolean("tutFinished", !tutorialOffered).commit();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.buttonDraw).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        controller = Robolectric.buildActivity(DrawMolekueleActivity.class, intent).setup();
        activity = controller.get();
        // The drawing view is the first child of the tab layout. It is looked up again after every
        // recreate, because the old activity's view no longer receives touches.
        view = ((RelativeLayout) activity.findViewById(R.id.ec_rltabselected)).getChildAt(0);
        // Runs the pending layout, so the view has a non-zero width and height before the bitmap
        // is made from them. Bitmap.createBitmap throws on a zero size.
        shadowOf(Looper.getMainLooper()).idle();
        w = view.getWidth();
        h = view.getHeight();
        // Sized once: the recreate keeps the same w and h.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame();
        // the molecule lives in static fields: clear what an earlier test drew, then take the pencil
        if (!tutorialOffered && !DrawMolekueleActivity.atomArrayList.isEmpty()) {
            tool(3);
            answerDialog(android.app.AlertDialog.BUTTON_POSITIVE);
        }
        if (!tutorialOffered) tool(1);
    }

    /**
     * The corners of a hexagon drawn from (100, 200) with the default bond length, each one turned
     * 60 degrees further.
     */
    public static final float[][] RING = new float[6][];

    static {
        // Each step is one bond length of 65 px, turned 60 degrees further. RING[1] = (165, 200),
        // and RING[2] = (165 + 32.5, 200 + 56.3) = (197.5, 256.3). The six steps sum to zero, so
        // the last corner leads back to RING[0].
        float x = 100, y = 200;
        for (int i = 0; i < 6; i++) {
            RING[i] = new float[]{x, y};
            x += (float) (65 * Math.cos(Math.toRadians(60 * i)));
            y += (float) (65 * Math.sin(Math.toRadians(60 * i)));
        }
    }

    /**
     * Draws the six-ring with alternating double bonds.
     */
    public void drawBenzene() {
        // The tap places the first atom. Each drag then starts on an existing atom, and the last
        // drag, from RING[5] to RING[0], closes the ring.
        tap(RING[0][0], RING[0][1]);
        for (int i = 0; i < 6; i++) {
            float[] a = RING[i], b = RING[(i + 1) % 6];
            drag(a[0], a[1], b[0], b[1]);
        }
        // A second drag along bonds 0-1, 2-3 and 4-5 makes these the double bonds.
        for (int i = 0; i < 6; i += 2) {
            drag(RING[i][0], RING[i][1], RING[i + 1][0], RING[i + 1][1]);
        }
    }

    /**
     * Turns the device: the activity is made anew, as on a rotation.
     */
    public void recreate() {
        controller.recreate();
        activity = controller.get();
        view = ((RelativeLayout) activity.findViewById(R.id.ec_rltabselected)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        frame();
    }

    public void frame() {
        // Drawing into the offscreen bitmap makes onDraw run after each touch, as a real frame
        // would.
        view.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event was taken from the pool by obtain(), so it is given back once dispatched.
        event.recycle();
        frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // The move to the midpoint lets the view see a drag in progress before the end point.
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * Presses and holds until the long press fires, then drags to (x2, y2) and lifts.
     */
    public void longPress(float x, float y, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Advances the looper's clock past the long-press timeout, so the delayed long-press
        // callback runs while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    // side-bar buttons in portrait: the tool menu at the top right, its tools below it
    public void openMenu() {
        // Touch coordinates are view pixels. The menu button's centre lies 25 px in from the right
        // and top edges.
        tap(w - 25, 25);
    }

    public void tool(int slot) {
        openMenu();
        // Slots lie 60 px apart below the menu: slot 1 at y = 85, slot 3 at y = 205.
        tap(w - 25, slot * 60 + 25);
    }

    /**
     * The message of the dialog shown last, after pressing its button (AlertDialog.BUTTON_...).
     */
    public static String answerDialog(int button) {
        // Throws ClassCastException if the latest dialog is not an AlertDialog.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The message is read before the click, which may dismiss the dialog.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Waits for the calculation thread to start the given screen.
     */
    public static Intent awaitStarted(Class<?> screen) throws InterruptedException {
        // The calculation runs on another thread, so this sleeps in real time: up to 200 × 50 ms,
        // about 10 s. It returns null if the screen never starts. Each poll consumes one started
        // intent, so intents for other screens are dropped.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Saves the drawing under a name through the side bar's save button.
     */
    public void save(String name) throws InterruptedException {
        openMenu();
        // Bottom bar buttons, all at y = h - 25: calculate at x = 25, save at x = 85, load at x =
        // 145.
        tap(85, h - 25);
        nameTheMolecule(name);
    }

    /**
     * Answers the save dialog with a name and waits until the molecule is stored.
     */
    public static void nameTheMolecule(String name) throws InterruptedException {
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the store to finish, so a following load sees the new entry.
        de.priderix.hmodrawing.anzeigecalculatedvalues.ResultScreen.awaitWorker();
    }

    /**
     * Opens the list of stored molecules through the side bar's load button.
     */
    public org.robolectric.shadows.ShadowActivity.IntentForResult openLoadList() {
        openMenu();
        tap(145, h - 25);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    public void calc() {
        tap(25, h - 25);
    }
}
