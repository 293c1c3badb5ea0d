/*
 * Models one atom of a molecule being drawn on an Android Canvas: its position, charge, element
 * number and label, how it draws itself with optional highlight overlays, and the bonds it takes
 * part in. Bonds live in a single static list shared by every Atom, so all bond queries scan that
 * list and keep the entries where this atom is one of the two partners. Subclasses supply the
 * chemistry values (charge and bond ability, pi electrons, kxy and hx), and getkxy and gethx
 * choose the experimental or theoretical variant from the PreferenceHelper. Drawing uses the
 * canvas from setCanvas and the static context from setContext. drawPossibleBonds fills
 * pointHashMap, which getNewAtom and getOriginPoint then read. Radius, bond length and the pixel
 * sizes are static, so changing them affects every atom.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.crashlytics.android.Crashlytics;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.hilfsklassen.Density;
import de.priderix.hmodrawing.hilfsklassen.Point;
import de.priderix.hmodrawing.hilfsklassen.Winkel;
import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

public abstract class Atom {

    static final String TAG = "Atom";


    //Variablen
    private static float mScaleFactor = 1.0f;
    /**
     * Shared disc radius for all atoms; 0 means unset, so only the first constructor scales the
     * default of 10, and setRadius ignores 0 so that marker cannot return.
     */
    private static float radius;
    /**
     * Static length of the candidate bond lines drawn by drawPossibleBonds, shared by all atoms.
     */
    private static int bondlength = 65;
    private static Context context;
    private static AtomColor atomColor;
    private Canvas canvas;
    /**
     * Maps an angle (a multiple of 30) to the end point of a candidate bond line that lies near
     * the current degrees; rebuilt on every drawPossibleBonds call.
     */
    private HashMap<Integer, Point> pointHashMap;
    /**
     * Target point for the bond line drawn while isPossibleBondActivated is set.
     */
    private Point searchAtom;
    /**
     * Direction in degrees chosen for a new bond; nearBond compares it against the 30-degree
     * steps.
     */
    private long degrees;
    /**
     * A single list for every Atom instance; the bond methods below filter it by this atom.
     */
    private static ArrayList<Bond> bondsList;
    private Point point;
    /**
     * Radius used by isPointInCircle for hit tests, scaled from 22 in the constructor.
     */
    private float searchRadius;
    /**
     * Each flag turns on one overlay that drawAtom paints beneath the atom.
     */
    private boolean isActivated, isSearchActivated, isDrawActivated, isCrossActivated, isPossibleBondActivated;
    private int charge;
    private int ordnungszahl;
    private Paint paint;
    /**
     * Zero-based index; drawNumber shows it plus one and draws nothing when it is -1.
     */
    private int nummer;
    private String atomSorte;
    private int bindigkeit;
    private static Density density;
    /**
     * makePix overwrites these shared sizes on every construction, so the literal values only hold
     * before the first atom exists.
     */
    private static int pix200 = 200, pix30 = 30, pix25 = 25, pix10 = 10, pix6 = 6, pix5 = 5, pix3 = 3, pix2 = 2;
    private PreferenceHelper preferenceHelper;

    //Konstruktor
    public Atom(Context context, PreferenceHelper preferenceHelper) {
        pointHashMap = new HashMap<>();
        point = new Point(-1, -1);
        searchRadius = 22;
        isActivated = false;
        isSearchActivated = false;
        isDrawActivated = false;
        isCrossActivated = false;
        isPossibleBondActivated = false;
        charge = 0;
        paint = new Paint();

        // Density and bondsList are created by the first atom and reused by all later ones.
        if (density == null) {
            density = new Density(context);
        }
        if (bondsList == null) {
            bondsList = new ArrayList<>();
        }
        // Scaled only while still unset, so a radius given through setRadius survives the creation
        // of further atoms.
        if (radius == 0) {
            radius = density.getScaledPixel(10);
        }

        // Scales the instance default of 22, e.g. to 44 with a scale of 2.
        searchRadius = density.getScaledPixel(searchRadius);
        // bondlength is static; each constructor call sets it to the scaled default of 65, e.g. 130
        // with a scale of 2, until setBondlength sets it again.
        bondlength = density.getScaledPixel(65);
        this.preferenceHelper = preferenceHelper;
        makePix();

    }

    /**
     * Converts degrees to radians and offsets from origin; e.g. radius 65, angle 0, origin
     * (100,100) gives (165,100). Canvas y grows downward, so 90 degrees lands below the origin.
     */
    public static Point PointOnCircle(float radius, float angleInDegrees, Point origin) {

        float x = (float) (radius * Math.cos(angleInDegrees * Math.PI / 180F)) + origin.x;
        float y = (float) (radius * Math.sin(angleInDegrees * Math.PI / 180F)) + origin.y;

        return new Point(x, y);
    }


    //Scale Factor get and set
    public static float getmScaleFactor() {
        return mScaleFactor;
    }

    public static void setmScaleFactor(float mScaleFactor) {
        Atom.mScaleFactor = mScaleFactor;
    }

    private void makePix(){
        pix200 = density.getScaledPixel(200);
        pix30 = density.getScaledPixel(30);
        pix25 = density.getScaledPixel(25);
        pix10 = density.getScaledPixel(10);
        pix6 = density.getScaledPixel(6);
        pix5 = density.getScaledPixel(5);
        pix3 = density.getScaledPixel(3);
        pix2 = density.getScaledPixel(2);

    }

    /**
     * Moves the atom by a delta, unlike setxValue and setyValue, which set absolute coordinates.
     */
    public void updateCoordsDxDy(float x, float y){
        point.x += x;
        point.y += y;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }


    public float getxValue() {
        return point.x;
    }

    public void setxValue(float xValue) {
        this.point.x = xValue;

    }

    public float getyValue() {
        return point.y;
    }

    public void setyValue(float yValue) {
        this.point.y = yValue;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    /**
     * Stops at +1, and decCharge stops at -1, so stepping keeps the charge within -1..1; setCharge
     * still accepts any value.
     */
    public void incCharge() {
        if (getCharge() < 1) {
            charge++;
        }
    }

    public void decCharge() {
        if (getCharge() > -1) {
            charge--;
        }
    }

    public void neutralCharge() {
        this.charge = 0;
    }

    /**
     * Draws a black cross of total length pix200 in each direction, centred on the atom.
     */
    private void drawCross() {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(pix2);
        paint.setColor(Color.BLACK);
        canvas.drawLine(getxValue(), getyValue() - pix200 / 2, getxValue(), getyValue() + pix200 / 2, paint);
        canvas.drawLine(getxValue() - pix200 / 2, getyValue(), getxValue() + pix200 / 2, getyValue(), paint);
    }

    /**
     * Overlays are drawn first so the atom disc lands on top of them. The atom itself is a black
     * disc with an element-coloured disc pix2 smaller inside, which leaves a black outline.
     */
    public void drawAtom() {
        try {
            if(isDrawActivated()){
                drawPossibleBonds();
            }
            if (isActivated()) {
                drawActivated();
            }
            if (isSearchActivated()) {
                drawSearchActivated();
            }
            if (isCrossActivated()) {
                drawCross();
            }
            if (isPossibleBondActivated()) {
                drawBondToPoint(searchAtom);
            }


            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(getxValue(), getyValue(), radius, paint);

            // A new AtomColor is built on every draw from the static context.
            atomColor = new AtomColor(context);
            paint.setColor(atomColor.getAtomColor(ordnungszahl));
            canvas.drawCircle(getxValue(), getyValue(), radius - pix2, paint);

            // Only atoms that are not carbon (ordnungszahl 6) and have no charge get a label;
            // charged atoms show their charge text in the same spot through drawCharge.
            if (getOrdnungszahl() != 6 && getCharge() == 0) {
                int fontsize = context.getResources().getDimensionPixelSize(R.dimen.myFontSize12);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeMiter(10);
                paint.setStrokeWidth(pix2);
                paint.setTextSize(fontsize);
                paint.setColor(Color.WHITE);

                // Labels longer than one character start further left (pix10 instead of pix5) so
                // they sit roughly centred.
                if (getAtomSorte().length() > 1) {
                    canvas.drawText(getAtomSorte(), getxValue() - pix10, getyValue() + pix5, paint);
                } else {
                    canvas.drawText(getAtomSorte(), getxValue() - pix5, getyValue() + pix5, paint);
                }
                // The label is painted again in black at the same position with the same paint, so
                // the black text ends up over the white one.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                if (getAtomSorte().length() > 1) {
                    canvas.drawText(getAtomSorte(), getxValue() - pix10, getyValue() + pix5, paint);
                } else {
                    canvas.drawText(getAtomSorte(), getxValue() - pix5, getyValue() + pix5, paint);
                }
            }

            drawCharge();

        } catch (Exception e) {
            // Drawing errors are printed and reported to Crashlytics instead of being thrown, so
            // the caller gets no exception.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void drawHydrogen() {

        canvas.drawCircle(getxValue(), getyValue(), radius - pix2, paint);
    }

    /**
     * Covers the atom with a black disc and writes nummer + 1 in white, e.g. nummer 0 shows "1";
     * -1 skips drawing.
     */
    public void drawNumber() {
        try {
            if (getNummer() != -1) {

                int fontsize = context.getResources().getDimensionPixelSize(R.dimen.myFontSize12);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(getxValue(), getyValue(), radius, paint);
                paint.setTextSize(fontsize);
                paint.setColor(Color.WHITE);
                canvas.drawText("" + (getNummer() + 1), getxValue() - pix6, getyValue() + pix5, paint);
                paint.setColor(Color.BLACK);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Positive charges get a "+" prefix, e.g. 1 shows "+1". Negative ones rely on the number's own
     * minus sign, e.g. "-1". The paint is set back to black afterwards for later drawing.
     */
    private void drawCharge() {
        try {


            int fontsize = context.getResources().getDimensionPixelSize(R.dimen.myFontSize12);
            if (getCharge() != 0) {
                String c;
                if (getCharge() > 0) {
                    paint.setColor(Color.WHITE);
                    c = "+";
                } else {
                    paint.setColor(Color.WHITE);
                    c = "";
                }
                paint.setTextSize(fontsize);
                canvas.drawText(c + getCharge(), getxValue() - pix10, getyValue() + pix5, paint);
            }
            paint.setColor(Color.BLACK);
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public int getNummer() {
        return nummer;
    }

    public void setNummer(int nummer) {
        this.nummer = nummer;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public float getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(float searchRadius) {
        this.searchRadius = searchRadius;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        if (radius != 0) {
            Atom.radius = radius;

        }
    }
    /**
     * Cheap bounding-box test that lets isPointInCircle skip the squared-distance check for
     * far-away points.
     */
    private boolean isInRectangle(double x, double y) {
        return x >= getxValue() - getSearchRadius() && x <= getxValue() + getSearchRadius() &&
                y >= getyValue() - getSearchRadius() && y <= getyValue() + getSearchRadius();
    }

    /**
     * Example: with searchRadius 22 and the atom at (0,0), the point (15,15) passes the box and
     * gives 225+225=450 <= 484, so true. The point (20,20) is also inside the box, but 800 > 484,
     * so false.
     */
    public boolean isPointInCircle(double x, double y) {
        if (isInRectangle(x, y)) {

            double xSquare = (getxValue() - x) * (getxValue() - x);

            double ySquare = (getyValue() - y) * (getyValue() - y);
            double sum = xSquare + ySquare;

            return sum <= getSearchRadius() * getSearchRadius();
        } else {

            return false;
        }
    }


    //Diese Methode setzt das Atom in unter den Searchpositionen zu liegen
    public void setSearchActivated() {
        // Draws at once, so a canvas must already be set; drawAtom draws the same overlay again
        // for as long as the flag stays on.
        this.isSearchActivated = true;
        drawSearchActivated();
    }

    //Diese Methode nimmt das Atom aus den Searchpositionen
    public void setSearchDeactivated() {
        this.isSearchActivated = false;

    }

    //Diese Methode setzt das Atom in einen aktivierten Status
    public void setActivated() {
        this.isActivated = true;
        drawActivated();
    }

    /**
     * Grey disc of radius + pix25 drawn under the atom, visible as a wide halo.
     */
    private void drawSearchActivated() {
        try {


            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.GRAY);

            canvas.drawCircle(getxValue(), getyValue(), getRadius() + pix25, paint);
            paint.setColor(Color.BLACK);
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    //das Atom wird rot gezeichnet
    private void drawActivated() {
        try {


            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.RED);

            canvas.drawCircle(getxValue(), getyValue(), getRadius() + pix3, paint);
            paint.setColor(Color.BLACK);
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds a horizontal line from the atom centre as long as the distance to p, then rotates it
     * about the centre by the angle that Winkel computes from int-truncated coordinates, so the
     * line points toward p.
     */
    private void drawBondToPoint(Point p) {

        try {
            Path path = new Path();
            float lngth = Winkel.calculatingDistanceBetweenToPoints(getxValue(), getyValue(), p.x,
                    p.y);
            long angle = Winkel.calculateAngle((int) getxValue(), (int) getyValue(), (int) p.x, (int) p.y);
            path.moveTo(getxValue(), getyValue());
            getPaint().setStrokeWidth(pix6);
            getPaint().setStyle(Paint.Style.STROKE);

            path.lineTo(getxValue() + lngth, getyValue());

            Matrix matrix = new Matrix();
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);


            matrix.postRotate(angle, getxValue(), getyValue());
            path.transform(matrix);
            path.close();

            getCanvas().drawPath(path, getPaint());
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    //Diese Methode nimmt das Aktivieren des Atoms zurück
    public void setDeactivated() {
        this.isActivated = false;
    }

    public void setDrawActivated() {
        this.isDrawActivated = true;
    }

    public void setDrawDeActivated() {
        this.isDrawActivated = false;
    }

    public boolean isDrawActivated() {
        return isDrawActivated;
    }

    public boolean isSearchActivated() {
        return isSearchActivated;
    }

    public boolean isActivated() {
        return isActivated;
    }

    /**
     * Rebuilds pointHashMap from scratch on each call, then walks 12 directions in 30-degree
     * steps. Only directions that nearBond accepts for getDegrees are stored and drawn, in blue,
     * each bondlength long.
     */
    @SuppressLint("UseSparseArrays")
    public void drawPossibleBonds() {
        try {


            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(pix6);

            pointHashMap = new HashMap<>();
            for (int i = 0; i < 360; i = i + 30) {
                if (nearBond(i, getDegrees())) {
                    paint.setColor(Color.BLUE);
                    paint.setStrokeWidth(pix6);
                } else {
                    paint.setColor(Color.LTGRAY);
                    paint.setStrokeWidth(pix6);
                }
                Point p = PointOnCircle(bondlength, i, point);
                if (nearBond(i, getDegrees())) {
                    pointHashMap.put(i, p);
                    canvas.drawLine(getxValue(), getyValue(), p.x, p.y, paint);
                }
                paint.setColor(Color.BLACK);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * True when i and deg differ by less than 15 degrees, or by more than 345, which covers
     * wrap-around at 0/360. Example: deg 50 matches only 60; deg 355 matches 0 through the >345
     * test; deg 45 matches nothing, because both 30 and 60 are exactly 15 away.
     */
    private boolean nearBond(int i, long deg) {
        long  m;
        m = i - deg;
        if (Math.abs(m) < 15) {
            return true;
        }
         m = deg - i;
        if (Math.abs(m) < 15) {
            return true;
        }
        if(Math.abs(deg-i)>345){
            return true;
        }
        if(Math.abs(i-deg)>345){
            return true;
        }
        return false;
    }

    public long getDegrees() {
        return degrees;
    }

    public void setDegrees(long degrees) {
        this.degrees = degrees;
    }

    //gibt ein neues Atom zurück und legt die Bindung im aktuellen Winkel an
    public Atom getNewAtom(int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        Atom a = AtomHandler.getNewAtom(context, ordnungszahl, atomSorte, preferenceHelper);

        a.setAtomSorte(ordnungszahl, atomSorte);

        for (Map.Entry<Integer,Point> entry: pointHashMap.entrySet()) {

            if (nearBond(entry.getKey(), getDegrees())) {

                Point pa = entry.getValue();
                a.setxValue(pa.x);
                a.setyValue(pa.y);
                a.setCanvas(canvas);
                a.setPaint(paint);
                Bond b = new Bond(getCanvas(), getPaint(), this, a, context);
                bondsList.add(b);
            }
        }


        return a;
    }

    /**
     * Draws every bond in the shared list, not only this atom's, using this atom's canvas and
     * paint.
     */
    public void drawNewBonds() {
        ListIterator<Bond> li = bondsList.listIterator();
        while (li.hasNext()) {
            Bond b = li.next();
            b.setCanvas(canvas);
            b.setPaint(paint);
            b.drawBindung();
        }
    }

    /**
     * A bond already joining the two atoms, in either order, has its bond type raised through
     * incBindungsart; only when none exists is a new Bond appended.
     */
    public void newBond(Atom atom) {
        ListIterator<Bond> li = bondsList.listIterator();
        boolean isbonded = false;
        while (li.hasNext()) {
            Bond b = li.next();
            if (b.getBindungsatom1().equals(this) && b.getBindungsatom2().equals(atom) || (b.getBindungsatom2().equals(this) && b.getBindungsatom1().equals(atom))) {
                b.incBindungsart();
                isbonded = true;
            }
        }
        if (!isbonded) {
            Bond b = new Bond(getCanvas(), getPaint(), this, atom, context);
            bondsList.add(b);
        }

    }

    /**
     * Returns the stored end point that matches the current degrees, or a new default Point when
     * none matches.
     */
    public Point getOriginPoint() {
        Point p = new Point();

        for (Map.Entry<Integer,Point> entry : pointHashMap.entrySet()) {

            if (nearBond(entry.getKey(), getDegrees())) {
                p = entry.getValue();
            }
        }
        return p;
    }

    /**
     * Matches are collected first and removed afterwards, because removing during ListIterator
     * traversal of an ArrayList would throw ConcurrentModificationException.
     */
    public void removeAllBondsOfThis() {
        ListIterator<Bond> li = bondsList.listIterator();
        ArrayList<Bond> removeList = new ArrayList<>();
        while (li.hasNext()) {
            Bond b = li.next();
            if (b.getBindungsatom1().equals(this) || b.getBindungsatom2().equals(this)) {
                removeList.add(b);
            }
        }
        bondsList.removeAll(removeList);
    }

    public abstract boolean isAbleToCharge();

    public abstract int getPiElektronen();

    public abstract boolean isAbleToBond(int OZ);

    /**
     * Replaces the shared list with a fresh one after clearing it, so a reference taken earlier
     * from getBondsList stays on the emptied old list.
     */
    public void removeAllBonds() {
        bondsList.clear();
        bondsList = new ArrayList<>();
    }

    /**
     * True only when exactly one of this atom's bonds has type 2; two double bonds give false.
     * isTripplegebunden applies the same rule to type 3.
     */
    public boolean isDoppelgebunden() {
        ListIterator<Bond> li = bondsList.listIterator();
        int i = 0;

        while (li.hasNext()) {
            Bond b = li.next();
            if (b.getBindungsatom1().equals(this) || b.getBindungsatom2().equals(this)) {
                if (b.getBindungsart() == 2) {
                    i++;
                }
            }
        }
        if (i==1){
            return true;
        }
        return false;
    }

    public boolean isTripplegebunden() {
        ListIterator<Bond> li = bondsList.listIterator();
        int i = 0;

        while (li.hasNext()) {
            Bond b = li.next();
            if (b.getBindungsatom1().equals(this) || b.getBindungsatom2().equals(this)) {
                if (b.getBindungsart() == 3) {
                    i++;
                }
            }
        }
        return i == 1;
    }

    /**
     * Atoms other than carbon (ordnungszahl 6) always give true. Carbon gives false with any
     * triple bond or more than two single bonds, and otherwise true only with exactly one double
     * bond. Example: two single plus one double gives true, two doubles give false.
     */
    public boolean isSP2Hybridisiert() {
        boolean ishyb = true;
        if (getOrdnungszahl() != 6) {
            return ishyb;
        }

            ListIterator<Bond> li = bondsList.listIterator();
            int i1 = 0;
            int i2 = 0;
            int i3 = 0;
            while (li.hasNext()) {
                Bond b = li.next();

                if (b.getBindungsatom1().equals(this) || b.getBindungsatom2().equals(this)) {
                    if (b.getBindungsart() == 1) {
                        i1++;
                    } else if (b.getBindungsart() == 2) {
                        i2++;
                    } else if (b.getBindungsart() == 3) {
                        i3++;
                    }
                }
            }
            if (i3 == 0) {

                if (i1 > 2) {
                    ishyb = false;
                } else {

                    if (i2 == 1) {
                        ishyb = true;
                    } else {
                        ishyb = false;
                    }
                }
            } else {

                ishyb = false;
            }

            return ishyb;

    }

    public ArrayList<Bond> getBondsList() {
        return bondsList;
    }

    /**
     * Swaps the list for all atoms at once, since the field is static.
     */
    public void setBondsList(ArrayList<Bond> bondsList1) {
        bondsList = bondsList1;
    }

    public void insertBondToList(Bond b) {
        bondsList.add(b);
    }

    public Point getPoint() {
        return point;
    }


    //gibt die Bindigkeit zurück nicht die Bindungsanzahl => sie bezieht die Bindungsarten mit ein
    public int getBindigkeit() {

        ListIterator<Bond> li = getBondsList().listIterator();
        bindigkeit = 0;
        while (li.hasNext()) {
            Bond b = li.next();
            if (b.getBindungsatom1().equals(this) || b.getBindungsatom2().equals(this)) {

                bindigkeit += b.getBindungsart();
            }
        }

        return bindigkeit;
    }

    public void setBindigkeit(int bindigkeit) {
        this.bindigkeit = bindigkeit;
    }


    /**
     * Counts bonds regardless of type, e.g. one double and two single bonds give 3.
     */
    public int getBindungspartner() {
        ListIterator<Bond> li = getBondsList().listIterator();
        int count = 0;
        while (li.hasNext()) {
            Bond b = li.next();
            if (b.getBindungsatom1().equals(this) || b.getBindungsatom2().equals(this)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Averages over every bond in the shared list, not only this atom's. The compound assignment
     * truncates each running sum to int: lengths 60.7 and 70.2 give 60, then 130, and 130 / 2 =
     * 65. With no bonds it returns the scaled default of 65.
     */
    public int getMittlereBindungslaenge() {
        ListIterator<Bond> li = getBondsList().listIterator();
        int length = 0;
        int count = 0;
        while (li.hasNext()) {
            Bond b = li.next();
            length += Winkel.calculatingDistanceBetweenToPoints(b.getBindungsatom1().getxValue(), b.getBindungsatom1().getyValue(), b.getBindungsatom2().getxValue(), b.getBindungsatom2().getyValue());
            count += 1;
        }
        if (length != 0 && count != 0) {
            return length / count;
        } else {
            return density.getScaledPixel(65);
        }
    }

    public String getAtomSorte() {
        // Ordnungszahl 203 with exactly two bond partners is labelled "NH"; every other case
        // returns the stored label.
        if(getOrdnungszahl()==203 && getBindungspartner()==2){
            return "NH";
        }else {
            return atomSorte;
        }
    }

    public void setAtomSorte(String atomSorte) {
        this.atomSorte = atomSorte;
    }

    /**
     * Sets number and label together; getNewAtom uses this right after creating an atom.
     */
    public void setAtomSorte(int ordnungszahl, String atomSorte){
        this.ordnungszahl = ordnungszahl;
        this.atomSorte = atomSorte;
    }

    public int getOrdnungszahl() {
        return ordnungszahl;
    }

    public void setOrdnungszahl(int ordnungszahl) {
        this.ordnungszahl = ordnungszahl;
    }

    public void setContext(Context c) {
        context = c;

    }

    public boolean isCrossActivated() {
        return isCrossActivated;
    }

    public void setIsCrossActivated(boolean crossActivated) {
        isCrossActivated = crossActivated;
    }

    public boolean isPossibleBondActivated() {
        return isPossibleBondActivated;
    }

    public void setIsPossibleBondActivated(boolean isPossibleBondActivated) {
        this.isPossibleBondActivated = isPossibleBondActivated;
    }

    public Point getSearchAtom() {
        return searchAtom;
    }

    public void setSearchAtom(Point searchAtom) {
        this.searchAtom = searchAtom;
    }

    public void remove(Bond b2) {
        bondsList.remove(b2);
    }

    /**
     * The preference is read on every call, so switching it takes effect at the next getkxy or
     * gethx.
     */
    private boolean isExperimentalValued() {
          return preferenceHelper.getExperimental();
    }

    public double getkxy(int i) {
        if (isExperimentalValued()) {
            return getkxyExperimental(i);
        }

        return getkxyTheoretical(i);
    }

    public double gethx() {
        if (isExperimentalValued()) {
            return gethxExperimental();
        }
        return gethxTheoretical();
    }

    abstract double getkxyTheoretical(int i);
    abstract double gethxTheoretical();
    abstract double getkxyExperimental(int i);
    abstract double gethxExperimental();


    public void setBondlength(int bondlength) {
        Atom.bondlength = bondlength;
    }

    /**
     * Sets the shared sizes and this atom's search radius back to their scaled defaults.
     */
    public void resetScale() {

        setBondlength(density.getScaledPixel(65));
        setRadius(density.getScaledPixel(10));
        searchRadius = density.getScaledPixel(22);
    }

    /**
     * Also works for negative input: an odd negative number leaves remainder -1, which is not 0,
     * so the result is false.
     */
    public boolean isEven(int number){
        return number % 2 == 0;
    }
}
