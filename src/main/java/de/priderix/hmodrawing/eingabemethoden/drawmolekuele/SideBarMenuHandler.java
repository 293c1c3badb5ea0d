/*
 * Draws and hit-tests the on-canvas tool menu of the molecule drawing screen and turns button taps
 * into the static mode flags of DrawMolekueleActivity. drawMenu is the entry point on every frame:
 * on its first call it builds the master, bottom-row and atom buttons plus the side and numbering
 * button lists, it repositions them when the orientation flips, and then it paints the buttons and
 * any pending tutorial hint. isThereAMenuButton consumes touches and keeps three things in step:
 * the handler's own isActivated flag, the master button's activated state and activated_button.
 * Tutorial hints run as a chain of pending-step flags with matching "already popped up" flags,
 * because the hint code runs again on every redraw.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.hilfsklassen.ChromeHelpPopup;
import de.priderix.hmodrawing.hilfsklassen.Density;
import de.priderix.hmodrawing.hilfsklassen.Point;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Creates a SideBarMenuHandler from which you can create a Menu
 *
 */

public class SideBarMenuHandler {

    private static float mScaleFactor = 1.f;
    private static Density density;
    /**
     * Start as unscaled dp numbers and are replaced with density-scaled pixels by makePix in the
     * constructor; being static, every instance shares the values computed by the most recently
     * constructed handler.
     */
    private static int pix200 = 200, pix100 = 100, pix60 = 60, pix55 = 55, pix50 = 50, pix46 = 46,
            pix45 = 45, pix44 = 44, pix35 = 35, pix30 = 30, pix26 = 26, pix25 = 25, pix24 = 24,
            pix23 = 23, pix22 = 22, pix15 = 15, pix10 = 10, pix9 = 9, pix8 = 8, pix7 = 7, pix6 = 6,
            pix5 = 5, pix4 = 4, pix3 = 3, pix2 = 2, pix1 = 1;

    //<editor-fold desc="Constants for selecting a Button">
    static final int MASTER = 0;
    /**
     * These ids double as selection keys: setModeToDrawMolekule, the hint lookup and getButton all
     * compare button ids against them.
     */
    static final int PENCIL = 1, ERASER = 2, TRASH = 3, MOVE = 4, RESIZE=5;
    /**
     * The numbering submenu ids (60 to 62) sit apart from the main ids, so a submenu button never
     * matches a main-mode branch in setModeToDrawMolekule.
     */
    static final int NUMBERING = 6, NUMBERING_DRAW = 60, NUMBERING_DELETE = 61, NUMBERING_DELETE_ALL = 62;
    static final int CALC = 7, POLYGONE = 8, PSE = 9, SAVE = 10, LOAD = 11, ATOM_SHOW = 12, SETTINGS = 13;
    static final String TAG = "SideBarMenuHandler";
    //</editor-fold>

    //<editor-fold desc="Variables of the MenuHandler are initialised">
    private Activity mActivity;
    //<editor-fold desc="Integers">
    private int activated_button;
    /**
     * Replaced on every drawMenu call, so layout code always uses the latest surface size.
     */
    private int screenWidth, screenHeight;
    /**
     * Holds 1 for landscape and 0 otherwise, as returned by detectScreenOrientation; drawMenu
     * compares against it so buttons are only repositioned when the orientation actually changes.
     */
    private int lastOrientation;
    private Context context;
    //</editor-fold>

    private Canvas canvas;
    private Paint paint;
    /**
     * Cast from the context, and later from the activity passed to drawMenu; it is used for
     * invalidate and for ending the tutorial.
     */
    private DrawMolekueleActivity drawMolekueleActivity;
    private SideBarMenuButton mainMenuButton, calcMenuButton, atomMenuButton, saveMenuButton,
            loadMenuButton, settingsMenuButton;
    /**
     * The first list holds the vertical tool strip and the second the numbering submenu shown
     * beside the NUMBERING button; both are created together on the first drawMenu call.
     */
    private ArrayList<SideBarMenuButton> sideBarMenuButtonArrayList, sideBarMenuButtonPolygoneArrayList,
            sideBarMenuButtonNumberingArrayList;
    private Point point = new Point(0, 0);


    //<editor-fold desc="Booleans">
    private boolean isActivated = false;
    /**
     * Only stored here; layout follows detectScreenOrientation rather than this flag.
     */
    private boolean rightOrientation = true;
    /**
     * Guards the one-time auto-selection of the first numbering submenu button the first time that
     * submenu is drawn.
     */
    private boolean isNumberingEverShow = false;
    /**
     * Pending tutorial steps: drawHints acts on the lowest-numbered true flag, so a step is
     * advanced by clearing one flag and setting the next through the setters.
     */
    private boolean showHint1 = false;
    private boolean showHint2 = false;
    private boolean showHint3 = false;
    private boolean showHint4 = false;
    private boolean showHint5 = false;
    private boolean showHint6 = false;
    private boolean showHint7 = false;
    private boolean showHint8 = false;
    private boolean showHint9 = false;
    private boolean showHint10 = false;
    private boolean showHint11 = false;
    /**
     * Set once a step's popup has been raised; drawHints runs on every frame, so without these the
     * popup would be opened again on each redraw.
     */
    private boolean showHint1Once = false;
    private boolean showHint2Once = false;
    private boolean showHint3Once = false;
    private boolean showHint4Once = false;
    private boolean showHint5Once = false;
    private boolean showHint6Once = false;
    private boolean showHint7Once = false;
    private boolean showHint8Once = false;
    private boolean showHint9Once = false;
    private boolean showHint10Once = false;
    private boolean showHint11Once = false;
    //</editor-fold>

    //</editor-fold>


    //<editor-fold desc="-g- Constructor">

    /**
     * The constructor of a SideBarMenuHandler needs a Planed Orientation of the Buttons, a ScreenWidth,
     * a ScreenHeight.
     * Also you have to check the Orientation of the Screen.
     *
     * @param rightOrientation
     * @param screenWidth
     * @param screenHeight
     * @param context
     */
    public SideBarMenuHandler(Boolean rightOrientation, int screenWidth, int screenHeight, Context context) {
        //Initialising screenHeight, screenWidth and context
        this.screenWidth = screenWidth;
        // Screen size is captured here so the orientation baseline below exists before the first
        // drawMenu call.
        this.screenHeight = screenHeight;
        this.rightOrientation = rightOrientation;
        this.lastOrientation = detectScreenOrientation(screenWidth, screenHeight);
        this.context = context;
        // Precondition: the context must be a DrawMolekueleActivity or this cast throws
        // ClassCastException.
        drawMolekueleActivity = (DrawMolekueleActivity) context;

        //Getting the Screen Density to scale the Menu right
        if (density == null) {
            // Density is static and created only once, so later handlers reuse the object built
            // from the first context.
            density = new Density(context);
        }
        // Must follow the density setup because makePix reads it.
        makePix();
    }
    //</editor-fold>

    //<editor-fold desc="-g- Get Pixels from Density">
    private void makePix() {
        pix200 = density.getScaledPixel(200);
        pix100 = density.getScaledPixel(100);
        pix60 = density.getScaledPixel(60);
        pix55 = density.getScaledPixel(55);
        pix50 = density.getScaledPixel(50);
        pix46 = density.getScaledPixel(46);
        pix45 = density.getScaledPixel(45);
        pix44 = density.getScaledPixel(44);
        pix35 = density.getScaledPixel(35);
        pix30 = density.getScaledPixel(30);
        pix26 = density.getScaledPixel(26);
        pix25 = density.getScaledPixel(25);
        pix24 = density.getScaledPixel(24);
        pix23 = density.getScaledPixel(23);
        pix22 = density.getScaledPixel(22);
        pix15 = density.getScaledPixel(15);
        pix10 = density.getScaledPixel(10);
        pix9 = density.getScaledPixel(9);
        pix8 = density.getScaledPixel(8);
        pix7 = density.getScaledPixel(7);
        pix6 = density.getScaledPixel(6);
        pix5 = density.getScaledPixel(5);
        pix4 = density.getScaledPixel(4);
        pix3 = density.getScaledPixel(3);
        pix2 = density.getScaledPixel(2);
        pix1 = density.getScaledPixel(1);
    }
    //</editor-fold>

    //<editor-fold desc="-g- Getter and Setter">

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setActivated() {
        // The handler's own flag decides whether the expanded buttons are drawn and hit-tested;
        // callers keep it matched with the master button's activated state.
        isActivated = true;
    }

    public void setDeactivated() {
        isActivated = false;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setShowHint1(boolean showHint1) {
        // Tutorial steps are advanced from outside through these setters; only startTutorial sets
        // a step flag from inside this class.
        this.showHint1 = showHint1;
    }

    public void setShowHint2(boolean showHint2) {
        this.showHint2 = showHint2;
    }

    public void setShowHint3(boolean showHint3) {
        this.showHint3 = showHint3;
    }

    public void setShowHint4(boolean showHint4) {
        this.showHint4 = showHint4;
    }

    public void setShowHint5(boolean showHint5) {
        this.showHint5 = showHint5;
    }

    public void setShowHint6(boolean showHint6) {
        this.showHint6 = showHint6;
    }

    public void setShowHint7(boolean showHint7) {
        this.showHint7 = showHint7;
    }

    public void setShowHint8(boolean showHint8) {
        this.showHint8 = showHint8;
    }

    public void setShowHint9(boolean showHint9) {
        this.showHint9 = showHint9;
    }

    public void setShowHint10(boolean showHint10) {
        this.showHint10 = showHint10;
    }

    public void setShowHint11(boolean showHint11) {
        this.showHint11 = showHint11;
    }
    //</editor-fold>

    //<editor-fold desc="-g- Open and close Menu">
    public void openMenu() {
        // The master button exists only after the first drawMenu call, so opening before that just
        // sets the handler flag.
        if (mainMenuButton != null)
            mainMenuButton.setActivated();
        setActivated();
    }

    public void closeMenu() {
        // Expects drawMenu to have created the master button already.
        mainMenuButton.setDeactivated();
        setDeactivated();
    }
    //</editor-fold>


    public void invalidate() {
        // Delegates to the activity that currently hosts the menu, to request a redraw.
        drawMolekueleActivity.invalidate();
    }

    //<editor-fold desc="-g- Update Buttons">
    private void updateButtons() {
        //Setting the position values for the master and bottom menu buttons
        mainMenuButton.getPoint().x = screenWidth;

        // The bottom row keeps its x positions and only moves with the new height.
        calcMenuButton.getPoint().y = screenHeight - pix50;
        saveMenuButton.getPoint().y = screenHeight - pix50;
        loadMenuButton.getPoint().y = screenHeight - pix50;
        settingsMenuButton.getPoint().y = screenHeight - pix50;

        // Each side button is one pix60 step further along. Example with pix60 = 120 on a
        // 1920x1080 landscape screen: the seven entries land at x = 1800, 1680 down to 1080, all
        // at y = 0; on a 1080x1920 portrait screen they go to x = 1080 at y = 120 through 840.
        int value = pix60;
        ListIterator<SideBarMenuButton> listIterator = sideBarMenuButtonArrayList.listIterator();

        //List Iterator for all side menu buttons
        while (listIterator.hasNext()) {

            SideBarMenuButton sideBarMenuButton = listIterator.next();

            sideBarMenuButton.getPoint().x = screenWidth;

            // Landscape lays the tool strip out as a row along the top; portrait stacks it down
            // the right edge.
            if (lastOrientation == 1) {
                sideBarMenuButton.getPoint().x = screenWidth-value;
                sideBarMenuButton.getPoint().y=0;
            } else {
                sideBarMenuButton.getPoint().x = screenWidth;
                sideBarMenuButton.getPoint().y=value;
            }
            value += pix60;
        }

        // The numbering submenu hangs off the NUMBERING button, the fifth entry, hence the pix60*5
        // offset.
        value = pix60;
        ListIterator<SideBarMenuButton> listIterator2 = sideBarMenuButtonNumberingArrayList.listIterator();
        while (listIterator2.hasNext()) {

            SideBarMenuButton sideBarMenuButton = listIterator2.next();

            sideBarMenuButton.getPoint().x = screenWidth;

            if (lastOrientation == 1) {
                // Landscape: a column under the NUMBERING button. Example with pix60 = 120 and
                // width 1920: x = 1320 and y = 120, 240, 360.
                sideBarMenuButton.getPoint().x = screenWidth-(pix60*5);
                sideBarMenuButton.getPoint().y=value;
            } else {
                // Portrait: a row extending left from the right edge at the NUMBERING row. Example
                // with width 1080: x = 960, 840, 720 and y = 600.
                sideBarMenuButton.getPoint().x = screenWidth-value;
                sideBarMenuButton.getPoint().y=pix60*5;
            }
            value += pix60;
        }
    }
    //</editor-fold>

    //<editor-fold desc="-g- Draw the Menu">

    /**
     * Draw the Menu
     *
     * @param canvas
     * @param paint
     */
    public void drawMenu(Canvas canvas, Paint paint, Activity activity, int screenWidth, int screenHeight) {
        // Canvas, paint and activity are stored first because makeButtons reads them through
        // getPaint, getCanvas and mActivity when it builds the lists.
        setCanvas(canvas);
        setPaint(paint);
        mActivity = activity;
        // the handler outlives a recreated activity: the tutorial's end goes to the current one
        drawMolekueleActivity = (DrawMolekueleActivity) activity;


        //If you change the screen size, set the new screenheight and width
        this.screenWidth = screenWidth;
        // Overwriting the size before the orientation check below lets a rotation be detected on
        // the very frame it arrives.
        this.screenHeight = screenHeight;

        //If it is the first call, make all initial buttons
        if (mainMenuButton == null) {
            // The master button is built before the lists because makeButtons copies the pencil
            // icon and id into it.
            mainMenuButton = new SideBarMenuButton(new Point(screenWidth, 0), paint, canvas, ContextCompat.getDrawable(context, R.drawable.tool_icon), mActivity);
            mainMenuButton.setId(MASTER);
            mainMenuButton.setMaster();
        }

        if (calcMenuButton == null) {
            // Bottom row, spaced pix60 apart from a pix50 margin. Example with pix50 = 100, pix60
            // = 120 and height 1920: calc at (100,1820), save (220,1820), load (340,1820),
            // settings (460,1820).
            calcMenuButton = new SideBarMenuButton(new Point(0 + pix50, screenHeight - pix50), paint, canvas, ContextCompat.getDrawable(context, R.drawable.ic_calc_matrix), mActivity);
            calcMenuButton.setId(CALC);
            calcMenuButton.setCalc();
        }

        if (saveMenuButton == null) {
            saveMenuButton = new SideBarMenuButton(new Point(0 + pix50 + pix60, screenHeight - pix50), paint, canvas, ContextCompat.getDrawable(context, R.drawable.save), mActivity);
            saveMenuButton.setId(SAVE);
            saveMenuButton.setSave();
        }

        if (loadMenuButton == null) {
            loadMenuButton = new SideBarMenuButton(new Point(0 + pix50 + pix60 + pix60, screenHeight - pix50), paint, canvas, ContextCompat.getDrawable(context, R.drawable.load), mActivity);
            loadMenuButton.setId(LOAD);
            loadMenuButton.setLoad();
        }

        if (settingsMenuButton == null) {
            settingsMenuButton = new SideBarMenuButton(new Point(0 + pix50 + pix60 + pix60 + pix60, screenHeight - pix50), paint, canvas, ContextCompat.getDrawable(context, R.drawable.tool_icon), mActivity);
            settingsMenuButton.setId(SETTINGS);
        }

        if (atomMenuButton == null) {
            // Display-only tile for the current atom symbol: it is not clickable and starts with
            // the empty drawable.
            atomMenuButton = new SideBarMenuButton(new Point(0 + pix50, 0), paint, canvas, ContextCompat.getDrawable(context, R.drawable.empty), mActivity);
            atomMenuButton.setId(ATOM_SHOW);
            atomMenuButton.setShow();
            atomMenuButton.setPse(true);
            atomMenuButton.setIsClickable(false);
        }

        // Both lists are created in the same step, so a non-null main list implies the numbering
        // list exists too.
        if (sideBarMenuButtonArrayList == null) {
            sideBarMenuButtonArrayList = new ArrayList<>();
            sideBarMenuButtonNumberingArrayList = new ArrayList<>();
            makeButtons();
        }

        //If the orientation of the screen has changed, update the buttons
        if (lastOrientation != detectScreenOrientation(screenWidth, screenHeight)) {
            // The stored orientation is updated before updateButtons, which branches on
            // lastOrientation.
            lastOrientation = detectScreenOrientation(screenWidth, screenHeight);
            updateButtons();
        }

        //Draw the master menu button
        mainMenuButton.drawThisMenuButton(canvas);
        // Master, calc and atom buttons are always visible; the rest appear only while the menu is
        // open.
        calcMenuButton.drawThisMenuButton(canvas);
        atomMenuButton.drawThisMenuButton(canvas);

        if (isActivated()) {
            saveMenuButton.drawThisMenuButton(canvas);
            loadMenuButton.drawThisMenuButton(canvas);
            settingsMenuButton.drawThisMenuButton(canvas);
            ListIterator<SideBarMenuButton> listIterator = sideBarMenuButtonArrayList.listIterator();
            while (listIterator.hasNext())
                listIterator.next().drawThisMenuButton(canvas);
            // The numbering submenu appears only while NUMBERING is the selected tool.
            if (activated_button == NUMBERING) {
                ListIterator<SideBarMenuButton> listIterator2 = sideBarMenuButtonNumberingArrayList.listIterator();
                while (listIterator2.hasNext()) {
                    SideBarMenuButton sideBarMenuButton = listIterator2.next();
                    sideBarMenuButton.drawThisMenuButton(canvas);
                    // Runs only on the first loop pass ever, so the first submenu entry,
                    // NUMBERING_DRAW, becomes active and its renumbering mode is switched on.
                    if (!isNumberingEverShow) {
                        sideBarMenuButton.setActivated();
                        setNumberingMode();
                        isNumberingEverShow = true;
                        setModeToDrawMolekuleNumbering(sideBarMenuButton.getId());
                    }
                }
            }
        }
        // Hints are drawn last so their arrows sit on top of the buttons.
        drawHints();
    }
    //</editor-fold>

    //<editor-fold desc="-g- Set and change Modes">
    public void setNumberingMode() {
        // Finds NUMBERING_DRAW in the submenu, selects it alone, shows its icon as the master's
        // third icon, and then selects NUMBERING in the main strip.
        ListIterator<SideBarMenuButton> listIterator = sideBarMenuButtonNumberingArrayList.listIterator();
        while (listIterator.hasNext()) {
            SideBarMenuButton sideBarMenuButton = listIterator.next();
            if (sideBarMenuButton.getId() == NUMBERING_DRAW) {
                invalidateButtons(sideBarMenuButtonNumberingArrayList);
                sideBarMenuButton.setActivated();
                mainMenuButton.setThrd(sideBarMenuButton.getD());

                ListIterator<SideBarMenuButton> listIterator2 = sideBarMenuButtonArrayList.listIterator();
                while (listIterator2.hasNext()) {
                    SideBarMenuButton sideBarMenuButton2 = listIterator2.next();
                    if (sideBarMenuButton2.getId() == NUMBERING) {
                        invalidateButtons(sideBarMenuButtonArrayList);
                        sideBarMenuButton2.setActivated();
                        activated_button = sideBarMenuButton2.getId();
                        mainMenuButton.setActivatedID(activated_button);
                        mainMenuButton.setScnd(sideBarMenuButton.getD());

                    }
                }

            }
            // Runs for every submenu entry after any branch above, so the master's second icon
            // ends up as the list_num drawable whatever was assigned inside the loop.
            mainMenuButton.setScnd(ContextCompat.getDrawable(context, R.drawable.list_num));
        }
    }

    public void setDrawMode() {
        // Selects the pencil as the only active tool and clears the master's submenu icon.
        ListIterator<SideBarMenuButton> listIterator = sideBarMenuButtonArrayList.listIterator();
        while (listIterator.hasNext()) {
            SideBarMenuButton sideBarMenuButton = listIterator.next();
            if (sideBarMenuButton.getId() == PENCIL) {
                invalidateButtons(sideBarMenuButtonArrayList);
                sideBarMenuButton.setActivated();
                mainMenuButton.setThrd(null);
                activated_button = sideBarMenuButton.getId();
                mainMenuButton.setActivatedID(activated_button);
                mainMenuButton.setScnd(sideBarMenuButton.getD());
            }
        }
    }

    /**
     * Returns true when the touch was consumed by a menu button, so the caller can skip drawing
     * input. Buttons are tested in priority order: master, calc, atom, then the expanded-only
     * buttons, which are tested only while the menu is open.
     */
    public boolean isThereAMenuButton(Point point) {
        try {

            //Check if the master menu button was clicked
            if (mainMenuButton.ifIsPointInThisButton(point)) {
                // Tapping the master toggles the menu and keeps the handler flag in step with it.
                if (mainMenuButton.isActivated()) {
                    mainMenuButton.setDeactivated();
                    setDeactivated();
                }
                else
                {
                    mainMenuButton.setActivated();
                    setActivated();
                }
                //Is a button
                return true;
            }

            //Check if the calc menu button was clicked
            if (calcMenuButton.ifIsPointInThisButton(point)) {
                // Calc switches mode and always collapses the menu.
                setModeToDrawMolekule(calcMenuButton.getId());
                mainMenuButton.setDeactivated();
                setDeactivated();
                //Is a button
                return true;
            }

            //Check if the atomShow menu button was clicked
            if (atomMenuButton.ifIsPointInThisButton(point)) {
                // The atom tile switches to periodic table mode without collapsing the menu.
                setModeToDrawMolekule(atomMenuButton.getId());
                //Is a button
                return true;
            }

            if (isActivated()) {

                if (saveMenuButton.ifIsPointInThisButton(point)) {
                    mainMenuButton.setDeactivated();
                    setDeactivated();
                    setModeToDrawMolekule(saveMenuButton.getId());
                    //Is a button
                    return true;
                }
                if (loadMenuButton.ifIsPointInThisButton(point)) {
                    mainMenuButton.setDeactivated();
                    setDeactivated();
                    setModeToDrawMolekule(loadMenuButton.getId());
                    //Is a button
                    return true;
                }
                if (settingsMenuButton.ifIsPointInThisButton(point)) {
                    mainMenuButton.setDeactivated();
                    setDeactivated();
                    setModeToDrawMolekule(settingsMenuButton.getId());
                    //Is a button
                    return true;
                }

                //Check the side menu buttons
                ListIterator<SideBarMenuButton> listIterator = sideBarMenuButtonArrayList.listIterator();
                while (listIterator.hasNext()) {

                    SideBarMenuButton sideBarMenuButton = listIterator.next();

                    //Check if the side menu button was clicked
                    if (sideBarMenuButton.ifIsPointInThisButton(point)) {

                        //Retrieves the menu button you clicked on and sets it as the new activated button
                        invalidateButtons(sideBarMenuButtonArrayList);
                        sideBarMenuButton.setActivated();

                        //Selection of drawing mode
                        activated_button = sideBarMenuButton.getId();
                        setModeToDrawMolekule(activated_button);
                        mainMenuButton.setActivatedID(activated_button);
                        mainMenuButton.setScnd(sideBarMenuButton.getD());

                        // NUMBERING keeps the menu open so a submenu action can be picked next;
                        // any other tool collapses the menu and clears the submenu icon.
                        if (activated_button != NUMBERING) {
                            mainMenuButton.setDeactivated();
                            setDeactivated();
                            mainMenuButton.setThrd(null);
                        }

                        //Is a Button, return true
                        return true;
                    }

                }

                // Submenu buttons are hit-tested only while they are drawn, that is while
                // NUMBERING is the selected tool.
                if (activated_button == NUMBERING) {
                    ListIterator<SideBarMenuButton> listIterator2 = sideBarMenuButtonNumberingArrayList.listIterator();
                    while (listIterator2.hasNext()) {

                        SideBarMenuButton sideBarMenuButton = listIterator2.next();

                        //Check if the numbering menu button was clicked
                        if (sideBarMenuButton.ifIsPointInThisButton(point)) {

                            invalidateButtons(sideBarMenuButtonNumberingArrayList);
                            sideBarMenuButton.setActivated();
                            mainMenuButton.setThrd(sideBarMenuButton.getD());
                            setModeToDrawMolekuleNumbering(sideBarMenuButton.getId());
                            mainMenuButton.setDeactivated();
                            setDeactivated();
                            //Is a button
                            return true;
                        }
                    }
                }
            }
            //is not a button
            return false;
        } catch (Exception e) {
            // Any failure is logged and reported as "not a button", so the touch falls through to
            // the drawing code.
            e.printStackTrace();
            Crashlytics.logException(e);
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * Both renumbering flags are cleared first. NUMBERING_DELETE_ALL acts at once through
     * deleteAllNumbers and leaves both flags false.
     */
    private void setModeToDrawMolekuleNumbering(int id) {
        DrawMolekueleActivity.setRenumbering_mode(false);
        DrawMolekueleActivity.setRenumbering_delete_mode(false);
        if ( id == NUMBERING_DELETE ){
            DrawMolekueleActivity.setRenumbering_delete_mode(true);
        } else if (id == NUMBERING_DELETE_ALL) {
            DrawMolekueleActivity.deleteAllNumbers();
        } else if (id == NUMBERING_DRAW) {
            DrawMolekueleActivity.setRenumbering_mode(true);
        }
    }

    //Open the right class method to change the current mode accordingly
    private void setModeToDrawMolekule(int id) {
        // All eleven mode flags are cleared first, so at most one is true afterwards; ids with no
        // branch below, such as MASTER or POLYGONE, leave every mode off.
        DrawMolekueleActivity.setDraw_mode(false);
        DrawMolekueleActivity.setDelete_mode(false);
        DrawMolekueleActivity.setMove_mode(false);
        DrawMolekueleActivity.setNumbering_mode(false);
        DrawMolekueleActivity.setScale_mode(false);
        DrawMolekueleActivity.setTrash_mode(false);
        DrawMolekueleActivity.setCalcing_mode(false);
        DrawMolekueleActivity.setSaving_mode(false);
        DrawMolekueleActivity.setLoading_mode(false);
        DrawMolekueleActivity.setPSE_mode(false);
        DrawMolekueleActivity.setSetting_mode(false);

        if (id == PENCIL) {
            DrawMolekueleActivity.setDraw_mode(true);
        } else if (id == ERASER) {
            DrawMolekueleActivity.setDelete_mode(true);
        } else if (id == TRASH) {
            DrawMolekueleActivity.setTrash_mode(true);
        } else if (id == MOVE) {
            DrawMolekueleActivity.setMove_mode(true);
        } else if (id == RESIZE) {
            DrawMolekueleActivity.setScale_mode(true);
        } else if (id == NUMBERING) {
            DrawMolekueleActivity.setNumbering_mode(true);
        } else if (id == CALC) {
            DrawMolekueleActivity.setCalcing_mode(true);
        } else if (id == SAVE) {
            DrawMolekueleActivity.setSaving_mode(true);
        } else if (id == LOAD) {
            DrawMolekueleActivity.setLoading_mode(true);
        } else if ( id == PSE || id == ATOM_SHOW) {
            DrawMolekueleActivity.setPSE_mode(true);
        } else if ( id == SETTINGS ){
            DrawMolekueleActivity.setSetting_mode(true);
        }
    }
    //</editor-fold>

    //<editor-fold desc="-g- Set only one Button selected">
    private void invalidateButtons(ArrayList<SideBarMenuButton> buttonToInvalidate) {
        // Deactivates every button in the given list; callers then activate the single chosen one.
        ListIterator<SideBarMenuButton> listIterator = buttonToInvalidate.listIterator();
        while (listIterator.hasNext())
            listIterator.next().setDeactivated();
    }
    //</editor-fold>

    //<editor-fold desc="-g- Buttons are created here and stored in an ArrayList">

    private void makeButtons() {
        // The pencil starts out selected: its icon and id are copied to the master, and draw mode
        // is switched on directly in the activity.
        SideBarMenuButton sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth, 0 + pix60), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.pencil), mActivity);
        sideBarMenuButton.setActivated();
        sideBarMenuButton.setId(PENCIL);
        mainMenuButton.setScnd(sideBarMenuButton.getD());
        mainMenuButton.setActivatedID(sideBarMenuButton.getId());

        activated_button = sideBarMenuButton.getId();
        DrawMolekueleActivity.setDraw_mode(true);

        sideBarMenuButtonArrayList.add(sideBarMenuButton);

        // Initial y values step down by pix60 in list order; updateButtons at the end recomputes
        // every position from list order anyway.
        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth, 0 + pix60 * 2), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.eraser), mActivity);
        sideBarMenuButton.setId(ERASER);
        sideBarMenuButtonArrayList.add(sideBarMenuButton);

        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth, 0 + pix60 * 3), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.trash), mActivity);
        sideBarMenuButton.setId(TRASH);
        sideBarMenuButtonArrayList.add(sideBarMenuButton);

        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth, 0 + pix60 * 4), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.move), mActivity);
        sideBarMenuButton.setId(MOVE);
        sideBarMenuButtonArrayList.add(sideBarMenuButton);

        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth, 0 + pix60 * 5), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.list_num), mActivity);
        sideBarMenuButton.setId(NUMBERING);
        sideBarMenuButtonArrayList.add(sideBarMenuButton);

        //Numbering Buttons
        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth - pix60, 0 + (pix60 * 5)), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.pencil), mActivity);
        sideBarMenuButton.setId(NUMBERING_DRAW);
        sideBarMenuButtonNumberingArrayList.add(sideBarMenuButton);

        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth - (pix60 * 2), 0 + (pix60 * 5)), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.eraser), mActivity);
        sideBarMenuButton.setId(NUMBERING_DELETE);
        sideBarMenuButtonNumberingArrayList.add(sideBarMenuButton);

        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth - (pix60 * 3), 0 + (pix60 * 5)), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.trash), mActivity);
        sideBarMenuButton.setId(NUMBERING_DELETE_ALL);
        sideBarMenuButtonNumberingArrayList.add(sideBarMenuButton);

        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth, 0 + pix60 * 6), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.pse), mActivity);
        sideBarMenuButton.setId(PSE);
        sideBarMenuButtonArrayList.add(sideBarMenuButton);

        // The polygon button is created but not added to the menu
        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth, 0 + pix60 * 7), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.polygon), mActivity);
        sideBarMenuButton.setId(POLYGONE);

        // Created with an eighth-slot y, but as the seventh list entry it is moved to the seventh
        // slot by the updateButtons call below (y = 840 when pix60 is 120 in portrait).
        sideBarMenuButton = new SideBarMenuButton(new Point(screenWidth, 0 + pix60 * 8), getPaint(), getCanvas(), ContextCompat.getDrawable(context, R.drawable.resize), mActivity);
        sideBarMenuButton.setId(RESIZE);
        sideBarMenuButtonArrayList.add(sideBarMenuButton);


        // Resets the orientation baseline so updateButtons lays out for the current size.
        lastOrientation = detectScreenOrientation(screenWidth, screenHeight);

        updateButtons();
    }
    //</editor-fold>

    //<editor-fold desc="-g- Draw the name of the last selected or rolled over atom">
    public void setAtomShow(String symbol, int color) {
        // Requires drawMenu to have created the atom tile.
        atomMenuButton.setAtomSymbol(symbol, color);
    }
    //</editor-fold>

    //<editor-fold desc="-g- Here the planning of a Tutorial takes place">
    public void startTutorial() {
        // Starts the chain at step one; later steps are switched on through the setShowHintN
        // setters.
        showHint1 = true;
    }

    private void drawHints() {
        // Draws only the first pending step. Steps 2 to 10 also need the menu open because they
        // point at buttons that are hidden otherwise, while steps 1 and 11 point at the master and
        // calc buttons, which are always drawn.
        if (showHint1)
            showHint(mActivity.getResources().getString(R.string.hint1), mainMenuButton);
        else if (showHint2 && isActivated())
            showHint(mActivity.getResources().getString(R.string.hint2), getButton(PENCIL));
        else if (showHint3 && isActivated())
            showHint(mActivity.getResources().getString(R.string.hint3), getButton(ERASER));
        else if (showHint4 && isActivated())
            showHint(mActivity.getResources().getString(R.string.hint4), getButton(MOVE));
        else if (showHint5 && isActivated())
            showHint(mActivity.getResources().getString(R.string.hint5), getButton(PENCIL));
        else if (showHint6 && isActivated())
            showHint(mActivity.getResources().getString(R.string.hint6), getButton(NUMBERING));
        else if (showHint7 && isActivated())
            showHint(mActivity.getResources().getString(R.string.hint7), getButton(PSE));
        else if (showHint8 && isActivated())
            showHint(mActivity.getResources().getString(R.string.hint8), saveMenuButton);
        else if (showHint9 && isActivated())
            showHint(mActivity.getResources().getString(R.string.hint9), getButton(TRASH));
        else if (showHint10 && isActivated())
            showHint(mActivity.getResources().getString(R.string.hint10), loadMenuButton);
        else if (showHint11)
            showHint(mActivity.getResources().getString(R.string.hint11), calcMenuButton);

        // Independently of whether the menu is open, the lowest pending step is published to the
        // activity's static hint flags.
        if (showHint1)
            DrawMolekueleActivity.setShowHint1(true);
        else if (showHint2)
            DrawMolekueleActivity.setShowHint2(true);
        else if (showHint3)
            DrawMolekueleActivity.setShowHint3(true);
        else if (showHint4)
            DrawMolekueleActivity.setShowHint4(true);
        else if (showHint5)
            DrawMolekueleActivity.setShowHint5(true);
        else if (showHint6)
            DrawMolekueleActivity.setShowHint6(true);
        else if (showHint7)
            DrawMolekueleActivity.setShowHint7(true);
        else if (showHint8)
            DrawMolekueleActivity.setShowHint8(true);
        else if (showHint9)
            DrawMolekueleActivity.setShowHint9(true);
        else if (showHint10)
            DrawMolekueleActivity.setShowHint10(true);
        else if (showHint11)
            DrawMolekueleActivity.setShowHint11(true);
    }

    private void showHint(String hint, SideBarMenuButton sideBarMenuButton) {
        // Chooses the once-flag for this step by button id. The pencil serves both step 2 and step
        // 5, so the pending flag tells them apart; for example, with showHint5 set and showHint2
        // clear, a pencil button maps to showHint5Once.
        boolean alreadyShown = (sideBarMenuButton.getId() == MASTER) ? showHint1Once :
                (sideBarMenuButton.getId() == PENCIL && showHint2) ? showHint2Once :
                        (sideBarMenuButton.getId() == ERASER) ? showHint3Once :
                                (sideBarMenuButton.getId() == MOVE) ? showHint4Once :
                                        (sideBarMenuButton.getId() == PENCIL && showHint5) ? showHint5Once :
                                                (sideBarMenuButton.getId() == NUMBERING) ? showHint6Once :
                                                        (sideBarMenuButton.getId() == PSE) ? showHint7Once :
                                                                (sideBarMenuButton.getId() == SAVE) ? showHint8Once :
                                                                        (sideBarMenuButton.getId() == TRASH) ? showHint9Once :
                                                                                (sideBarMenuButton.getId() == LOAD) ? showHint10Once :
                                                                                        (sideBarMenuButton.getId() == CALC) ? showHint11Once : false;
        // The popup opens only once per step; a bare View carries the button's coordinates as the
        // anchor, and the popup is offset by pix60*2 horizontally and pix50 vertically from the
        // button.
        if (sideBarMenuButton != null && !alreadyShown) {
            ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(mActivity, sideBarMenuButton.getId(), hint, this);
            View view = new View(mActivity);
            view.setBottom((int) sideBarMenuButton.getyValue());
            view.setRight((int) sideBarMenuButton.getxValue());
            view.setTop((int) sideBarMenuButton.getyValue());
            view.setLeft((int) sideBarMenuButton.getyValue());
            chromeHelpPopup.show(view, sideBarMenuButton.getxValue() + (pix60 *2), sideBarMenuButton.getyValue() + pix50);
        }

        SideBarMenuButton divbutton = null;
        Drawable d = null;
        // Steps 8, 10 and 11 target bottom-row buttons, so a down arrow is placed in the pix50
        // band above the button.
        if (showHint8 || showHint10 || showHint11) {
            d = ContextCompat.getDrawable(context, R.drawable.ic_action_down_black);
            d.setBounds((int) sideBarMenuButton.getxValue(), (int) sideBarMenuButton.getyValue() - pix50, (int) sideBarMenuButton.getxValue() + pix50, (int) sideBarMenuButton.getyValue());
        }
        else if (!showHint8 && !showHint10 && !showHint11) {
            // For the tool strip: in landscape an up arrow sits below the button, in portrait a
            // right arrow sits to its left.
            if (detectScreenOrientation(screenWidth, screenHeight) == 1) {
                d = ContextCompat.getDrawable(context, R.drawable.ic_action_up_black);
                d.setBounds((int) sideBarMenuButton.getxValue(), (int) sideBarMenuButton.getyValue() + pix50, (int) sideBarMenuButton.getxValue() + pix50, (int) sideBarMenuButton.getyValue() + pix100);
            } else {
                d = ContextCompat.getDrawable(context, R.drawable.ic_action_right_black);
                d.setBounds((int) sideBarMenuButton.getxValue() - pix50, (int) sideBarMenuButton.getyValue(), (int) sideBarMenuButton.getxValue(), (int) sideBarMenuButton.getyValue() + pix50);
            }
        }

        // The Code below displays the helper pop up view arrows
        if (showHint6 && activated_button == NUMBERING) {
            divbutton = getButtonNumberingmode(NUMBERING_DELETE_ALL);
            d = ContextCompat.getDrawable(context, R.drawable.ic_action_right_black);
            d.setBounds((int) divbutton.getxValue() - pix50, (int) divbutton.getyValue(), (int) divbutton.getxValue(), (int) divbutton.getyValue() + pix50);
        } else divbutton = sideBarMenuButton;

            // The arrow is drawn on every call, so it stays visible on each frame while the popup
            // is raised only once.
            d.draw(getCanvas());


        // Marks the step as shown by using the same id-to-flag mapping as the lookup above.
        if (divbutton.getId() == MASTER) {
            showHint1Once = true;
        } else if (divbutton.getId() == PENCIL && showHint2) {
            showHint2Once = true;
        } else if (divbutton.getId() == ERASER) {
            showHint3Once = true;
        } else if (divbutton.getId() == MOVE) {
            showHint4Once = true;
        } else if (divbutton.getId() == PENCIL && showHint5) {
            showHint5Once = true;
        } else if (divbutton.getId() == NUMBERING) {
            showHint6Once = true;
        } else if (divbutton.getId() == PSE) {
            showHint7Once = true;
        } else if (divbutton.getId() == SAVE) {
            showHint8Once = true;
        } else if (divbutton.getId() == TRASH) {
            showHint9Once = true;
        } else if (divbutton.getId() == LOAD) {
            showHint10Once = true;
        } else if (divbutton.getId() == CALC) {
            // Reaching the calc step for the first time ends the tutorial; setting the once-flag
            // after the check keeps this from running again.
            if (!showHint11Once)
                setTutorialFinished();
            showHint11Once = true;
        }
    }

    /**
     * Searches only the side tool strip; returns null when no entry has the id, for example
     * POLYGONE, which is never added.
     */
    private SideBarMenuButton getButton(int id) {
        ListIterator<SideBarMenuButton> listIterator = sideBarMenuButtonArrayList.listIterator();
        while (listIterator.hasNext()) {
            SideBarMenuButton sideBarMenuButton = listIterator.next();
            if (sideBarMenuButton.getId() == id)
                return sideBarMenuButton;
        }
        return null;
    }

    /**
     * Same lookup as getButton, but over the numbering submenu.
     */
    private SideBarMenuButton getButtonNumberingmode(int id) {
        ListIterator<SideBarMenuButton> listIterator = sideBarMenuButtonNumberingArrayList.listIterator();
        while (listIterator.hasNext()) {
            SideBarMenuButton sideBarMenuButton = listIterator.next();
            if (sideBarMenuButton.getId() == id)
                return sideBarMenuButton;
        }
        return null;
    }

    private void setTutorialFinished() {
        // Clears the pending and once flags for steps one through ten, both here and in the
        // activity's static hint flags.
        showHint1 = false;
        showHint2 = false;
        showHint3 = false;
        showHint4 = false;
        showHint5 = false;
        showHint6 = false;
        showHint7 = false;
        showHint8 = false;
        showHint9 = false;
        showHint10 = false;
        showHint1Once = false;
        showHint2Once = false;
        showHint3Once = false;
        showHint4Once = false;
        showHint5Once = false;
        showHint6Once = false;
        showHint7Once = false;
        showHint8Once = false;
        showHint9Once = false;
        showHint10Once = false;

        DrawMolekueleActivity.setShowHint1(false);
        DrawMolekueleActivity.setShowHint2(false);
        DrawMolekueleActivity.setShowHint3(false);
        DrawMolekueleActivity.setShowHint4(false);
        DrawMolekueleActivity.setShowHint5(false);
        DrawMolekueleActivity.setShowHint6(false);
        DrawMolekueleActivity.setShowHint7(false);
        DrawMolekueleActivity.setShowHint8(false);
        DrawMolekueleActivity.setShowHint9(false);
        DrawMolekueleActivity.setShowHint10(false);

        // Goes to the activity most recently passed to drawMenu, or to the constructor's context
        // if drawMenu was never called.
        drawMolekueleActivity.setTutorialFinish();
    }
    //</editor-fold>

    //<editor-fold desc="-g- Checks and returns the screen orientation">
    public int detectScreenOrientation(int screenWidth, int screenHeight) {
        // Returns 1 only when strictly wider than tall: 1920x1080 gives 1, while 1080x1920 and a
        // square 1000x1000 both give 0.
        if (screenWidth > screenHeight)
            return 1;
        else
            return 0;
    }
    //</editor-fold>
}
