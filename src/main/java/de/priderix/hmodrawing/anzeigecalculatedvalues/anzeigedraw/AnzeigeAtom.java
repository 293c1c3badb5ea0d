/*
 * Holds one atom's screen position and calculated values, and draws the atom onto a Canvas with a
 * Paint that the caller supplies. drawAtom(Canvas, Paint) stores both and then draws one mode,
 * checked in priority order: net-charge circle, Hückel coefficient circle, pi-electron badge, or a
 * plain element-colored circle with an optional free-valence badge. drawNumber() uses the stored
 * canvas and paint, so it must follow a drawAtom call. The sign of the last value given to
 * setEigenwert or setNettoLadung decides the fill and label colors. setOrdnungszahl looks up the
 * element symbol in the pse table, and drawNumber needs that symbol for every atom that is not
 * carbon.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.crashlytics.android.Crashlytics;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.AtomColor;
import de.priderix.hmodrawing.hilfsklassen.Density;
import de.priderix.hmodrawing.hilfsklassen.Point;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

//Atom with x- and y-value, circle and label
public class AnzeigeAtom {

    static final String TAG = "Atom";
    //index of the atom, drawn as label (-1 = no label)
    private int nummer;
    //atomic number, id in the pse table
    private int ordnungszahl;
    /**
     * Unscaled default; the constructor replaces it with the density-scaled value.
     */
    private float radius = 10;
    private Canvas canvas;
    private Paint paint;
    /**
     * Stays at (-1, -1) until setxValue and setyValue place the atom.
     */
    private Point origin = new Point(-1, -1);
    /**
     * Holds only the magnitude; setEigenwert moves the sign into positiv.
     */
    private double eigenwert;
    private double freieValenz;
    private double nettoLadung;
    private boolean isNettoDrawed = false;
    private boolean isHueckelDrawed = false;
    private int charge = 0;
    private boolean isPiElektronDrawed = false;
    private int piElektron = 0;
    private Context context;
    /**
     * Shared by all atoms and created by the first constructor call only; later atoms reuse it.
     */
    private static Density density;
    /**
     * These sizes are static, so every constructor recomputes them from the shared density and all
     * atoms use one scaled set; the initial values are the unscaled sizes.
     */
    private static int pix60 = 60;
    private static int pix55 = 55;
    private static int pix30 = 30;
    private static int pix15 = 15;
    private static int pix10 = 10;
    private static int pix9 = 9;
    private static int pix8 = 8;
    private static int pix6 = 6;
    private static int pix5 = 5;
    private static int pix4 = 4;
    private static int pix3 = 3;
    private static int pix2 = 2;
    private static int pix1 = 1;

    //first difference between positiv value - true and negativ value - false
    private boolean positiv;
    //symbol - Carbon, Nitrogen etc.
    private String atomSymbol;

    private StorageDBOpenHelper dbOpenHelper;


    public AnzeigeAtom(Context context) {
        this.context = context;
        // Each atom has its own helper, so the workers of several tabs do not close each
        // other's database in setOrdnungszahl.
        dbOpenHelper = new StorageDBOpenHelper(context);
        if (density == null)density = new Density(context);
        makePix();
        // The field starts at 10 for each new instance, so it is scaled exactly once per atom.
        radius = density.getScaledPixel(radius);
    }

    //make new pixels scaled depended on the device dpi
    private void makePix() {
        pix60 = density.getScaledPixel(60);
        pix55 = density.getScaledPixel(55);
        pix30 = density.getScaledPixel(30);
        pix15 = density.getScaledPixel(15);
        pix10 = density.getScaledPixel(10);
        pix9 = density.getScaledPixel(9);
        pix8 = density.getScaledPixel(8);
        pix6 = density.getScaledPixel(6);
        pix5 = density.getScaledPixel(5);
        pix4 = density.getScaledPixel(4);
        pix3 = density.getScaledPixel(3);
        pix2 = density.getScaledPixel(2);
        pix1 = density.getScaledPixel(1);

    }

    //draw this atom with come parameter
    public void drawAtom(Canvas canvas, Paint paint) {
        // Kept in fields because the private draw helpers and drawNumber read them later.
        setCanvas(canvas);
        setPaint(paint);
        drawAtom();
    }

    //standard set and get methodes
    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public float getxValue() {
        return origin.x;
    }

    public void setxValue(float xValue) {
        this.origin.x = xValue;
    }

    public float getyValue() {
        return origin.y;
    }

    public void setyValue(float yValue) {
        this.origin.y = yValue;
    }

    //get standard value of charging
    public int getCharge() {
        return charge;
    }

    //set standard value of charging
    public void setCharge(int charge) {
        this.charge = charge;
    }

    //draw this atom - overview
    private void drawAtom() {
        // The net-charge flag wins over the Hückel flag, and both win over the pi-electron flag;
        // when several flags are set, only the first matching mode is drawn.
        if (isNettoDrawed()) {
            //set color
            if (positiv) paint.setColor(Color.WHITE);
            else paint.setColor(Color.DKGRAY);
            //draw Circle depends on charge
            paint.setStyle(Paint.Style.FILL);
            // The radius grows with the size of the charge: at scale 1 (pix30 = 30) a charge of
            // -0.2 gives 30 * 0.2 * 1.5 = 9 px, filled dark gray because positiv is false.
            canvas.drawCircle(getxValue(), getyValue(), pix30 * Math.abs(getNettoLadung()) * 1.5f, paint);
            // Second pass over the same circle draws a black outline pix2 wide.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(pix2);
            canvas.drawCircle(getxValue(), getyValue(), pix30 * Math.abs(getNettoLadung()) * 1.5f, paint);


            // The style is reset to FILL because the same Paint object is used for later drawing.
            paint.setStyle(Paint.Style.FILL);
        } else if (isHueckelDrawed()) {
            //set color
            if (positiv) paint.setColor(Color.WHITE);
            else paint.setColor(Color.DKGRAY);
            //draw Circle depends on energy value
            paint.setStyle(Paint.Style.FILL);
            // eigenwert is already a magnitude, so the radius is pix30 times the coefficient; 0.5
            // gives 15 px at scale 1.
            canvas.drawCircle(getxValue(), getyValue(), pix30 * getEigenwert(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(pix2);
            canvas.drawCircle(getxValue(), getyValue(), pix30 * getEigenwert(), paint);


            paint.setStyle(Paint.Style.FILL);
        } else {
            if(isPiElektronDrawed){
                paint.setStyle(Paint.Style.FILL);

                //draw black circle
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                // Full-radius black disk; the element-colored disk drawn on top is pix2 smaller,
                // which leaves a black ring pix2 wide.
                canvas.drawCircle(getxValue(), getyValue(),
                        radius, paint);
                //draw atomnumbercolor cirlce
                AtomColor atomColor = new AtomColor(context);
                // AtomColor is created on each draw and maps the atomic number to a fill color.
                paint.setColor(atomColor.getAtomColor(this.ordnungszahl));
                canvas.drawCircle(getxValue(), getyValue(),
                        radius - pix2, paint);

                drawPiElektronen();
            }else {
                paint.setStyle(Paint.Style.FILL);

                //draw black circle
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(getxValue(), getyValue(),
                        radius, paint);
                //draw atomnumbercolor cirlce
                AtomColor atomColor = new AtomColor(context);
                paint.setColor(atomColor.getAtomColor(this.ordnungszahl));
                canvas.drawCircle(getxValue(), getyValue(),
                        radius - pix2, paint);

                // The free-valence badge appears only for a non-zero value, while the pi-electron
                // badge is drawn for any count, 0 included.
                if (freieValenz != 0) {
                    drawFreieValenz();
                }
            }
        }
    }

    //draw free valence to a white special rounded rectangle
    private void drawFreieValenz() {
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
        RectF oval3 = new RectF();// set up the rectangle to draw to
        // Badge box to the right of the atom, from x + pix10 to x + pix60 and from y - 2*pix9 to y
        // + pix6.
        oval3.set(getxValue() + pix10, getyValue() - pix9 * 2, getxValue() + pix60, getyValue() + pix6);
        // draw the rounded rect
        canvas.drawRoundRect(oval3, 5, 5, getPaint());
        // A white rectangle from x + pix10 + pix2 to x + pix55 + pix2 and from y - 2*pix8 to y +
        // pix4 covers most of the gray one, which leaves a gray rim.
        paint.setColor(Color.WHITE);
        //set white rectangle on gray - to rounded

        canvas.drawRect(getxValue() + pix10 + pix2, getyValue() - pix8 * 2, getxValue() + pix55 + pix2, getyValue() + pix4, getPaint());


        paint.setColor(Color.BLACK);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        //set text style and draw the value
        {
            paint.setStrokeWidth(pix1);
            paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.myFontSize12));

            // The baseline is at the atom's y and the text starts at x + pix15; the double is
            // printed with Java's default string form, for example "0.5".
            canvas.drawText("" + freieValenz,
                    getxValue() + pix15, getyValue(), paint);
        }
    }

    //draw free pi-electron to a white special rounded rectangle
    private void drawPiElektronen() {
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
        RectF oval3 = new RectF();// set up the rectangle to draw to
        oval3.set(getxValue() + pix10, getyValue() - pix9 * 2, getxValue() + pix60, getyValue() + pix6);
        // draw the rounded rect
        canvas.drawRoundRect(oval3, 5, 5, getPaint());
        paint.setColor(Color.WHITE);
        //set white rectangle on gray - to rounded

        canvas.drawRect(getxValue() + pix10 + pix2, getyValue() - pix8 * 2, getxValue() + pix55 + pix2, getyValue() + pix4, getPaint());


        paint.setColor(Color.BLACK);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        //set text style and draw the value
        {
            paint.setStrokeWidth(pix1);
            paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.myFontSize12));

            // Prints the count with an " e-" suffix, for example "2 e-".
            canvas.drawText(piElektron + " e-",
                    getxValue() + pix15, getyValue(), paint);
        }
    }

    //draw the label of the atom: its number for Hückel drawing or Carbon, else its symbol
    public void drawNumber() {
        // A number of -1 means the atom gets no label.
        if(getNummer() ==-1) return;
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.myFontSize12));
        // Label color is the opposite of the fill: black on white (positive) circles, white on
        // dark gray ones.
        if (positiv) paint.setColor(Color.BLACK);
        else paint.setColor(Color.WHITE);
        // In the Hückel and net-charge modes, circles whose value is 0.1 or less get no label; in
        // every other mode a label is always drawn.
        if (((getEigenwert() > 0.1f) && isHueckelDrawed()) ||
                ((Math.abs(getNettoLadung()) > 0.1f) && isNettoDrawed()) ||
                (!isHueckelDrawed() && !isNettoDrawed())
                ) {
            if (isHueckelDrawed()) {

                // Shows the one-based index, so nummer 0 prints as "1".
                canvas.drawText("" + (getNummer() + 1), getxValue() - pix8,
                        getyValue() + pix5, paint);

            } else {
                // Carbon (atomic number 6) is labeled with its index, and every other element with
                // its symbol.
                if (ordnungszahl == 6) {
                    canvas.drawText("" + (getNummer() + 1), getxValue() - pix8, getyValue() + pix5, paint);
                } else {
                    // A white stroke pass followed by a black fill pass at the same spot gives
                    // outlined text.
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeMiter(10);
                    paint.setStrokeWidth(pix1);
                    paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.myFontSize12));
                    paint.setColor(Color.WHITE);


                    // Two-letter symbols start further left (pix8 instead of pix3) so they sit
                    // roughly centered on the atom.
                    if (atomSymbol.length() > 1) {
                        canvas.drawText(atomSymbol,
                                getxValue() - pix8, getyValue() + pix5, paint);
                    } else {
                        canvas.drawText(atomSymbol,
                                getxValue() - pix3, getyValue() + pix5, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.BLACK);

                    if (atomSymbol.length() > 1) {
                        canvas.drawText(atomSymbol,
                                getxValue() - pix8, getyValue() + pix5, paint);
                    } else {
                        canvas.drawText(atomSymbol,
                                getxValue() - pix3, getyValue() + pix5, paint);
                    }
                }

            }
        }
        // Color reset to black for whatever draws next with the shared paint.
        paint.setColor(Color.BLACK);
    }

    //standard set and get methodes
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

    public boolean isHueckelDrawed() {
        return isHueckelDrawed;
    }

    public void setIsHueckelDrawed(boolean isHueckelDrawed) {
        this.isHueckelDrawed = isHueckelDrawed;
    }

    public float getEigenwert() {
        // Returns the stored magnitude, never a negative value.
        return (float) eigenwert;
    }

    public void setEigenwert(double eigenwert) {
        // positiv is shared with setNettoLadung, so the setter called last decides the colors;
        // zero counts as not positive.
        positiv = eigenwert > 0;
        this.eigenwert = Math.abs(eigenwert);
    }

    public void setFreieValenz(double freieValenz) {
        this.freieValenz = freieValenz;
    }

    public float getNettoLadung() {
        return (float) nettoLadung;
    }

    public void setNettoLadung(double nettoLadung) {
        positiv = nettoLadung > 0;
        // The net charge keeps its sign; drawAtom and drawNumber take Math.abs where they need a
        // size.
        this.nettoLadung = nettoLadung;
    }

    public boolean isNettoDrawed() {
        return isNettoDrawed;
    }

    public void setIsNettoDrawed(boolean isNettoDrawed) {
        this.isNettoDrawed = isNettoDrawed;
    }

    //setter for the atomic symbol and pse-number
    public void setOrdnungszahl(int ordnungszahl) {
        this.ordnungszahl = ordnungszahl;

        // The id is put directly into the query text; the second column (index 1) of the matching
        // row is read as the symbol.
        String id_Ord = "select * from pse WHERE id = " + ordnungszahl;
        try {
            SQLiteDatabase dbPush = dbOpenHelper.getReadableDatabase();
            Cursor cursor = dbPush.rawQuery(id_Ord, new String[]{});
            // If several rows match, the last one wins; if none match, atomSymbol keeps its
            // previous value.
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (i == 1) atomSymbol = cursor.getString(i);
                }
            }
            cursor.close();
            // Database and helper are closed after each lookup, so each call reopens them.
            dbPush.close();
            dbOpenHelper.close();
        } catch (Exception e) {
            // Errors are printed and sent to Crashlytics but not rethrown; ordnungszahl has
            // already been set by then.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void setIsPiElektronDrawed(boolean isPiElektronDrawed) {
        this.isPiElektronDrawed = isPiElektronDrawed;
    }

    //standard set and get methodes
    public boolean isPiElektronDrawed() {
        return isPiElektronDrawed;
    }

    public int getPiElektron() {
        return piElektron;
    }

    public void setPiElektron(int piElektron) {
        this.piElektron = piElektron;
    }
}
