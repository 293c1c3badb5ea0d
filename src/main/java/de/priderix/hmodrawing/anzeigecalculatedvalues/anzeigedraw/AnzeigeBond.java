/*
 * Draws one bond as a thick straight line between the current positions of two AnzeigeAtom objects
 * and, when a bond order is set, writes that number along the line. drawBindung(Canvas, Paint)
 * stores the canvas and paint in static fields and then draws, reading the atom coordinates at
 * draw time, so moving an atom moves its bonds. The line is built horizontally with the bond's
 * length and then rotated about the first atom by the angle from Winkel.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.hilfsklassen.Density;
import de.priderix.hmodrawing.hilfsklassen.Winkel;

//class to draw the bindings in a drawing
public class AnzeigeBond {

    static final String TAG = "Bond";
    //type of the bond
    private int bindungsart = 1;

    /**
     * Static, so every bond draws with the canvas and paint that were set most recently.
     */
    private static Paint paint;
    private static Canvas canvas;

    private static Density density;
    private Context context;
    private static int pix15 = 15;
    private static int pix11 = 11;
    private static int pix10 = 10;
    private static int pix5 = 5;
    private static int pix1 = 1;
    /**
     * A value of 0 means no order text is drawn.
     */
    private double bindungsordnung;
    //first and second atom of the bond
    private AnzeigeAtom bindungsatom1;
    private AnzeigeAtom bindungsatom2;

    public AnzeigeBond(AnzeigeAtom atom1, AnzeigeAtom atom2, Context context) {
        super();
        this.bindungsatom1 = atom1;
        this.bindungsatom2 = atom2;
        this.context = context;
        // Created once by the first bond and reused by all later ones.
        if(density == null) density = new Density(context);
        makePix();
    }

//make new pixels scaled depended on the device dpi
    private void makePix() {
        pix15 = density.getScaledPixel(15);
        pix11 = density.getScaledPixel(11);
        pix10 = density.getScaledPixel(10);
        pix5 = density.getScaledPixel(5);
        pix1 = density.getScaledPixel(1);
    }

    //draw the bond to the Canvas
    private void drawBindung() {
        Path path = new Path();

        //distance between the two atoms
        float height = Winkel.calculatingDistanceBetweenToPoints(getxStart(), getyStart(), getxEnd(), getyEnd());
        //angle between the two atoms
        long angle = Winkel.calculateAngle((int) getxStart(), (int) getyStart(), (int) getxEnd(), (int) getyEnd());

        path.moveTo(getxStart(), getyStart());

        //draw normal bond
        {getPaint().setStrokeWidth(pix5);paint.setStyle(Paint.Style.STROKE);}

        // A horizontal segment as long as the bond; the rotation below turns it around the start
        // point so it points at the second atom.
        path.lineTo(getxStart() + height, getyStart());

        Matrix m = new Matrix();
        RectF a = new RectF();
        path.computeBounds(a, true);
        m.postRotate(angle, getxStart(), getyStart());
        path.transform(m);
        path.close();

        getCanvas().drawPath(path, getPaint());

        if (bindungsordnung != 0) {
            // save/restore keeps the text rotation from affecting later drawing on the shared
            // canvas.
            canvas.save();


            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeMiter(10);
            paint.setStrokeWidth(pix1);
            paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.myFontSize12));
            paint.setStyle(Paint.Style.FILL);

            // When the second atom is to the left, rotating by angle - 180 keeps the text upright,
            // and shifting it left by 4*pix11 (44 px at scale 1) places it back along the bond.
            if (getxStart() <= getxEnd()) {
                canvas.rotate(angle, getxStart(), getyStart());
                canvas.drawText("" + bindungsordnung,
                        getxStart() + pix15, getyStart() - pix5, paint);

            } else {
                canvas.rotate(angle - 180, getxStart(), getyStart());
                canvas.drawText("" + bindungsordnung,
                        getxStart() - pix11 * 4, getyStart() - pix5, paint);
            }

            canvas.restore();
        }
        // The stroke width is restored to the bond width after the text was drawn with pix1.
        getPaint().setStrokeWidth(pix5);
    }

    //standard set and get methodes
    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        AnzeigeBond.canvas = canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        AnzeigeBond.paint = paint;
    }

    public AnzeigeAtom getBindungsatom1() {
        return bindungsatom1;
    }

    public AnzeigeAtom getBindungsatom2() {
        return bindungsatom2;
    }

    public float getxStart() {
        return getBindungsatom1().getxValue();
    }

    public float getyStart() {
        return getBindungsatom1().getyValue();
    }

    public float getxEnd() {
        return getBindungsatom2().getxValue();
    }

    public float getyEnd() {
        return getBindungsatom2().getyValue();
    }

    //call to set a bindingorder to the bond
    public void setBindungsordnung(double bindungsordnung) {
        this.bindungsordnung = bindungsordnung;
    }

    //call to draw the Bond
    public void drawBindung(Canvas canvas, Paint paint) {
        // Sets the static fields, so the values are kept for every AnzeigeBond that draws after
        // this one.
        setCanvas(canvas);
        setPaint(paint);
        drawBindung();
    }
}
