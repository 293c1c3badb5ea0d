/*
 * Hosts a touch drawing surface where atoms and bonds are placed, dragged, rotated, scaled,
 * numbered and charged, and from which a save, a load or a matrix calculation starts. Mode state
 * lives in static boolean flags with static setters. The persistent modes decide how
 * DrawView.onTouch handles each event. One-shot request flags are picked up and cleared by
 * DrawView.onDraw on the next redraw. Atoms sit in the static atomArrayList, with lastAtom as the
 * selection and searchAtom as the atom under the finger. A calculation runs the prepareCalculating
 * checks in order, then generateMatrix builds matrices indexed by atom number on a worker thread
 * and opens BerechneteAnzeigeTabActivity.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.BerechneteAnzeigeTabActivity;
import de.priderix.hmodrawing.anzeigecalculatedvalues.CheckRingKette;
import de.priderix.hmodrawing.anzeigecalculatedvalues.determinante.determinante.PrepareDetCalc;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hilfe.AnzeigeHelpActivity;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.MoebiusKoeffizienten;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Atom;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.AtomHandler;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Bond;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave.LoadFromDB;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave.LoadMoleculeOverviewActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave.SaveToDB;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.pse.PSEActivity;
import de.priderix.hmodrawing.hilfsklassen.Density;
import de.priderix.hmodrawing.hilfsklassen.Mergesort;
import de.priderix.hmodrawing.hilfsklassen.Point;
import de.priderix.hmodrawing.hilfsklassen.SaveCalcStatsToDB;
import de.priderix.hmodrawing.hilfsklassen.SnackbarObject;
import de.priderix.hmodrawing.hilfsklassen.Winkel;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;
import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;
import de.priderix.hmodrawing.storagepreferences.SettingsActivity;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

public class DrawMolekueleActivity extends AppCompatActivity {

    // Action Var
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Name of the SharedPreferences file that holds the firstLoad and tutFinished flags. onCreate
     * reads them; the tutorial dialog buttons and setTutorialFinish write them.
     */
    public static final String MY_PREFS_NAME = "HMOPrefs";

    /**
     * Spinner dialog shown by save and generateMatrix. Each worker thread dismisses it at its end,
     * whether its work succeeded or threw.
     */
    private ProgressDialog progress;
    /**
     * Static, so the drawn atoms outlive a recreated activity while the process lives; the list is
     * not written to the instance-state bundle. generateMatrix uses each atom's number as its row
     * and column index.
     */
    public static ArrayList<Atom> atomArrayList = new ArrayList<Atom>();
    private StorageDBOpenHelper dbOpenHelper;

    /**
     * Selected atom. Bond hit tests, bond deletion and generateMatrix all read bonds from this
     * atom's getBondsList. When it is null, several paths fall back to the first list element
     * through getNewLastAtom.
     */
    private Atom lastAtom;
    private Bond lastBond;
    /**
     * Atom found under the finger by the lookups that leave the selection alone. action_up bonds
     * it to lastAtom, and action_move highlights it as a ring-closing target.
     */
    private Atom searchAtom;

    //pix
    private static int pix200 = 200;
    /**
     * Default sizes that make10Pix replaces with density-scaled values in onCreate. Being static,
     * the scaled values are shared by every instance.
     */
    private static int pix60  =  60;
    private static int pix30  =  30;
    private static int pix10  =  10;
    private static int pix6   =   6;
    private static int pix5   =   5;
    private static int pix4   =   4;
    private static int pix2   =   2;



    /**
     * Element number given to newly drawn atoms and used as the row id when the pse table is
     * queried for the symbol. The default 6 is paired with the symbol C, and resetAll restores
     * both.
     */
    private static int ordnungszahl = 6;
    private static String atomSymbol = "C";
    /**
     * Largest atom number, recomputed from scratch on every onDraw. prepareCalculating1 and
     * tutorial step 6 compare it with the list size to judge whether numbering is complete.
     */
    private static int highest_atom_number = 0;
    /**
     * Only incremented when an atom is added, and set to 0 by resetAll. Deleting an atom does not
     * lower it, so numbers can leave gaps, which the calculation checks then detect.
     */
    private static int atom_number = 0;   // for extending the atom_id for Atoms

    /**
     * Finger position at the last processed event. Move-mode and scale-mode drags subtract it from
     * the current position to get an increment, then overwrite it.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Offset of the current move event from the stored touch point, recomputed on each
     * ACTION_MOVE.
     */
    private float mPosX;
    private float mPosY;
    /**
     * Copied from sideBarMenuHandler.isActivated at the end of each draw. While it is true,
     * action_up places no atom.
     */
    private boolean side_menu;

    // MultiTouch  Zoom + scale + rotate
    private ScaleGestureDetector mScaleDetector;
    /**
     * Running product of the detector's per-event factors. onScale compares it with oldScaleFaktor
     * only to tell growing from shrinking, and passes it to Atom.setmScaleFactor.
     */
    private float mScaleFactor = 1.f;
    private static boolean isActualScale;
    /**
     * Pivot for rotation and scaling, set on each ACTION_DOWN and each scale event to the centre
     * of the bounding box from the last draw. For a box from (100,200) to (300,400), it becomes
     * (200,300).
     */
    private Point point_in_the_middle = new Point(-1, -1);
    /**
     * Pointer whose coordinates drive scale-mode dragging. It holds INVALID_POINTER_ID after
     * release or cancel.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Static and built only by the first onCreate. It is then reused by make10Pix and for the
     * default bond length in onDraw.
     */
    private static Density density;

    /**
     * Sum of all atom charges, rebuilt on every draw. A non-zero total makes onDraw draw the
     * charge label.
     */
    private static int molecule_charge = 0;
    /**
     * Smallest x and y over all atoms. onDraw resets it to a huge value so the first atom always
     * replaces it. point_rechts_unten restarts at 0 and collects the largest x and y.
     */
    private Point point_links_oben = new Point(1000000000,1000000000);
    private Point point_rechts_unten = new Point(0,0);
    private GestureDetector gestureDetector;


    //Activity + View
    private Activity mActivity;
    private DrawView drawView;

    // Side Menu
    private static SideBarMenuHandler sideBarMenuHandler;

    // Preferences
    private PreferenceHelper preferenceHelper;

    private int piElektronen;


    // Logik of Modes
    private static boolean delete_mode = false;
    private static boolean draw_mode = false;
    private static boolean scale_mode = false;
    private static boolean move_mode = false;
    /**
     * Set when a long press in draw mode switches to move mode under the move long-press setting.
     * The next ACTION_UP or ACTION_CANCEL switches back to draw mode. While it is set,
     * setMove_mode does not queue the move-mode hint.
     */
    private static boolean moveInDrawModeAfterLongPress = false;
    private static boolean numbering_mode = false;
    private static boolean renumbering_mode = false;
    private static boolean renumbering_delete_mode = false;
    /**
     * From here on the flags are one-shot requests. onDraw acts on the first one set among
     * delete-all-numbers, trash, calcing, saving, loading, pse and setting. It clears the flag
     * first so the next draw does not repeat the action.
     */
    private static boolean trash_mode = false;
    private static boolean renumbering_delete_all_mode = false;
    private static boolean calcing_mode = false;
    private static boolean saving_mode = false;
    private static boolean loading_mode = false;
    private static boolean pse_mode = false;
    private static boolean setting_mode = false;

    private SharedPreferences prefs;

    /**
     * Both start from the stored preferences in onCreate and gate the tutorial dialog that
     * draw_sidebar_menu builds.
     */
    private boolean firstLoad = true;
    private boolean tutFinished = false;
    // TutorialMode
    static private boolean showHint1 = false;
    static private boolean showHint2 = false;
    static private boolean showHint3 = false;
    static private boolean showHint4 = false;
    static private boolean showHint5 = false;
    static private boolean showHint6 = false;
    static private boolean showHint7 = false;
    static private boolean showHint8 = false;
    static private boolean showHint9 = false;
    static private boolean showHint10 = false;
    static private boolean showHint11 = false;
    /**
     * One-shot snackbar requests, each consumed and cleared by the next onDraw.
     */
    static private boolean showMoveModeHintOnce = false;
    static private boolean showDrawModeHintOnce = false;

    // Tutorial
    static private boolean tut_isMoveModeUsed = false;
    static private boolean tut_isMoveModeUsedReady = false;
    /**
     * Set when a save, a reset or a load completes while tutorial step 8, 9 or 10 is active. Those
     * steps wait on them.
     */
    static private boolean tut_saved = false;
    static private boolean tut_delete = false;
    static private boolean tut_load = false;
    /**
     * Passed to the result screen in the calculation bundle. setTutorialFinish sets it true;
     * consuming tutorial step 11 in generateMatrix sets it false after the bundle was filled.
     */
    private boolean isTutFinished = false;

    // Snackbar
    private static SnackbarObject snackbar;

    static final String TAG = "DrawMolekueleActivity";

    /**
     * Analytics tracker taken from the application object. onCreate records one screen view with
     * it.
     */
    private Tracker mTracker;

    /**
     * Each hint setter only writes its static flag; draw_sidebar_menu reads the flag on the next
     * draw.
     */
    static public void setShowHint1(boolean showHint1) {
        DrawMolekueleActivity.showHint1 = showHint1;
    }

    static public void setShowHint2(boolean showHint2) {
        DrawMolekueleActivity.showHint2 = showHint2;
    }

    static public void setShowHint3(boolean showHint3) {
        DrawMolekueleActivity.showHint3 = showHint3;
    }

    static public void setShowHint4(boolean showHint4) {
        DrawMolekueleActivity.showHint4 = showHint4;
    }

    static public void setShowHint5(boolean showHint5) {
        DrawMolekueleActivity.showHint5 = showHint5;
    }

    static public void setShowHint6(boolean showHint6) {
        DrawMolekueleActivity.showHint6 = showHint6;
    }

    static public void setShowHint7(boolean showHint7) {
        DrawMolekueleActivity.showHint7 = showHint7;
    }

    static public void setShowHint8(boolean showHint8) {
        DrawMolekueleActivity.showHint8 = showHint8;
    }

    static public void setShowHint9(boolean showHint9) {
        DrawMolekueleActivity.showHint9 = showHint9;
    }

    static public void setShowHint10(boolean showHint10) {
        DrawMolekueleActivity.showHint10 = showHint10;
    }

    static public void setShowHint11(boolean showHint11) {
        DrawMolekueleActivity.showHint11 = showHint11;
    }

    public static boolean isTrash_mode() {
        return trash_mode;
    }

    public static void setTrash_mode(boolean trash_mode) {
        DrawMolekueleActivity.trash_mode = trash_mode;
    }

    public static void setPSE_mode(boolean pse_mode) {
        DrawMolekueleActivity.pse_mode = pse_mode;
    }

    public static boolean isPse_mode() {
        return pse_mode;
    }

    public static boolean isSetting_mode() {
        return setting_mode;
    }

    public static void setSetting_mode(boolean setting_mode) {
        DrawMolekueleActivity.setting_mode = setting_mode;
    }

    public static boolean isRenumbering_mode() {
        return renumbering_mode;
    }

    public static void setRenumbering_mode(boolean renumbering_mode) {
        DrawMolekueleActivity.renumbering_mode = renumbering_mode;
    }

    public static boolean isRenumbering_delete_mode() {
        return renumbering_delete_mode;
    }

    public static void setRenumbering_delete_mode(boolean renumbering_delete_mode) {
        DrawMolekueleActivity.renumbering_delete_mode = renumbering_delete_mode;
    }

    public static boolean isCalcing_mode() {
        return calcing_mode;
    }

    public static void setCalcing_mode(boolean calcing_mode) {
        DrawMolekueleActivity.calcing_mode = calcing_mode;
    }


    public static boolean isRenumbering_delete_all_mode() {
        return renumbering_delete_all_mode;
    }

    /**
     * Touches no atom. It only requests the action; onDraw turns it into a confirmation dialog,
     * and the numbers are cleared only on Yes.
     */
    public static void deleteAllNumbers() {
        DrawMolekueleActivity.renumbering_delete_all_mode = true;
    }

    public static boolean isSaving_mode() {
        return saving_mode;
    }

    public static void setSaving_mode(boolean saving_mode) {
        DrawMolekueleActivity.saving_mode = saving_mode;
    }

    public static boolean isLoading_mode() {
        return loading_mode;
    }

    public static void setLoading_mode(boolean loading_mode) {
        DrawMolekueleActivity.loading_mode = loading_mode;
    }

    /**
     * These instance getters read the same static flags that the static setters write.
     */
    public boolean isDraw_mode() {
        return draw_mode;
    }

    public static void setDraw_mode(boolean draw_mode) {
        DrawMolekueleActivity.draw_mode = draw_mode;
    }

    public boolean isDelete_mode() {
        return delete_mode;
    }

    public static void setDelete_mode(boolean delete_mode) {
        DrawMolekueleActivity.delete_mode = delete_mode;
    }

    public boolean isMove_mode() {
        return move_mode;
    }

    /**
     * The move-mode hint is queued only when move mode is entered other than through the
     * long-press switch in draw mode.
     */
    public static void setMove_mode(boolean move_mode) {
        DrawMolekueleActivity.move_mode = move_mode;
        if (move_mode && !moveInDrawModeAfterLongPress) {
            showMoveModeHintOnce = true;
        }
    }

    public boolean isNumbering_mode() {
        return numbering_mode;
    }

    public static void setNumbering_mode(boolean numbering_mode) {
        DrawMolekueleActivity.numbering_mode = numbering_mode;
    }

    public boolean isScale_mode() {
        return scale_mode;
    }

    public static void setScale_mode(boolean scale_mode) {
        DrawMolekueleActivity.scale_mode = scale_mode;
    }

    /**
     * Persists both flags so the tutorial dialog condition in draw_sidebar_menu is false on later
     * launches. commit writes synchronously on the calling thread.
     */
    public void setTutorialFinish() {
        isTutFinished = true;
        tutFinished = true;
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firstLoad", false);
        editor.putBoolean("tutFinished", true);
        editor.commit();
    }

    /**
     * onDraw is where pending one-shot requests are acted on, so invalidating the view is what
     * makes a newly set request run.
     */
    public void invalidate() {
        drawView.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_layout);
        preferenceHelper = new PreferenceHelper(this);
        prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        firstLoad = prefs.getBoolean("firstLoad", true);
        tutFinished = prefs.getBoolean("tutFinished", false);
        // Stores this screen's name as the last used input system in preferences.
        preferenceHelper.setLastUsedSystem("DrawMolekueleActivity");
        // The snackbar is static and bound to this instance's layout, so a recreated activity
        // rebinds it here.
        snackbar = new SnackbarObject((CoordinatorLayout) findViewById(R.id.coordinatorLayout));

        RelativeLayout drawHolder = (RelativeLayout) findViewById(R.id.ec_rltabselected);

        // A new DrawView replaces whatever the holder contained, so exactly one drawing surface is
        // attached.
        drawView = new DrawView(this);
        drawHolder.removeAllViews();
        drawHolder.addView(drawView);

        mActivity = this;
        dbOpenHelper = new StorageDBOpenHelper(this);

        // density is static, so only the first onCreate builds it. make10Pix must run after this
        // because it reads density.
        if (density == null) {
            density = new Density(mActivity);
        }
        make10Pix();

        // Keeps the display on while this screen is in front.
        getWindow().getDecorView().getRootView().setKeepScreenOn(true);

        mTracker = ((MainApp) getApplication()).getDefaultTracker();
        mTracker.setScreenName("DrawMolekueleActivity");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Rescales all eight base sizes, not only the 10-pixel one, through density. It needs density
     * to be set already.
     */
    private void make10Pix() {
        pix200 = density.getScaledPixel(200);
        pix60  = density.getScaledPixel(60);
        pix30  = density.getScaledPixel(30);
        pix10  = density.getScaledPixel(10);
        pix6   = density.getScaledPixel(6);
        pix5   = density.getScaledPixel(5);
        pix4   = density.getScaledPixel(4);
        pix2   = density.getScaledPixel(2);
    }

    /**
     * These wrappers ask preferenceHelper at call time, so a change made in SettingsActivity
     * applies from the next call.
     */
    private boolean numberingCheck() {
        return preferenceHelper.getNumbering();
    }

    private boolean sp2HybridCheck() {
        return preferenceHelper.getSP2();
    }

    private boolean showAtomCount() {
        return preferenceHelper.getShowAtom();
    }

    private boolean isPrefHardwareAccelerated() {
        return preferenceHelper.getHardwareAccelerated();
    }

    /**
     * onLongPress compares the result with move and rotate. Any other value makes a long press off
     * an atom do nothing.
     */
    private String longpressSetting() {
        return preferenceHelper.getLongpressed();
    }

    private boolean scalableSetting() {
        return preferenceHelper.getDrawingScale();
    }

    private boolean moveoutsideSetting() {
        return preferenceHelper.getDrawingOutside();
    }

    /**
     * Called when the context menu for this view is being built. It is not
     * safe to hold onto the menu after this method returns.
     *
     * @param menu     The context menu that is being built
     * @param v        The view for which the context menu is being built
     * @param menuInfo Extra information about the item for which the
     *                 context menu should be shown. This information will vary
     *                 depending on the class of v.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Items are added only when onLongPress flagged the press as inside an atom. Ids 3, 4 and
        // 5 must match the switch in onContextItemSelected.
        if (drawView.isTouchInAtom()) {
            menu.setHeaderTitle(getResources().getString(R.string.title_kontext_atom_draw));
            menu.add(0, 3, 3, getResources().getString(R.string.charge_minus));
            menu.add(0, 4, 4, getResources().getString(R.string.charge_neutral));
            menu.add(0, 5, 5, getResources().getString(R.string.charge_plus));
        }
    }

    /**
     * This hook is called whenever an item in a context menu is selected. The
     * default implementation simply returns false to have the normal processing
     * happen (calling the item's Runnable or sending a message to its Handler
     * as appropriate). You can use this method for any items for which you
     * would like to do processing without those other facilities.
     * <p>
     * Use {@link MenuItem#getMenuInfo()} to get extra information set by the
     * Views or Adapters. A typical use for extra information is to pass along
     * the database cursor of an item in a list view.
     *
     * @param item The context menu item that was selected.
     * @return boolean Return false to allow normal context menu processing to
     * proceed, true to consume it here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each id changes the charge of lastAtom, the atom the long press selected. Unknown ids
        // are still reported as consumed.
        switch (item.getItemId()) {
            case 3:
                drawView.decSelectedCharge();
                break;
            case 4:
                drawView.neutralSelectedCharge();
                break;
            case 5:
                drawView.incSelectedCharge();
                break;
        }
        return true;
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.  The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p/>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     * <p/>
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     * @see #createPendingResult
     * @see #setResult(int)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 1 comes from loadDBToDrawPain and request code 2 from
            // openPSEChoosingIntent.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    // A missing ID extra yields 0, which is handed to LoadFromDB as it is.
                    int id = data.getIntExtra("ID", 0);
                    // LoadFromDB fills the drawing from the chosen id. The success snackbar and
                    // the tutorial flag follow only if load returns without throwing.
                    new LoadFromDB(id, this, drawView).load();
                    snackbar.show(getResources().getString(R.string.loadSuccess));
                    if (showHint10) {
                        tut_load = true;
                    }
                }
            } else if (requestCode == 2) {

                if (resultCode == RESULT_OK) {
                    // The returned id serves both as the new element number and as the pse row to
                    // read the symbol from.
                    ordnungszahl = data.getIntExtra("ID", 0);
                    String query = "select * from pse WHERE id = " + ordnungszahl;
                    try {
                        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                        Cursor c = db.rawQuery(query, new String[]{});
                        // Column index 1 of the row becomes the symbol. With no row, atomSymbol
                        // keeps its previous value; with several rows, the last one wins.
                        while (c.moveToNext()) {
                            for (int i = 0; i < c.getColumnCount(); i++) {
                                if (i == 1) {
                                    atomSymbol = c.getString(i);
                                }
                            }
                        }
                        c.close();
                        db.close();
                        // The helper is closed after each query; the next getReadableDatabase call
                        // opens it again.
                        dbOpenHelper.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
                // Runs for any result code, so returning from PSEActivity, even cancelled, lands
                // in draw mode with the current element shown in the sidebar.
                setDraw_mode(true);
                if (sideBarMenuHandler != null) {
                    sideBarMenuHandler.setDrawMode();
                }
                if (sideBarMenuHandler != null) {
                    sideBarMenuHandler.setAtomShow(atomSymbol, ordnungszahl);
                }
            }
        } catch (Exception e) {
            // Any failure in either branch, including a null data intent with RESULT_OK, is shown
            // to the user as the exception text.
            snackbar.show(e.toString());
        }
    }

    /**
     * Writes the static counter through this; the next drawn atom gets this number.
     */
    public void setAtom_number(int atom_number) {
        this.atom_number = atom_number;
    }

    /**
     * Replaces the static list that every instance and DrawView read.
     */
    public void setAtomArrayList(ArrayList<Atom> atomArrayList) {
        this.atomArrayList = atomArrayList;
    }

    /**
     * Called when the activity will start interacting with the user.  At this
     * point your activity is at the top of its history's activity stack, with
     * user input going to it.
     * <p/>
     * <p>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</p>
     *
     * @see #onRestart()
     * @see #onResumeFragments()
     * @see #onPause()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Draw mode is forced on each resume. The other flags are not cleared here, but onTouch
        // tests draw mode first, so draw behaviour wins.
        setDraw_mode(true);
        if (sideBarMenuHandler != null) {
            sideBarMenuHandler.setDrawMode();
        }
        if (drawView != null) {
            drawView.invalidate();
        }
    }

    /**
     * This method is called after {@link #onStart} when the activity is
     * being re-initialized from a previously saved state, given here in
     * <var>savedInstanceState</var>.  Most implementations will simply use {@link #onCreate}
     * to restore their state, but it is sometimes convenient to do it here
     * after all of the initialization has been done or to allow subclasses to
     * decide whether to use your default implementation.  The default
     * implementation of this method performs a restore of any view state that
     * had previously been frozen by {@link #onSaveInstanceState}.
     * <p/>
     * <p>This method is called between {@link #onStart} and
     * {@link #onPostCreate}.
     *
     * @param savedInstanceState the data most recently supplied in {@link #onSaveInstanceState}.
     * @see #onCreate
     * @see #onPostCreate
     * @see #onResume
     * @see #onSaveInstanceState
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Keys mirror onSaveInstanceState. The atom list, lastAtom and the tut_ flags are not in
        // the bundle.
        super.onRestoreInstanceState(savedInstanceState);
        draw_mode = savedInstanceState.getBoolean("draw_mode");
        delete_mode = savedInstanceState.getBoolean("delete_mode");
        move_mode = savedInstanceState.getBoolean("move_mode");
        numbering_mode = savedInstanceState.getBoolean("numbering_mode");
        scale_mode = savedInstanceState.getBoolean("scale_mode");
        trash_mode = savedInstanceState.getBoolean("trash_mode");
        renumbering_mode = savedInstanceState.getBoolean("renumbering_mode");
        renumbering_delete_mode = savedInstanceState.getBoolean("renumbering_delete_mode");
        renumbering_delete_all_mode = savedInstanceState.getBoolean("renumbering_delete_all_mode");
        calcing_mode = savedInstanceState.getBoolean("calcing_mode");
        saving_mode = savedInstanceState.getBoolean("saving_mode");
        loading_mode = savedInstanceState.getBoolean("loading_mode");
        pse_mode = savedInstanceState.getBoolean("pse_mode");
        atom_number = savedInstanceState.getInt("atom_number");
        highest_atom_number = savedInstanceState.getInt("highest_atom_number");
        molecule_charge = savedInstanceState.getInt("molecule_charge");
        atomSymbol = savedInstanceState.getString("atomSymbol");
        ordnungszahl = savedInstanceState.getInt("ordnungszahl");
        firstLoad = savedInstanceState.getBoolean("firstLoad");
        tutFinished = savedInstanceState.getBoolean("tutFinished");
        isTutFinished = savedInstanceState.getBoolean("isTutFinished");
        showHint1 =  savedInstanceState.getBoolean("showHint1");
        showHint2 =  savedInstanceState.getBoolean("showHint2");
        showHint3 =  savedInstanceState.getBoolean("showHint3");
        showHint4 =  savedInstanceState.getBoolean("showHint4");
        showHint5 =  savedInstanceState.getBoolean("showHint5");
        showHint6 =  savedInstanceState.getBoolean("showHint6");
        showHint7 =  savedInstanceState.getBoolean("showHint7");
        showHint8 =  savedInstanceState.getBoolean("showHint8");
        showHint9 =  savedInstanceState.getBoolean("showHint9");
        showHint10 =  savedInstanceState.getBoolean("showHint10");
        showHint11 =  savedInstanceState.getBoolean("showHint11");
    }

    /**
     * Saves the current modes, atom counters and tutorial state into the bundle.
     *
     * @param savedInstanceState the bundle to save into
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Every key here must match a read in onRestoreInstanceState. super is called after the
        // puts.
        savedInstanceState.putBoolean("draw_mode", draw_mode);
        savedInstanceState.putBoolean("delete_mode", delete_mode);
        savedInstanceState.putBoolean("move_mode", move_mode);
        savedInstanceState.putBoolean("numbering_mode", numbering_mode);
        savedInstanceState.putBoolean("scale_mode", scale_mode);
        savedInstanceState.putBoolean("trash_mode", trash_mode);
        savedInstanceState.putBoolean("renumbering_mode", renumbering_mode);
        savedInstanceState.putBoolean("renumbering_delete_mode", renumbering_delete_mode);
        savedInstanceState.putBoolean("renumbering_delete_all_mode", renumbering_delete_all_mode);
        savedInstanceState.putBoolean("calcing_mode", calcing_mode);
        savedInstanceState.putBoolean("saving_mode", saving_mode);
        savedInstanceState.putBoolean("loading_mode", loading_mode);
        savedInstanceState.putBoolean("pse_mode", pse_mode);
        savedInstanceState.putInt("atom_number", atom_number);
        savedInstanceState.putInt("highest_atom_number", highest_atom_number);
        savedInstanceState.putInt("molecule_charge", molecule_charge);
        savedInstanceState.putInt("ordnungszahl", ordnungszahl);
        savedInstanceState.putString("atomSymbol", atomSymbol);
        savedInstanceState.putBoolean("firstLoad", firstLoad);
        savedInstanceState.putBoolean("tutFinished", tutFinished);
        savedInstanceState.putBoolean("isTutFinished", isTutFinished);

        savedInstanceState.putBoolean("showHint1", showHint1);
        savedInstanceState.putBoolean("showHint2", showHint2);
        savedInstanceState.putBoolean("showHint3", showHint3);
        savedInstanceState.putBoolean("showHint4", showHint4);
        savedInstanceState.putBoolean("showHint5", showHint5);
        savedInstanceState.putBoolean("showHint6", showHint6);
        savedInstanceState.putBoolean("showHint7", showHint7);
        savedInstanceState.putBoolean("showHint8", showHint8);
        savedInstanceState.putBoolean("showHint9", showHint9);
        savedInstanceState.putBoolean("showHint10", showHint10);
        savedInstanceState.putBoolean("showHint11", showHint11);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Drawing surface. onDraw renders atoms and overlays and also services pending requests;
     * onTouch and the two gesture listeners turn touch input into edits of atomArrayList.
     */
    public class DrawView extends View implements View.OnTouchListener {

        /**
         * Canvas from the most recent onDraw. action_up hands it to a newly created atom, so a new
         * atom gets the canvas of the last frame.
         */
        private Canvas canvas;
        /**
         * True when the list was empty at the start of the current touch event. action_up then
         * places the first atom at the release point.
         */
        private boolean firstC;
        /**
         * Position of the current event. drawRotate also reads it for the rotation handle.
         */
        private float x;
        private float y;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set on ACTION_DOWN when a menu button is hit, and by long presses. It stops action_up
         * from placing atoms and blocks move-mode dragging; an ACTION_DOWN off the menu clears it.
         */
        boolean goneFlag = false;
        /**
         * Rotation state. touchRotFirst stays false until the first rotate draw captures the start
         * radius, start point and start angle.
         */
        boolean touchRotFirst = false;
        long winkelToRot;
        int touchRotDist;
        float touchRotX;
        float touchRotY;
        /**
         * Angle at which the last rotation step was applied. Each draw rotates only by the change
         * since then.
         */
        long oldWinkel;
        /**
         * Previous mScaleFactor. It starts at 0 while mScaleFactor starts at 1, so the view's
         * first scale event is treated as growing: a first factor of 0.98 gives 0.98 > 0.
         */
        float oldScaleFaktor;
        /**
         * Set by onLongPress. onCreateContextMenu offers the charge items only while it is true.
         */
        private boolean touchInAtom = false;
        /**
         * One failure flag per calculation check. prepareCalculating5 calls generateMatrix only
         * when all five are false, and a dialog's Continue button clears its flag before resuming
         * the chain.
         */
        private boolean check1 = false;
        private boolean check2 = false;
        private boolean check3 = false;
        private boolean check4 = false;
        private boolean check5 = false;
        /**
         * True when a move-mode press started on an atom. Then only lastAtom moves; otherwise
         * every atom does.
         */
        private boolean singelMove = false;
        /**
         * Set by long presses. While it is true, each draw rotates the molecule toward the finger
         * and draws the handle; release, cancel and outside events clear it.
         */
        private boolean rotateMove = false;
        /**
         * Kept so draw_sidebar_menu can see whether its tutorial dialog is still showing.
         */
        private AlertDialog tutorialDialog;



        //Constructor
        public DrawView(Context context) {
            super(context);
            // Both detectors are fed from onTouch rather than attached to the view themselves.
            mScaleDetector = new ScaleGestureDetector(context, new myScaleListener());
            gestureDetector = new GestureDetector(context, new myGestureDetector());
            setFocusable(true);
            setFocusableInTouchMode(true);
            setOnTouchListener(this);
            // Registered so openContextMenu, called from a long press, can show the charge menu
            // for this view.
            DrawMolekueleActivity.this.registerForContextMenu(this);
            // Replaces the anti-aliased Paint from the field initializer with a default Paint.
            paint = new Paint();
            // Forces a software layer for this view; the log line reports the resulting
            // acceleration state.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Log.d(TAG, "View HardwareAccelerated: " + isHardwareAccelerated());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            this.canvas = canvas;

            // The hint flags are cleared after showing, so each request produces one snackbar.
            if (showMoveModeHintOnce) {
                snackbar.show(getResources().getString(R.string.moveModeLongPress));
                showMoveModeHintOnce = false;
            }

            if (showDrawModeHintOnce) {
                snackbar.show(getResources().getString(R.string.drawModeLongPress));
                showDrawModeHintOnce = false;
            }

            // At most one request runs per draw because of the else-if chain, and each flag is
            // cleared before its action. With an empty list, the trash request shows no dialog and
            // its flag stays set.
            if (isRenumbering_delete_all_mode()) {
                DrawMolekueleActivity.renumbering_delete_all_mode = false;
                showAlertNumberingDeleteAll();
            } else if (isTrash_mode()) {
                if (atomArrayList == null || atomArrayList.isEmpty()) {
                } else {
                    DrawMolekueleActivity.setTrash_mode(false);
                    showAlertTrash();
                }
            } else if (isCalcing_mode()) {
                DrawMolekueleActivity.setCalcing_mode(false);
                prepareCalculating();
            } else if (isSaving_mode()) {
                DrawMolekueleActivity.setSaving_mode(false);
                saveMoleculeToDB();
            } else if (isLoading_mode()) {
                DrawMolekueleActivity.setLoading_mode(false);
                loadDBToDrawPain();
            } else if (isPse_mode()) {
                DrawMolekueleActivity.setPSE_mode(false);
                openPSEChoosingIntent();
            } else if (isSetting_mode()) {
                DrawMolekueleActivity.setSetting_mode(false);
                openSettingIntent();
            }


            // TreeMap keeps the element counts sorted by symbol for draw_Atom_Count.
            TreeMap<String, Integer> element_counter = new TreeMap<String, Integer>();
            // Charge, bounding box and highest number are rebuilt from the atoms on every frame.
            // They therefore describe the molecule as it was when last drawn.
            molecule_charge = 0;
            ListIterator<Atom> atompointerIterator = atomArrayList.listIterator();
            point_links_oben.x = 1000000000;
            point_links_oben.y = 1000000000;
            point_rechts_unten.x = 0;
            point_rechts_unten.y = 0;
            highest_atom_number = 0;

            // Default bond length of 65 scaled pixels. Once lastAtom is set, its
            // getMittlereBindungslaenge value is applied to every atom instead.
            int mittlereBindungslaenge = density.getScaledPixel(65);
            if (lastAtom != null) {
                mittlereBindungslaenge = lastAtom.getMittlereBindungslaenge();
            }

            boolean first = true;
            while (atompointerIterator.hasNext()) {
                Atom a1 = atompointerIterator.next();

                // Every atom gets the current canvas, context and bond length before it is drawn.
                a1.setCanvas(canvas);
                a1.setContext(mActivity);
                a1.setBondlength(mittlereBindungslaenge);
                molecule_charge += a1.getCharge();

                if (a1.getNummer() > highest_atom_number) {
                    highest_atom_number = a1.getNummer();
                }

                if (a1.getxValue() < point_links_oben.x) {
                    point_links_oben.x = a1.getxValue();
                }
                if (a1.getyValue() < point_links_oben.y) {
                    point_links_oben.y = a1.getyValue();
                }
                if (a1.getxValue() > point_rechts_unten.x) {
                    point_rechts_unten.x = a1.getxValue();
                }
                if (a1.getyValue() > point_rechts_unten.y) {
                    point_rechts_unten.y = a1.getyValue();
                }


                // drawNewBonds is called on the first atom only, once per frame and before that
                // atom's drawAtom call.
                if (first) {
                    a1.drawNewBonds();
                    first = false;
                }
                a1.drawAtom();
                // Numbers are drawn only in numbering mode.
                if (isNumbering_mode()) {
                    a1.drawNumber();
                }

                // Counts atoms per getAtomSorte value; the first occurrence inserts 1.
                if (!element_counter.containsKey(a1.getAtomSorte())) {
                    element_counter.put(a1.getAtomSorte(), 1);
                } else {
                    element_counter.put(a1.getAtomSorte(), element_counter.get(a1.getAtomSorte()) + 1);
                }
            }

            // The element count overlay depends on the show-atom preference, read at draw time.
            if (showAtomCount()) {
                draw_Atom_Count(canvas, element_counter);
            }

            // A failure while drawing the menu is logged, and the rest of the frame is still
            // drawn.
            try {
                draw_sidebar_menu(canvas);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            if (molecule_charge != 0) {
                draw_Atom_charge(canvas);
            }
            // The rotation happens inside drawRotate, so the molecule only turns as often as the
            // view redraws.
            if (rotateMove) {
                drawRotate(canvas);
            }

            super.onDraw(canvas);
        }

        /**
         * Rotates the molecule by the angle the finger moved around point_in_the_middle since the
         * last draw, then draws the handle. The handle is a circle at the start radius, lines to
         * the start and current finger points, and a filled dot of radius pix30 under the finger.
         */
        private void drawRotate(Canvas canvas) {
            // The first call of a rotate gesture records the start distance, point and angle.
            // action_up and the move-mode release and cancel reset touchRotFirst.
            if (!touchRotFirst) {
                touchRotDist = (int) Winkel.calculatingDistanceBetweenToPoints(point_in_the_middle.x, point_in_the_middle.y, x, y);
                touchRotX = x;
                touchRotY = y;
                oldWinkel = Winkel.calculateAngle((int) point_in_the_middle.x, (int) point_in_the_middle.y, (int) x, (int) y);
                touchRotFirst = true;
            }
            winkelToRot = Winkel.calculateAngle((int) point_in_the_middle.x, (int) point_in_the_middle.y, (int) x, (int) y);
            // The step is wrapped into ±180 so crossing the 0/360 boundary does not spin the
            // molecule. Old 350 and new 10 give -340, which becomes 20; old 10 and new 350 give
            // 340, which becomes -20.
            double diff = (winkelToRot - oldWinkel);
            if (diff > 180) {
                diff = -(360 - diff);
            } else if (diff < -180) {
                diff = 360 + diff;
            }
            // rotateMolekule receives the negated step, and oldWinkel advances only when there was
            // a change.
            if (diff != 0) {
                rotateMolekule(-diff, point_in_the_middle);
                oldWinkel = winkelToRot;
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(point_in_the_middle.x, point_in_the_middle.y, touchRotDist, paint);
            canvas.drawLine(point_in_the_middle.x, point_in_the_middle.y, touchRotX, touchRotY, paint);
            canvas.drawLine(point_in_the_middle.x, point_in_the_middle.y, x, y, paint);
            // The shared paint is left in FILL style for later drawing.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, pix30, paint);
        }

        /**
         * Rotates every atom about the pivot: translate to the pivot, apply the rotation,
         * translate back. With winkel 90, an atom 10 to the right of the pivot ends 10 above it on
         * screen: x' = 10*cos90 = 0 and y' = -10*sin90 = -10.
         */
        private void rotateMolekule(double winkel, Point point_in_the_middle) {
            ListIterator<Atom> atomListIterator = atomArrayList.listIterator();
            while (atomListIterator.hasNext()) {
                Atom a1 = atomListIterator.next();
                a1.setxValue(a1.getxValue() - point_in_the_middle.x);
                a1.setyValue(a1.getyValue() - point_in_the_middle.y);
                // The relative x and y are captured first, so the new y is computed from the old x
                // and not from the already rotated one.
                float xTemp = a1.getxValue();
                float yTemp = a1.getyValue();
                //x' = x * cos(winkel) + Y * sin(winkel);
                a1.setxValue((float) (xTemp * Math.cos(Math.toRadians(winkel)) + yTemp * Math.sin(Math.toRadians(winkel))));
                //y' = x * -1 * sin(winkel) + Y * cos(winkel)
                a1.setyValue((float) (xTemp * -1 * Math.sin(Math.toRadians(winkel)) + yTemp * Math.cos(Math.toRadians(winkel))));
                a1.setxValue(a1.getxValue() + point_in_the_middle.x);
                a1.setyValue(a1.getyValue() + point_in_the_middle.y);
            }
        }

        /**
         * Writes one line per element, starting pix60 + pix10 from the top with each line pix10 +
         * pix2 lower. A separator and the total follow when at least one atom was counted. The
         * text size stays set on the shared paint.
         */
        private void draw_Atom_Count(Canvas canvas, TreeMap<String, Integer> element_counter) {
            int startY = pix60 + pix10;
            int startX = pix2;
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myFontSize13));
            int summe = 0;
            for (Map.Entry<String, Integer> entry : element_counter.entrySet()) {
                String atom = entry.getKey();
                Integer atomCount = entry.getValue();
                canvas.drawText(atom + ": " + atomCount, startX, startY, paint);
                summe += atomCount;
                startY += pix10 + pix2;
            }
            if (summe > 0) {
                paint.setStrokeWidth(pix2);
                canvas.drawLine(startX, startY - pix5, startX + pix30, startY - pix5, paint);
                canvas.drawText(Html.fromHtml(getResources().getString(R.string.summe)) + ": " + summe, startX, startY + pix10, paint);
            }
        }

        /**
         * Draws a bracket at the upper right of the bounding box, a horizontal and a vertical
         * stroke each 2*pix30 long, with the total charge beside it as magnitude then sign. For
         * example, -2 becomes "2 -" and +1 becomes "1 +". Stroke width and bold typeface stay on
         * the shared paint.
         */
        private void draw_Atom_charge(Canvas canvas) {
            paint.setStrokeWidth(pix4);
            canvas.drawLine(point_rechts_unten.x - pix30, point_links_oben.y - pix30, point_rechts_unten.x + pix30, point_links_oben.y - pix30, paint);
            canvas.drawLine(point_rechts_unten.x + pix30, point_links_oben.y - pix30, point_rechts_unten.x + pix30, point_links_oben.y + pix30, paint);
            String temp = "" + molecule_charge;
            if (molecule_charge>0){
                temp = temp + " +";
            }else{
                temp = molecule_charge * -1 + " -";
            }
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.myFontSize12);
            paint.setTextSize(dimensionPixelSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(temp, point_rechts_unten.x + pix60, point_links_oben.y, paint);
        }

        /**
         * Creates the sidebar handler lazily on the first draw, when getWidth and getHeight are
         * known. It then advances the tutorial, maybe shows the tutorial dialog, and finally draws
         * the menu.
         */
        private void draw_sidebar_menu(Canvas canvas) {
            if (sideBarMenuHandler == null) {
                sideBarMenuHandler = new SideBarMenuHandler(true, getWidth(), getHeight(), mActivity);
            }
            // Step 1 moves on at once. Step 2 waits for more than two atoms, step 3 for fewer than
            // three, step 4 for a finished move-mode drag, and step 5 for more than two atoms
            // again.
            if (showHint1) {
                showHint1 = false;
                sideBarMenuHandler.setShowHint1(false);
                sideBarMenuHandler.setShowHint2(true);
            } else if (showHint2) {
                if (atomArrayList == null || atomArrayList.size() <=2) {

                } else {
                    showHint2 = false;
                    sideBarMenuHandler.setShowHint2(false);
                    sideBarMenuHandler.setShowHint3(true);
                    sideBarMenuHandler.openMenu();
                }
            } else if (showHint3) {
                if (atomArrayList == null || atomArrayList.size() >= 3) {

                } else {
                    showHint3 = false;
                    sideBarMenuHandler.setShowHint3(false);
                    sideBarMenuHandler.setShowHint4(true);
                    sideBarMenuHandler.openMenu();
                }
            } else if (showHint4) {
                if (!move_mode || !tut_isMoveModeUsed || !tut_isMoveModeUsedReady) {

                } else {
                    showHint4 = false;
                    sideBarMenuHandler.setShowHint4(false);
                    sideBarMenuHandler.setShowHint5(true);
                    sideBarMenuHandler.openMenu();
                }
            } else if (showHint5) {
                if (atomArrayList.size() <= 2) {

                } else {
                    showHint5 = false;
                    sideBarMenuHandler.setShowHint5(false);
                    sideBarMenuHandler.setShowHint6(true);
                    sideBarMenuHandler.openMenu();
                }
            } else if (showHint6) {
                // Step 6 waits for numbering mode plus either the list size minus one equal to
                // highest_atom_number or no missing number found.
                if (!(numbering_mode && (((atomArrayList.size() - 1) == highest_atom_number) || (findTheFirstMissingNumber() == -1)))) {

                } else {
                    showHint6 = false;
                    sideBarMenuHandler.setShowHint6(false);
                    sideBarMenuHandler.setShowHint7(true);
                    sideBarMenuHandler.openMenu();
                }
            } else if (showHint7) {
                // Step 7 waits for more than three atoms while an element other than C is chosen.
                if (atomArrayList.size() >3 && !atomSymbol.equals("C")) {
                    showHint7 = false;
                    sideBarMenuHandler.setShowHint7(false);
                    sideBarMenuHandler.setShowHint8(true);
                    sideBarMenuHandler.openMenu();
                }
            } else if (showHint8) {
                // Steps 8 to 10 wait on the tut_ flags set by save, reset and load. Step 9 also
                // needs the list empty and step 10 more than three atoms. Step 10 hands over to
                // step 11 without opening the menu.
                if (tut_saved) {
                    showHint8 = false;
                    sideBarMenuHandler.setShowHint8(false);
                    sideBarMenuHandler.setShowHint9(true);
                    sideBarMenuHandler.openMenu();
                }
            } else if (showHint9) {
                if (tut_delete && atomArrayList.isEmpty()) {
                    showHint9 = false;
                    sideBarMenuHandler.setShowHint9(false);
                    sideBarMenuHandler.setShowHint10(true);
                    sideBarMenuHandler.openMenu();
                }
            } else if (showHint10) {
                if (tut_load && atomArrayList.size() > 3) {
                    showHint10 = false;
                    sideBarMenuHandler.setShowHint10(false);
                    sideBarMenuHandler.setShowHint11(true);
                }
            }

            // This dialog is built again on a draw while the condition holds and none is showing.
            // Each button clears firstLoad, which stops further dialogs in this instance.
            if ((firstLoad || !tutFinished) && (tutorialDialog == null || !tutorialDialog.isShowing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mActivity);
                builder.setTitle(getResources().getString(R.string.tutorial_title));
                builder.setMessage(getResources().getString(R.string.tutorial_text));
                // Start stores tutFinished as false while setting it true in memory. This instance
                // stops offering the dialog, but later launches offer it again unless
                // setTutorialFinish runs.
                builder.setPositiveButton(getResources().getString(R.string.start), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        firstLoad = false;
                        tutFinished = true;
                        sideBarMenuHandler.startTutorial();
                        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("firstLoad", false);
                        editor.putBoolean("tutFinished", false);
                        editor.commit();
                        invalidate();
                    }
                });
                // No thanks stores tutFinished as true, which keeps the dialog away on later
                // launches.
                builder.setNegativeButton(getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        firstLoad = false;
                        tutFinished = true;
                        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("firstLoad", false);
                        editor.putBoolean("tutFinished", true);
                        editor.commit();
                        dialog.cancel();
                    }
                });
                // Not yet stores tutFinished as false, so the dialog returns on the next launch.
                builder.setNeutralButton(getResources().getString(R.string.notyet), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        firstLoad = false;
                        tutFinished = true;
                        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("firstLoad", false);
                        editor.putBoolean("tutFinished", false);
                        editor.commit();
                        dialog.cancel();
                    }
                });
                tutorialDialog = builder.create();
                tutorialDialog.show();
            }
            // side_menu follows the handler's state as of this draw, and action_up checks it on
            // release.
            sideBarMenuHandler.drawMenu(canvas, paint, mActivity, getWidth(), getHeight());
            side_menu = sideBarMenuHandler.isActivated();
        }

        /**
         * Returns false before the first draw, when no sidebar handler exists yet.
         */
        private boolean iftherIsAMenuButton(float x, float y) {
            if (sideBarMenuHandler!= null) {
               return sideBarMenuHandler.isThereAMenuButton(new Point(x, y));
            }
            return false;
        }

        /**
         * Clears the previous bond highlight, then activates the first bond in lastAtom's list
         * that contains the point and stores it in lastBond. lastAtom falls back to the first
         * atom; with an empty list, no bond is found.
         */
        private boolean iftherIsABond(float x, float y) {
            if (lastBond != null) {
                lastBond.setDeactivated();
            }
            if (lastAtom == null) {
                getNewLastAtom();
            }
            if (lastAtom != null) {
                ListIterator<Bond> bondListIterator = lastAtom.getBondsList().listIterator();
                while (bondListIterator.hasNext()) {
                    Bond cB = bondListIterator.next();
                    if (cB.isPointInBond(x, y)) {
                        cB.setActivated();
                        lastBond = cB;
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * An atom hit takes priority over a bond hit. The atom lookup also makes the hit atom the
         * activated lastAtom; a miss on both clears both selections.
         */
        private void action_down() {
            if (ifThereIsAAtom(x, y, true)) {
                // jemanden hat den Atom getroffen

                if (lastBond != null) {
                    lastBond.setDeactivated();
                }
            } else if (iftherIsABond(x, y)) {

                if (lastAtom != null) {
                    lastAtom.setDeactivated();
                }
            } else {
                if (lastAtom != null) {
                    lastAtom.setDeactivated();
                }
                if (lastBond != null) {
                    lastBond.setDeactivated();
                }
            }
            invalidate();
        }

        private void action_up() {
            // No atom is placed after a press on a menu button or a long press, or while the
            // sidebar is open.
            if (!goneFlag) {
                if (!side_menu) {
                    // Empty canvas: the first atom is placed at the release point with the next
                    // number and becomes lastAtom.
                    if (firstC) {
                        Atom newAtom = AtomHandler.getNewAtom(mActivity, ordnungszahl, atomSymbol, preferenceHelper);
                        newAtom.setCanvas(canvas);
                        newAtom.setPaint(paint);
                        newAtom.setxValue(x);
                        newAtom.setyValue(y);
                        newAtom.setContext(mActivity);
                        newAtom.setNummer(atom_number);
                        newAtom.drawAtom();
                        atomArrayList.add(newAtom);
                        lastAtom = newAtom;
                        atom_number++;
                    }
                    // Ends a drag that started on the selected atom and that action_move turned
                    // into a bond preview.
                    if (lastAtom != null && lastAtom.isActivated() && lastAtom.isDrawActivated()) {
                        // Released outside the atom's circle. If the release lands on another
                        // atom, that atom gets a bond if it accepts lastAtom's element. Otherwise
                        // an atom already at lastAtom's origin point gets the bond. Otherwise a
                        // new atom is created off lastAtom.
                        if (!lastAtom.isPointInCircle(x, y)) {
                            // außerhalb des Kreises losgelassen -> Überprüfen ob dort ein Atom liegt
                            if (ifThereIsAAtom(x, y, false)) {
                                // searchAtom was just set by the lookup above, which was told not
                                // to change the selection.
                                if (searchAtom.isAbleToBond(lastAtom.getOrdnungszahl())) {
                                    searchAtom.newBond(lastAtom);
                                }
                            }
                            // liegt am Ursprungspunkt des letzten Atoms bereits ein Atom ?
                            else if (ifThereIsAAtom(lastAtom.getOriginPoint())) {
                                if (searchAtom.isAbleToBond(lastAtom.getOrdnungszahl())) {
                                    searchAtom.newBond(lastAtom);
                                }
                            } else {
                                // neues Atom an lastAtom anbinden
                                Atom tempAtom = lastAtom.getNewAtom(ordnungszahl, atomSymbol, preferenceHelper);
                                // wurde ein neues  Atom gemacht ?
                                if (tempAtom.getxValue() != -1 && tempAtom.getyValue() != -1) {
                                    // getNewAtom signals that no atom was made by returning -1
                                    // coordinates. Only a real atom gets a number and joins the
                                    // list.
                                    tempAtom.setNummer(atom_number);
                                    atom_number++;
                                    atomArrayList.add(tempAtom);
                                }
                            }
                        lastAtom.setDeactivated();
                        lastAtom.setDrawDeActivated();
                        } else {
                           // voller Kreis
                            lastAtom.setDrawDeActivated();
                        }
                    }
                }
            }
            // Whatever happened above, the target highlight, the drag preview and the
            // possible-bond marker are reset, and any rotation gesture ends.
            if (searchAtom != null && searchAtom.isSearchActivated()) {
                searchAtom.setSearchDeactivated();
            }
            if (lastAtom != null) {
                lastAtom.setDrawDeActivated();
                lastAtom.setIsPossibleBondActivated(false);
            }
            rotateMove = false;
            touchRotFirst = false;
            invalidate();
        }

        private void action_move() {
            // With atoms present and the selection activated, a drag starts the bond preview from
            // lastAtom toward the finger, if lastAtom can still bond to the chosen element.
            if (!firstC && lastAtom != null) {
                if (lastAtom.isActivated()) {
                    if (lastAtom.isAbleToBond(ordnungszahl)) {
                        lastAtom.setDrawActivated();
                        long winkelV = Winkel.calculateAngle((int) lastAtom.getxValue(), (int) lastAtom.getyValue(), (int) x, (int) y);
                        lastAtom.setDegrees(winkelV);
                    }
                }
            }
            // When the finger is over an atom, that atom becomes searchAtom and is highlighted as
            // a ring-closing target. onTouch fills lastAtom from the first atom whenever the list
            // is non-empty, so lastAtom is set after a hit.
            if (ifThereIsAAtom(new Point(x, y)) && lastAtom.isActivated() && lastAtom.isAbleToBond(ordnungszahl)) {
                //  Verbindung um Ring zu generieren
                searchAtom.setSearchActivated();
                lastAtom.setIsPossibleBondActivated(true);
                lastAtom.setSearchAtom(searchAtom.getPoint());
            }
            else {
                if (searchAtom != null) {
                    searchAtom.setSearchDeactivated();
                }
            }
            invalidate();
        }

        /**
         * Ends any target highlight and the selection when the touch leaves the view.
         */
        private void action_outside() {
            if (searchAtom != null) {
                searchAtom.setSearchDeactivated();
            }
            if (lastAtom != null) {
                lastAtom.setDeactivated();
                lastAtom.setDrawDeActivated();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Both detectors see every event before the mode dispatch, so long presses, scrolls
            // and pinches are recognised in any mode.
            mScaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);

            if (lastAtom == null) {
                getNewLastAtom();
            }

            x = event.getX();
            y = event.getY();
            // Read before the action is handled, so during the release that places the first atom,
            // firstC is still true.
            firstC = atomArrayList.isEmpty();

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // first touch

                if (iftherIsAMenuButton(x, y)) {
                    // irgendwo wurde auf dem Menu geklickt
                        goneFlag = true;
                } else {
                    // A press off the menu clears any goneFlag left by an earlier menu press or
                    // long press. A menu press sets it instead and skips the mode handling.
                    goneFlag = false;

                    //save the x  y coordinates
                    mLastTouchX = x;
                    mLastTouchY = y;

                    //set the midpoint for rotation
                    point_in_the_middle.x = ((point_rechts_unten.x - point_links_oben.x) / 2) + point_links_oben.x;
                    point_in_the_middle.y = ((point_rechts_unten.y - point_links_oben.y) / 2) + point_links_oben.y;

                    // The first matching mode handles the press. Delete, trash and scale act on
                    // other events.
                    if (isDraw_mode()) {
                        action_down();
                    } else if (isDelete_mode() || isTrash_mode()) {
                    } else if (isMove_mode()) {
                        // A press on an atom selects it and turns the drag into a single-atom
                        // move.
                        if (ifThereIsAAtom(x, y, true)) {
                            singelMove = true;
                        }
                    } else if (isScale_mode()) {
                    } else if (isNumbering_mode()) {
                        if (isRenumbering_mode()) {
                            if (ifThereIsAAtom(x, y, true)) {
                                // Only unnumbered atoms (-1) receive a number, the smallest
                                // missing one. With numbers 0, 1 and 3 plus one unnumbered atom,
                                // it gets 2.
                                if (lastAtom.getNummer() == -1) {
                                    lastAtom.setNummer(findTheFirstMissingNumber());
                                }
                                lastAtom.setDeactivated();
                            }
                        } else if (isRenumbering_delete_mode()) {
                            if (ifThereIsAAtom(x, y, true)) {
                                // Clears the number of the pressed atom to -1.
                                lastAtom.setNummer(-1);
                                lastAtom.setDeactivated();
                            }
                        }
                    }
                }

                mActivePointerId = event.getPointerId(0);
                invalidate();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isDraw_mode()) {
                    action_up();
                } else if (isDelete_mode()) {
                    // An atom under the release point is deleted together with its bonds;
                    // otherwise a bond under it is removed.
                    if (ifThereIsAAtom(x, y, true)) {
                        deleteAtom();
                    } else if (iftherIsABond(x, y)) {
                        deleteBond();
                    }
                } else if (isTrash_mode()) {
                } else if (isMove_mode()) {
                    // Ends single-atom moves and rotation. A release after the tutorial drag marks
                    // step 4 as ready.
                    touchRotFirst = false;
                    if (lastAtom != null) {
                        lastAtom.setIsCrossActivated(false);
                    }
                    if (tut_isMoveModeUsed) {
                        tut_isMoveModeUsedReady = true;
                    }
                    singelMove = false;
                    rotateMove = false;
                } else if (isScale_mode()) {
                } else if (isNumbering_mode()) {
                    if (isRenumbering_mode()) {
                    } else if (isRenumbering_delete_mode()) {
                    }
                }
                mActivePointerId = INVALID_POINTER_ID;
                // A temporary move started by a long press in draw mode returns to draw mode when
                // the finger lifts.
                if (moveInDrawModeAfterLongPress) {
                    moveInDrawModeAfterLongPress = false;
                    setMove_mode(false);
                    setDraw_mode(true);
                }
                invalidate();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (isDraw_mode()) {
                    action_cancel();
                } else if (isDelete_mode()) {
                } else if (isTrash_mode()) {
                } else if (isMove_mode()) {
                    rotateMove = false;
                    touchRotFirst = false;
                } else if (isScale_mode()) {
                } else if (isNumbering_mode()) {
                    if (isRenumbering_mode()) {
                    } else if (isRenumbering_delete_mode()) {
                    }
                }
                mActivePointerId = INVALID_POINTER_ID;
                if (moveInDrawModeAfterLongPress) {
                    moveInDrawModeAfterLongPress = false;
                    setMove_mode(false);
                    setDraw_mode(true);
                }
                invalidate();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //Calculate the distance moved
                mPosX = (x - mLastTouchX);
                mPosY = (y - mLastTouchY);

                if (isDraw_mode()) {
                    action_move();
                } else if (isDelete_mode() || isTrash_mode()) {
                } else if (isMove_mode() &&
                        (sideBarMenuHandler != null && !sideBarMenuHandler.isActivated()) &&
                        (!goneFlag || moveInDrawModeAfterLongPress)) {
                    // Move-mode dragging needs a created, closed sidebar and a gesture that did
                    // not start on the menu or with a long press, except the temporary long-press
                    // move. Each event applies only the increment since the stored point: moving
                    // from x 100 to 104 to 110 shifts atoms by 4, then 6.
                    float dx = x - mLastTouchX;
                    float dy = y - mLastTouchY;
                    if (singelMove) {
                        if (lastAtom!=null) {
                            lastAtom.updateCoordsDxDy(dx, dy);
                            lastAtom.setIsCrossActivated(true);
                        }
                    } else {
                        updateAtomsMoveMode(dx, dy);
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;
                } else if (isScale_mode()) {
                    // Scale mode only tracks the active pointer here; the zoom itself happens in
                    // myScaleListener.
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    if (!mScaleDetector.isInProgress()) {
                        final float dx = x - mLastTouchX;
                        final float dy = y - mLastTouchY;
                        mPosX += dx;
                        mPosY += dy;
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;
                } else if (isNumbering_mode()) {
                    if (isRenumbering_mode()) {
                    } else if (isRenumbering_delete_mode()) {
                    }
                }


                invalidate();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (isDraw_mode()) {
                    action_outside();
                    rotateMove = false;
                } else if (isDelete_mode()) {
                } else if (isTrash_mode()) {
                } else if (isMove_mode()) {
                    rotateMove = false;
                    touchRotFirst = false;
                } else if (isScale_mode()) {
                } else if (isNumbering_mode()) {
                    if (isRenumbering_mode()) {
                    } else if (isRenumbering_delete_mode()) {
                    }
                }
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                if (isDraw_mode() || isDelete_mode() || isTrash_mode() || isMove_mode()) {
                    // do nothing
                } else if (isScale_mode()) {
                    // Extracts the index of the pointer that went up from the action bits.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    final int pointerId = event.getPointerId(pointerIndex);
                    // If the tracked pointer lifted, the other of the first two pointers takes
                    // over. Its position becomes the reference, so the next drag delta does not
                    // jump.
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mLastTouchX = event.getX(newPointerIndex);
                        mLastTouchY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    }
                } else if (isNumbering_mode()) {
                    if (isRenumbering_mode()) {
                    } else if (isRenumbering_delete_mode()) {
                    }
                }
            }
            return true;
        }

        /**
         * Long presses open the charge menu, the long-press move or rotation; scrolls pan the
         * molecule in draw mode.
         */
        private class myGestureDetector extends GestureDetector.SimpleOnGestureListener {

            /**
             * The user has performed a down {@link MotionEvent} directly on an object
             * and was held down.
             */
            @Override
            public void onShowPress(MotionEvent event) {
                Log.d(TAG, "onShowPress: " + event.toString());
            }

            /**
             * Notified of a long press.
             *
             * @param event The initial on down {@link MotionEvent} that trigged the longpress.
             */
            @Override
            public void onLongPress(MotionEvent event) {
                Log.d(TAG, "Longpress myGestureDetector detected");
                // In draw mode the long press consumes the gesture through goneFlag, so the
                // release creates no bond or atom.
                if (isDraw_mode()) {
                    goneFlag = true;
                    if (searchAtom != null && searchAtom.isSearchActivated()) {
                        searchAtom.setSearchDeactivated();
                    }
                    // Held on the selected atom: the charge context menu opens when the atom
                    // accepts charges.
                    if (lastAtom != null && lastAtom.isActivated()) {
                        setTouchInAtom(true);
                        if (lastAtom.isAbleToCharge()) {
                            try {
                                openContextMenu(getCurrentFocus());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }
                    } else if (lastAtom != null && !lastAtom.isActivated()) {
                        // Held off an atom: the long-press preference picks either a temporary
                        // move mode or a rotation.
                        if (longpressSetting().equals("move")) {
                            setTouchInAtom(false);
                            moveInDrawModeAfterLongPress = true;
                            Log.d(TAG, "Longpress outside draw move ");
                            setMove_mode(true);
                            setDraw_mode(false);
                            invalidate();
                        }else if (longpressSetting().equals("rotate")){
                            setTouchInAtom(false);
                            Log.d(TAG, "Longpress outside draw rotate ");
                            goneFlag = true;
                            rotateMove = true;
                            invalidate();
                        }
                    }

                } else if (isMove_mode() && !singelMove){
                    // In move mode, a long press that did not start on an atom begins a rotation
                    // instead of dragging.
                    goneFlag = true;
                    rotateMove = true;
                    invalidate();
                }
            }

            /**
             * @param event  The first down motion event that started the scrolling.
             * @param event1 The move motion event that triggered the current onScroll.
             * @param distanceX    The distance along the X axis that has been scrolled since the last
             *                     call to onScroll. This is NOT the distance between {@code e1}
             * @param distanceY    The distance along the Y axis that has been scrolled since the last
             */
            @Override
            public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
                // nur wenn outside move in draw mode erlaubt wird und gerade nicht skaliert wird
                if (isDraw_mode() && lastAtom != null && !lastAtom.isActivated() && moveoutsideSetting() && !isActualScale) {
                    // GestureDetector reports distances as previous minus current position, so
                    // they are negated to follow the finger: moving 15 pixels right gives
                    // distanceX -15 and shifts atoms by +15. Panning needs draw mode, no selected
                    // atom, the move-outside preference and no pinch in progress.
                    updateAtomsMoveMode(distanceX * -1, distanceY * -1);
                }
                return super.onScroll(event, event1, distanceX, distanceY);
            }

            /**
             * @param event1    The first down motion event that started the fling.
             * @param event2    The move motion event that triggered the current onFling.
             * @param velocityX The velocity of this fling measured in pixels per second
             *                  along the x axis.
             * @param velocityY The velocity of this fling measured in pixels per second
             */
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                return super.onFling(event1, event2, velocityX, velocityY);
            }
        }

        /**
         * Returns the next free atom number, or -1 when the numbering has no gap or anything
         * throws. Numbers 2, 0, unnumbered and 1 sort to 0, 1, 2 and the marker, and the scan
         * returns 3.
         */
        private int findTheFirstMissingNumber() {
            try {
                Mergesort mergesort = new Mergesort();
                double[] integers = new double[atomArrayList.size()];
                int i = 0;
                ListIterator<Atom> atompointerIterator = atomArrayList.listIterator();
                while (atompointerIterator.hasNext()) {
                    Atom a1 = atompointerIterator.next();
                    if (a1.getNummer() != -1) {
                        integers[i] = a1.getNummer();
                    } else {
                        // unnumbered atoms are sorted to the end
                        integers[i] = 999999999.0;
                    }
                    i++;
                }
                // The scan below expects the sorted array in ascending order.
                double[] result = mergesort.sort(integers);
                return findMissingNumbers(result, 0);
            } catch (Exception e) {
                return -1;
            }
        }

        /**
         * Scans from start for the first index whose value differs from the index, bounded by the
         * largest value. It returns -1 for no array, an empty one, or start at the last index,
         * including a single element. Numbers 0, 2 give 1; numbers 0, 1, 2 give -1.
         */
        private int findMissingNumbers(double[] a1, int start) {
            if (a1 == null || ((double[]) a1).length == 0 || start == ((double[]) a1).length - 1) {
                return -1;
            }
            for (int i = start; i < ((double[]) a1)[((double[]) a1).length - 1]; i++) {
                if (a1[i] != i) {
                    return i;
                }
            }
            return -1;
        }

        private void action_cancel() {
            // nothing
        }

        /**
         * Both buttons clear trash_mode; only Yes clears the drawing through resetAll.
         */
        private void showAlertTrash() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(getResources().getString(R.string.delete_all_things));
            builder.setMessage(getResources().getString(R.string.sicher));
            builder.setPositiveButton(getResources().getString(R.string.ja), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    trash_mode = false;
                    resetAll();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.nein), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    trash_mode = false;
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Yes sets every atom to unnumbered (-1) and switches to renumbering, so presses assign
         * numbers again.
         */
        private void showAlertNumberingDeleteAll() {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mActivity);
            builder.setTitle(getResources().getString(R.string.delete_all_things));
            builder.setMessage(getResources().getString(R.string.sicher));
            builder.setPositiveButton(getResources().getString(R.string.ja), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    renumbering_delete_all_mode = false;
                    ListIterator<Atom> atomListIterator = atomArrayList.listIterator();
                    while (atomListIterator.hasNext()) {
                        Atom a1 = atomListIterator.next();
                        a1.setNummer(-1);
                    }
                    invalidate();
                    setRenumbering_mode(true);
                    if (sideBarMenuHandler != null) {
                        sideBarMenuHandler.setNumberingMode();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.nein), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    renumbering_delete_all_mode = false;
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Shifts every atom by the same offset. The first call also records tutorial use of move
         * mode.
         */
        private void updateAtomsMoveMode(float dx, float dy) {
            ListIterator<Atom> atomPointer = atomArrayList.listIterator();
            while (atomPointer.hasNext()) {
                Atom a = atomPointer.next();
                a.updateCoordsDxDy(dx, dy);
            }
            if (!tut_isMoveModeUsed) {
                tut_isMoveModeUsed = true;
                // tutorial Mode
            }
        }

        /**
         * Finds the first atom, in list order, whose circle contains the point. Any hit ends
         * lastAtom's drag preview. With changingLastAtom, the hit atom becomes the activated
         * lastAtom and a different previous one is deactivated; otherwise the hit atom becomes
         * searchAtom.
         */
        private boolean ifThereIsAAtom(float x, float y, boolean changingLastAtom) {
            ListIterator<Atom> atomListIterator = atomArrayList.listIterator();
            // jemand hat den AtomKreis getroffen
            boolean foundOne = false;
            while (atomListIterator.hasNext()) {
               Atom a = atomListIterator.next();
                if (a.isPointInCircle(x, y)) {
                    foundOne = true;
                    if (lastAtom != null) {
                        lastAtom.setDrawDeActivated();
                    }
                    if (changingLastAtom) {
                        if (lastAtom != null && !lastAtom.equals(a)) {
                            lastAtom.setDeactivated();
                        }
                        lastAtom = a;
                        lastAtom.setActivated();
                    } else {
                        if (searchAtom != null && searchAtom.isSearchActivated()) {
                            searchAtom.setSearchDeactivated();
                        }
                        searchAtom = a;
                    }
                    break;
                }
            }
            // wir haben einen Kandidaten gefunden
            return foundOne;
        }

        /**
         * Same lookup, but it only updates searchAtom and leaves the selection alone.
         */
        private boolean ifThereIsAAtom(Point point) {
            ListIterator<Atom> atomListIterator = atomArrayList.listIterator();
            // jemand hat den AtomKreis getroffen
            while (atomListIterator.hasNext()) {
                Atom a = atomListIterator.next();
                if (a.isPointInCircle(point.x, point.y)) {
                    if (searchAtom != null && searchAtom.isSearchActivated()) {
                        searchAtom.setSearchDeactivated();
                    }
                    searchAtom = a;
                    // wir haben einen Kandidaten fuer ein Atom gefunden
                    return true;
                }
            }
            return false;
        }

        public void resetAll() {
            try {
                // Bonds are removed through the first atom before the list is emptied; lastAtom is
                // then dropped again.
                if (atomArrayList.size() > 0) {
                    lastAtom = atomArrayList.get(0);
                    lastAtom.resetScale();
                    lastAtom.removeAllBonds();
                }
                atom_number = 0;
                lastAtom = null;
                searchAtom = null;
                // The shared list is cleared in place and then replaced, so any holder of the old
                // list also sees it empty.
                atomArrayList.clear();
                atomArrayList = new ArrayList<Atom>();
                // The element returns to 6, and its symbol is reread from the pse table.
                ordnungszahl = 6;
                String query = "select * from pse WHERE id = " + ordnungszahl;
                try {
                    SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
                    Cursor c = db.rawQuery(query, new String[]{});
                    while (c.moveToNext()) {
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            if (i == 1) {
                                atomSymbol = c.getString(i);
                            }
                        }
                    }
                    c.close();
                    db.close();
                    dbOpenHelper.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                if (sideBarMenuHandler != null) {
                    sideBarMenuHandler.setAtomShow(atomSymbol, ordnungszahl);
                }
                setDraw_mode(true);
                if (sideBarMenuHandler != null) {
                    sideBarMenuHandler.setDrawMode();
                }

                snackbar.show(getResources().getString(R.string.resetSuccess));
                if (showHint9) {
                    tut_delete = true;
                }
                invalidate();
            } catch (NullPointerException e) {
                // Only null pointer failures reach this catch; the database step has its own.
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Deletes lastAtom, which the ACTION_UP lookup just selected. Its bonds are removed first,
         * then the atom leaves the list.
         */
        public void deleteAtom() {
            lastAtom.setDeactivated();
            lastAtom.removeAllBondsOfThis();
            atomArrayList.remove(lastAtom);
            invalidate();
            postInvalidate();
        }

        /**
         * Removes lastBond, stored by iftherIsABond, through lastAtom.
         */
        public void deleteBond() {
            if (lastAtom == null) {
                getNewLastAtom();
            }
            lastAtom.remove(lastBond);
            invalidate();
            postInvalidate();
        }

        public boolean isTouchInAtom() {
            return touchInAtom;
        }

        public void setTouchInAtom(boolean touchInAtom) {
            this.touchInAtom = touchInAtom;
        }

        /**
         * The charge methods act on lastAtom, the atom selected by the long press that opened the
         * context menu.
         */
        public void incSelectedCharge() {
            lastAtom.incCharge();
            invalidate();
        }

        public void decSelectedCharge() {
            lastAtom.decCharge();
            invalidate();
        }

        public void neutralSelectedCharge() {
            lastAtom.neutralCharge();
            invalidate();
        }

        /**
         * Request code 1 is matched in onActivityResult, which loads the chosen id.
         */
        private void loadDBToDrawPain() {
            Intent i = new Intent(mActivity, LoadMoleculeOverviewActivity.class);
            DrawMolekueleActivity.this.startActivityForResult(i, 1);
        }

        /**
         * Request code 2 is matched in onActivityResult, which reads the chosen element.
         */
        private void openPSEChoosingIntent() {
            Intent i = new Intent(mActivity, PSEActivity.class);
            DrawMolekueleActivity.this.startActivityForResult(i, 2);
        }

        /**
         * No result is expected; the preference wrappers pick up new settings at their next call.
         */
        private void openSettingIntent() {
            Intent i = new Intent(mActivity, SettingsActivity.class);
            startActivity(i);
        }

        private void saveMoleculeToDB() {
            // Fewer than two atoms shows the calculation-empty alert instead of the name dialog.
            if (atomArrayList.size() <= 1) {
                showAlertCalcEmpty();
            } else {
                final EditText txtName = new EditText(mActivity);
                txtName.setHint("Benzol");
                new AlertDialog.Builder(mActivity)
                        .setTitle(getResources().getString(R.string.save_molecule_title))
                        .setMessage(getResources().getString(R.string.save_molecule_text))
                        .setView(txtName)
                        .setPositiveButton(getResources().getString(R.string.save_molecule_save), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String srt = txtName.getText().toString();
                                // An empty name saves nothing and shows a snackbar.
                                if (!srt.isEmpty()) {
                                    save(srt);
                                } else {
                                    snackbar.show(getResources().getString(R.string.empty_text));
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        }

        /**
         * Saves on a worker thread while the spinner shows. The final false argument differs from
         * the calculation's auto-save, which passes true with an empty title.
         */
        private void save(final String title) {
            if (lastAtom == null) {
                getNewLastAtom();
            }

            progress = new ProgressDialog(mActivity);
            progress.setMessage(getResources().getString(R.string.progressDialogTitle));
            progress.setTitle(getResources().getString(R.string.progressDialogPreparing));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();

            new Thread() {
                public void run() {
                    try {
                        new SaveToDB(title, atomArrayList, lastAtom, atom_number,mActivity, false).saveToDB();
                        // Marks tutorial step 8 as done only after a save without an exception.
                        if (showHint8) {
                            tut_saved = true;
                        }
                        snackbar.show(getResources().getString(R.string.saveSuccess));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    // The spinner is dismissed whether or not the save threw.
                    try {
                        if (progress != null) {
                            progress.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }.start();
        }

        /**
         * Zooms in scale mode, or in draw mode when the drawing-scale preference is on.
         */
        private class myScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (isScale_mode() || (isDraw_mode() && scalableSetting())) {
                    // isActualScale is true from here until the gesture ends. onScroll checks it
                    // so that panning does not happen during scaling.
                    isActualScale = true;
                    // The factor is used only for direction. Each event moves atoms 0.5% away from
                    // or toward the pivot, so ten growing events give about 1.005^10 = 1.051.
                    mScaleFactor *= detector.getScaleFactor();

                    Atom firstAtom = null;

                    // Änderung des Mittelpunktes
                    point_in_the_middle.x = ((point_rechts_unten.x - point_links_oben.x) / 2) + point_links_oben.x;
                    point_in_the_middle.y = ((point_rechts_unten.y - point_links_oben.y) / 2) + point_links_oben.y;


                    ListIterator<Atom> atomListIterator = atomArrayList.listIterator();
                    while (atomListIterator.hasNext()) {
                        Atom a = atomListIterator.next();
                        // Atom.setmScaleFactor is static, so the value is shared by all atoms.
                        Atom.setmScaleFactor(mScaleFactor);
                        a.setxValue(a.getxValue() - point_in_the_middle.x);
                        a.setyValue(a.getyValue() - point_in_the_middle.y);
                        // Only the first atom in the list has its radius scaled. Equal factors
                        // leave positions unchanged.
                        if (oldScaleFaktor < mScaleFactor) {
                            a.setxValue(a.getxValue() * 1.005f);
                            a.setyValue(a.getyValue() * 1.005f);
                            if (firstAtom == null) {
                                a.setRadius(a.getRadius() * 1.005f);
                            }
                        } else if (oldScaleFaktor > mScaleFactor) {
                            a.setxValue(a.getxValue() * 0.995f);
                            a.setyValue(a.getyValue() * 0.995f);
                            if (firstAtom == null) {
                                a.setRadius(a.getRadius() * 0.995f);
                            }
                        }

                        if (firstAtom == null) {
                            firstAtom = a;
                        }
                        a.setxValue(a.getxValue() + point_in_the_middle.x);
                        a.setyValue(a.getyValue() + point_in_the_middle.y);
                    }
                    oldScaleFaktor = mScaleFactor;
                    invalidate();
                    return true;
                } else return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Re-enables draw-mode panning in onScroll.
                isActualScale = false;
            }
        }

        /**
         * Entry of the calculation chain. Each stage either stops with a dialog and sets its check
         * flag, or calls the next stage.
         */
        private void prepareCalculating() {
            if (atomArrayList.isEmpty()) {
                check1 = true; // atomArrayList is empty
                setDraw_mode(true);
                if (sideBarMenuHandler != null) {
                    sideBarMenuHandler.setDrawMode();
                }
                showAlertCalcEmpty();
            } else {
                check1 = false;
                prepareCalculating1();
            }
        }

        private void prepareCalculating1() {
            // Numbering counts as complete when the highest number equals the size minus one and
            // no gap is found: 4 atoms numbered 0 to 3 pass. highest_atom_number comes from the
            // last draw.
            if ((atomArrayList.size() - 1 == highest_atom_number) && (findTheFirstMissingNumber() == -1)) {
                check4 = false;
                prepareCalculating2();
            } else {
                // With automatic numbering on, atoms are numbered in list order and the chain
                // continues. Otherwise numbering mode opens with an error dialog.
                if (numberingCheck()) {
                    // System soll automatisch numbering
                    numberingBySystem();
                    check4 = false;
                    prepareCalculating2();
                } else {
                    check4 = true;
                    setNumbering_mode(true);
                    if (sideBarMenuHandler != null) {
                        sideBarMenuHandler.setNumberingMode();
                    }
                    showAlertNumberingError();
                }
            }
        }

        private void prepareCalculating2() {
            // One or two atoms give a warning whose Continue button skips to the sp2 check.
            if (atomArrayList.size() < 3) {
                check2 = true;
                setDraw_mode(true);
                if (sideBarMenuHandler != null) {
                    sideBarMenuHandler.setDrawMode();
                }
                showAlertCalcLessEmpty();
            } else {
                check2 = false;
                prepareCalculating3();
            }
        }

        private void prepareCalculating3() {
            // The sp2 check runs only when its preference is on. Continue in its dialog skips to
            // the size check.
            if (sp2HybridCheck() && !allKohlenstoffsp2()) {
                check3 = true;
                setDraw_mode(true);
                if (sideBarMenuHandler != null) {
                    sideBarMenuHandler.setDrawMode();
                }
                showAlertPiElektrons();
            } else {
                check3 = false;
                prepareCalculating4();
            }
        }

        private void prepareCalculating4() {
            // 100 or more atoms need confirmation; the dialog offers only Continue.
            if (atomArrayList.size() >= 100) {
                check5 = true;
                showAlertMoreThan100Atoms();
            } else {
                check5 = false;
                prepareCalculating5();
            }

        }

        /**
         * Final gate: all five flags are rechecked, since the dialogs resume the chain midway.
         */
        private void prepareCalculating5() {
            //generate Matrix
            if (!check1 && !check2 && !check3 && !check4 && !check5) {
                generateMatrix();
            }
        }

        /**
         * Numbers atoms 0 to n-1 in list order and sets highest_atom_number to n, one above the
         * largest number. Five atoms get 0 to 4 and highest 5.
         */
        private void numberingBySystem() {
            ListIterator<Atom> taListIt = atomArrayList.listIterator();
            int i = 0;
            while (taListIt.hasNext()) {
                Atom a = taListIt.next();
                a.setNummer(i);
                i++;
            }
            highest_atom_number = i;
        }

        /**
         * Returns false at the first atom in the list whose isSP2Hybridisiert is false, whatever
         * its element. An empty list gives true.
         */
        private boolean allKohlenstoffsp2() {
            ListIterator<Atom> atomListIterator = atomArrayList.listIterator();
            while (atomListIterator.hasNext()) {
                Atom a = atomListIterator.next();
                if (!a.isSP2Hybridisiert()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Shows the spinner, then on a worker thread saves the molecule, builds the matrices,
         * computes coefficients and classification, records stats and opens the result screen.
         */
        private void generateMatrix() {
            progress = new ProgressDialog(mActivity);
            progress.setMessage(getResources().getString(R.string.progressDialogTitle));
            progress.setTitle(getResources().getString(R.string.progressDialogCalculating));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();

            new Thread() {
                public void run() {
                    // auch wenn es noch nicht gespeichert wurde, wird hier schon gespeichert

                    try {
                        // time Stamp
                        long currenttime = System.currentTimeMillis();
                        try {
                            // The molecule is stored before the calculation, with an empty title
                            // and true as the last argument. A failure there is logged and the
                            // calculation continues.
                            new SaveToDB("", atomArrayList, lastAtom, atom_number,mActivity, true).saveToDB();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        // For n atoms, table starts as n by n with -x on the diagonal and 0
                        // elsewhere, beta starts all zero, and each atomsArt entry starts as 6.
                        String[][] table = new String[atomArrayList.size()][atomArrayList.size()];
                        double[][] beta = new double[atomArrayList.size()][atomArrayList.size()];
                        int items = atomArrayList.size();
                        int[] atomNumber = new int[items], charge = new int[items], atomsPiElekttron = new int[items]; // charge = 0 -> neutral;
                        float[] x = new float[items], y = new float[items];
                        int[] atomsArt = new int[items];

                        // wir gehen von MxM aus
                        for (int i = 0; i < atomArrayList.size(); i++) {
                            for (int j = 0; j < atomArrayList.size(); j++) {

                                if (i == j) {
                                    table[i][j] = "-x";
                                    atomsArt[i] = 6;  //kohlenstoffAtom
                                } else {
                                    table[i][j] = "0";
                                }
                                beta[i][j] = 0.0;
                            }

                        }

                        //1. wirgehen durch alle Atome und notieren die Koeffizienten
                        ListIterator<Atom> atomListIterator = atomArrayList.listIterator();
                        piElektronen = 0;
                        boolean heteroAtome = false;
                        while (atomListIterator.hasNext()) {
                            Atom a1 = atomListIterator.next();
                            // Each atom's number is its index, so the numbers must be exactly 0 to
                            // n-1. A number outside that range throws, the outer catch logs it,
                            // and no result screen opens. The diagonal of beta gets the atom's hx
                            // value.
                            beta[a1.getNummer()][a1.getNummer()] = a1.gethx();
                            atomsArt[a1.getNummer()] = a1.getOrdnungszahl();
                            atomNumber[a1.getNummer()] = a1.getNummer();
                            charge[a1.getNummer()] = a1.getCharge();
                            atomsPiElekttron[a1.getNummer()]= a1.getPiElektronen();
                            x[a1.getNummer()] = a1.getxValue();
                            y[a1.getNummer()] = a1.getyValue();
                            // Pi electrons are summed, and any atom with an element number other
                            // than 6 sets heteroAtome.
                            piElektronen += a1.getPiElektronen();
                            if (a1.getOrdnungszahl() != 6) {
                                heteroAtome = true;
                            }
                        }


                        // Bonds come from lastAtom's list, so lastAtom is filled from the first
                        // atom if it is null.
                        if (lastAtom == null) {
                            getNewLastAtom();
                        }
                        /// 2. wir gehen durch alle Bindungen
                        ListIterator<Bond> bondListIterator = lastAtom.getBondsList().listIterator();
                        while (bondListIterator.hasNext()) {
                            Bond b = bondListIterator.next();
                            // Each bond marks both symmetric cells. A bond between atoms 0 and 2
                            // writes 1 into table[0][2] and table[2][0], and its getkxy value into
                            // the same beta cells.
                            table[b.getBindungsatom1().getNummer()][b.getBindungsatom2().getNummer()] = "1";
                            table[b.getBindungsatom2().getNummer()][b.getBindungsatom1().getNummer()] = "1";
                            beta[b.getBindungsatom1().getNummer()][b.getBindungsatom2().getNummer()] = b.getkxy();
                            beta[b.getBindungsatom2().getNummer()][b.getBindungsatom1().getNummer()] = b.getkxy();
                        }

                        int gesamtLadungsZahl = 0;
                        // Total charge, passed to the result screen.
                        for (int i = 0; i < charge.length; i++) {
                            gesamtLadungsZahl += charge[i];
                        }

                        // Berechnung Eigenvektoren + Eigenwerte

                        PrepareDetCalc detCalc = new PrepareDetCalc(table, beta, piElektronen);
                        // PrepareDetCalc works on table, beta and the electron count, and its
                        // results feed both coefficient objects.
                        HueckelKoeffizienten hueckelKoeffizienten =
                                new HueckelKoeffizienten(detCalc.getEigenVector(), detCalc.getEigenwerteArray(), table, detCalc.getArrayPrint());
                        MoebiusKoeffizienten moebiusKoeffizienten =
                                new MoebiusKoeffizienten(detCalc.getMoebiusEigenVector(), detCalc.getMoebiusEigenwerteArray(), detCalc.getMoebiusMatrix(), detCalc.getMoebiusArrayPrint());


                        // Ring and chain classification; a failure in either check leaves its flag
                        // false.
                        CheckRingKette checkByArray = new CheckRingKette(table);
                        boolean annulene = false;

                        try {
                            annulene = checkByArray.isAnnulene();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        boolean kette = false;
                        try {
                            kette = checkByArray.isSingleChain();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }

                        // The result screen receives the coefficient objects, the per-atom arrays
                        // indexed by atom number, and the flags.
                        Intent berechneteAnzeige = new Intent(mActivity, BerechneteAnzeigeTabActivity.class);

                        // Bundle
                        Bundle fields = new Bundle();
                        fields.putParcelable("hueckelObj", hueckelKoeffizienten);
                        fields.putParcelable("moebiusObj", moebiusKoeffizienten);
                        fields.putIntArray("atomArten", atomsArt);
                        fields.putInt("charge", gesamtLadungsZahl);
                        fields.putInt("from", 2);
                        fields.putInt("pielektronen", piElektronen);
                        fields.putFloatArray("atompoint_x", x);
                        fields.putFloatArray("atompoint_y", y);
                        fields.putIntArray("atomnumbers", atomNumber);
                        fields.putIntArray("atomladung", charge);
                        fields.putIntArray("piElektronAtomSpendiert", atomsPiElekttron);
                        fields.putBoolean("isTutFinished", isTutFinished);
                        fields.putBoolean("isChain", kette);
                        fields.putBoolean("isAnnulen", annulene);

                        // Consuming tutorial step 11 clears isTutFinished, but the bundle already
                        // holds its earlier value.
                        if (DrawMolekueleActivity.showHint11) {
                            showHint11 = false;
                            if (sideBarMenuHandler != null) {
                                sideBarMenuHandler.setShowHint11(false);
                            }
                            isTutFinished = false;
                        }

                        // The elapsed time covers the pre-save, the matrix work, the coefficients
                        // and the classification.
                        currenttime = (System.currentTimeMillis() - currenttime);
                        boolean chainOrAnnulene = false;
                        if (kette || annulene) {
                            chainOrAnnulene = true;
                        }
                        // Stats are stored with the matrix size, the time and the classification
                        // flags; the returned id goes to the result screen.
                        SaveCalcStatsToDB stats = new SaveCalcStatsToDB(table.length, currenttime, annulene, kette, chainOrAnnulene, heteroAtome, true, mActivity, false);
                        long savedID = stats.saveToDB();
                        fields.putLong("savedID", savedID);
                        fields.putLong("timeCalc", currenttime);
                        berechneteAnzeige.putExtras(fields);
                        startActivity(berechneteAnzeige);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        Log.e("threadmessage", "" + e.getMessage());
                    }
                    // The spinner is dismissed whether the calculation succeeded or not.
                    try {
                        if (progress != null) {
                            progress.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }.start();


        }



        /**
         * Selects the first atom in the list, or leaves lastAtom unchanged when the list is empty.
         */
        private void getNewLastAtom() {
            ListIterator<Atom> atomIte = atomArrayList.listIterator();
            while (atomIte.hasNext()) {
                Atom a = atomIte.next();
                lastAtom = a;
                break;
            }
        }

        /**
         * Error dialog used both for an empty calculation and for saving fewer than two atoms.
         */
        private void showAlertCalcEmpty() {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mActivity);
            builder.setTitle(getResources().getString(R.string.fehler));
            builder.setMessage(getResources().getString(R.string.calc_error_empty));
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Both buttons clear check4; the explanation button also opens the help screen on its
         * numbering tab.
         */
        private void showAlertNumberingError() {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mActivity);
            builder.setTitle(getResources().getString(R.string.fehler));
            builder.setMessage(getResources().getString(R.string.calc_error_numbering));
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    check4 = false;
                    dialog.cancel();
                }
            });
            builder.setNeutralButton(getResources().getString(R.string.erklaerung), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    check4 = false;
                    dialog.cancel();
                    Intent open = new Intent(mActivity, AnzeigeHelpActivity.class);
                    Bundle fields = new Bundle();
                    fields.putString("tabid", "numbering");
                    open.putExtras(fields);
                    startActivity(open);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Continue clears check2 and resumes at the sp2 check; Cancel leaves check2 set.
         */
        private void showAlertCalcLessEmpty() {
            // size 1 oder 2
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mActivity);
            builder.setTitle(getResources().getString(R.string.achtung));
            builder.setMessage(getResources().getString(R.string.calc_error_less_empty));
            builder.setPositiveButton(getResources().getString(R.string.weiter), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    check2 = false;
                    prepareCalculating3();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.abbruch), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Continue clears check3 and resumes at the size check. The explanation button opens the
         * sp2hybrid help tab.
         */
        private void showAlertPiElektrons() {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mActivity);
            builder.setTitle(getResources().getString(R.string.achtung));
            builder.setMessage(getResources().getString(R.string.calc_error_piElektrons));
            builder.setPositiveButton(getResources().getString(R.string.weiter), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    check3 = false;
                    prepareCalculating4();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.abbruch), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setNeutralButton(getResources().getString(R.string.erklaerung), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Intent open = new Intent(mActivity, AnzeigeHelpActivity.class);
                    Bundle fields = new Bundle();
                    fields.putString("tabid", "sp2hybrid");
                    open.putExtras(fields);
                    startActivity(open);
                    dialog.cancel();

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Continue clears check5 and runs prepareCalculating5.
         */
        private void showAlertMoreThan100Atoms() {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mActivity);
            builder.setTitle(getResources().getString(R.string.achtung));
            builder.setMessage(getResources().getString(R.string.calc_error_50Atoms));
            builder.setPositiveButton(getResources().getString(R.string.weiter), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    check5 = false;
                    prepareCalculating5();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
