/*
 * Links two Atom objects and holds the bond order. It paints the bond as one, two or three
 * strokes, hit-tests touches against a rotated rectangle around it, and chooses which atom
 * supplies the kxy value. Endpoint coordinates live on the atoms, so the bond follows them when
 * they move. Canvas, paint, context, the Density helper and the pix offsets are static and shared
 * by every Bond. Drawing therefore relies on some bond having been built with the canvas
 * constructor, or on setCanvas and setPaint, before drawBindung runs.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.itextpdf.awt.geom.AffineTransform;

import de.priderix.hmodrawing.hilfsklassen.Density;
import de.priderix.hmodrawing.hilfsklassen.Point;
import de.priderix.hmodrawing.hilfsklassen.PointInsidePolygon;
import de.priderix.hmodrawing.hilfsklassen.Winkel;

public class Bond {

    static final String TAG = "Bond";

    /**
     * Shared by every Bond. Whichever constructor runs first creates it, and later constructors
     * reuse it.
     */
    private static Density density;

    private Atom bindungsatom1;
    private Atom bindungsatom2;

    /**
     * Bond order. drawBindung handles 1, 2 and 3 and draws nothing for any other value, including
     * 0.
     */
    private int bindungsart;

    /**
     * Corners of the most recent hit-test rectangle; each isPointInBond call overwrites them.
     */
    private Point point1;
    private Point point2;
    private Point point3;
    private Point point4;

    /**
     * Static, so a canvas or paint set through any instance applies to all bonds.
     */
    private static Paint paint;
    private static Canvas canvas;
    private static Context context;
    private static float mScaleFactor;

    private boolean isActivated;

    /**
     * The static block gives raw values 1 to 10 until a constructor replaces them with
     * Density.getScaledPixel results.
     */
    private static int pix10, pix9, pix8, pix7, pix6, pix5, pix4, pix3, pix2, pix1;

    static {
        pix1 = 1;
        pix2 = 2;
        pix3 = 3;
        pix4 = 4;
        pix5 = 5;
        pix6 = 6;
        pix7 = 7;
        pix8 = 8;
        pix9 = 9;
        pix10 = 10;
    }

    {
        // Runs before either constructor body, so every new bond starts as order 1 and not
        // highlighted.
        bindungsart = 1;
        isActivated = false;
    }

    /**
     * Sets the shared canvas and paint. The constructor below leaves them as they were, so its
     * bonds draw on whatever canvas was set last.
     */
    public Bond(Canvas canvas, Paint paint, Atom bindungsatom1, Atom bindungsatom2, Context context) {
        setCanvas(canvas);
        setPaint(paint);
        setBindungsatom1(bindungsatom1);
        setBindungsatom2(bindungsatom2);
        Bond.context = context;
        if (density == null)
            density = new Density(context);
        // Runs on every construction, although the density object is fixed after the first one.
        makePix();
    }

    public Bond(Atom bindungsatom1, Atom bindungsatom2, Context context) {
        setBindungsatom1(bindungsatom1);
        setBindungsatom2(bindungsatom2);
        Bond.context = context;
        if (density == null)
            density = new Density(context);
        makePix();
    }

    private void makePix() {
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

    public Atom getBindungsatom1() {
        return bindungsatom1;
    }

    public void setBindungsatom1(Atom bindungsatom1) {
        this.bindungsatom1 = bindungsatom1;
    }

    public Atom getBindungsatom2() {
        return bindungsatom2;
    }

    public void setBindungsatom2(Atom bindungsatom2) {
        this.bindungsatom2 = bindungsatom2;
    }

    public int getBindungsart() {
        return bindungsart;
    }

    public void setBindungsart(int bindungsart) {
        this.bindungsart = bindungsart;
    }

    public void decBindungsart() {
        // Stops at 0, an order that drawBindung does not draw.
        if (bindungsart > 0)
            bindungsart--;
    }

    public void incBindungsart() {
        // Stops at 3, the highest order drawBindung handles; setBindungsart itself applies no
        // bounds.
        if (bindungsart < 3)
            bindungsart++;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        // Writes the static field, which changes the canvas used by every bond.
        Bond.canvas = canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        Bond.paint = paint;
    }

    public float getxStart() {
        // The bond stores no coordinates of its own: all four start and end accessors read from or
        // write to the two atoms.
        return getBindungsatom1().getxValue();
    }

    public void setxStart(float xStart) {
        this.bindungsatom1.setxValue(xStart);
    }

    public float getyStart() {
        return getBindungsatom1().getyValue();
    }

    public void setyStart(float yStart) {
        this.bindungsatom1.setyValue(yStart);
    }

    public float getxEnd() {
        return getBindungsatom2().getxValue();
    }

    public void setxEnd(float xEnd) {
        this.bindungsatom2.setxValue(xEnd);
    }

    public float getyEnd() {
        return getBindungsatom2().getyValue();
    }

    public void setyEnd(float yEnd) {
        this.bindungsatom2.setyValue(yEnd);
    }


    /**
     * Lays the bond out along the positive x axis from the start atom, using the measured length,
     * then rotates it about the start point. For a length of 50, the segment first runs from the
     * start point to start.x + 50, and the rotation then turns it toward the end atom.
     */
    public void drawBindung() {
        Path path = new Path();
        float vectorLange = Winkel.calculatingDistanceBetweenToPoints(getxStart(), getyStart(), getxEnd(), getyEnd());
        // The coordinates are cast to int here, so the angle comes from truncated positions while
        // the length uses the full float values.
        long angle = Winkel.calculateAngle((int) getxStart(), (int) getyStart(), (int) getxEnd(), (int) getyEnd());
        path.moveTo(getxStart(), getyStart());
        getPaint().setStrokeWidth(pix5);
        if (getBindungsart() == 1) {

            // Only order 1 shows the activated state. Orders 2 and 3 keep the paint's current
            // colour, which is black after any earlier drawBindung.
            if (isActivated)
                paint.setColor(Color.RED);
            else
                paint.setColor(Color.BLACK);

            paint.setStyle(Paint.Style.STROKE);
            path.lineTo(getxStart() + vectorLange, getyStart());
            Matrix m = new Matrix();
            //Rotate
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);
            // Matrix.postRotate takes degrees, so the value from calculateAngle is used as
            // degrees.
            m.postRotate(angle, getxStart(), getyStart());
            path.transform(m);
            path.close();
            getCanvas().drawPath(path, getPaint());
        } else if (getBindungsart() == 2) {
            getPaint().setStrokeWidth(pix4);
            paint.setStyle(Paint.Style.STROKE);
            // Order 2 draws the outline of a closed rectangle pix4 above and below the axis. Its
            // two long sides form the paired lines.
            path.lineTo(getxStart(), getyStart() - pix4);
            path.lineTo(getxStart() + vectorLange, getyStart() - pix4);
            path.lineTo(getxStart() + vectorLange, getyStart() + pix4);
            path.lineTo(getxStart(), getyStart() + pix4);
            path.lineTo(getxStart(), getyStart());
            Matrix m = new Matrix();
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);
            m.postRotate(angle, getxStart(), getyStart());
            path.transform(m);
            path.close();
            getCanvas().drawPath(path, getPaint());
        } else if (getBindungsart() == 3) {
            getPaint().setStrokeWidth(pix3);
            paint.setStyle(Paint.Style.STROKE);
            // Order 3 widens the rectangle to pix8 on each side and adds a centre line along the
            // axis, giving three long strokes at the thinner width pix3.
            path.lineTo(getxStart(), getyStart() - pix8);
            path.lineTo(getxStart() + vectorLange, getyStart() - pix8);
            path.lineTo(getxStart() + vectorLange, getyStart() + pix8);
            path.lineTo(getxStart(), getyStart() + pix8);
            path.lineTo(getxStart(), getyStart());
            path.lineTo(getxStart() + vectorLange, getyStart());
            Matrix m = new Matrix();
            //Rotate
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);
            m.postRotate(angle, getxStart(), getyStart());
            path.transform(m);
            path.close();
            getCanvas().drawPath(path, getPaint());
        }
        // Resets the shared paint so the next user does not inherit a red colour or a narrower
        // stroke.
        getPaint().setColor(Color.BLACK);
        getPaint().setStrokeWidth(pix5);
        // Refreshes point1 to point4 for the current geometry; the boolean result is discarded.
        isPointInBond(0, 0);
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated() {
        isActivated = true;
    }

    public void setDeactivated() {
        isActivated = false;
    }

    /**
     * Builds a rectangle reaching pix10 + pix5 to each side of the bond. Two perpendicular offset
     * vectors are rotated by the bond angle and added to both endpoints. Example, with unscaled
     * pixels and angle 0: atoms at (0,0) and (100,0) give corners (0,-15), (100,-15), (100,15) and
     * (0,15).
     */
    public boolean isPointInBond(float x, float y) {
        long angle = Winkel.calculateAngle((int) getxStart(), (int) getyStart(), (int) getxEnd(), (int) getyEnd());


        point1 = new Point();
        point2 = new Point();
        point3 = new Point();
        point4 = new Point();

        double[] pointA = {0, 0 - (pix10 + pix5)};
        double[] pointB = {0, pix10 + pix5 + 0};

        // Math.toRadians converts the same degree value that drawBindung passes to postRotate.
        AffineTransform tr1 = AffineTransform.getRotateInstance(Math.toRadians(angle), 0, 0);
        tr1.transform(pointA, 0, pointA, 0, 1);
        AffineTransform tr2 = AffineTransform.getRotateInstance(Math.toRadians(angle), 0, 0);
        tr2.transform(pointB, 0, pointB, 0, 1);

        point1.x = (float) pointA[0] + getxStart();
        point1.y = (float) pointA[1] + getyStart();
        point2.x = (float) pointB[0] + getxStart();
        point2.y = (float) pointB[1] + getyStart();
        point3.x = (float) pointA[0] + getxEnd();
        point3.y = (float) pointA[1] + getyEnd();
        point4.x = (float) pointB[0] + getxEnd();
        point4.y = (float) pointB[1] + getyEnd();

        Point p = new Point(x, y);

        // The corners are listed around the outline (start-top, end-top, end-bottom,
        // start-bottom), so the polygon does not cross itself.
        Point[] poly = {point1, point3, point4, point2};

        int N = poly.length;

        return PointInsidePolygon.isInside(poly, N, p);
    }

    public double getkxy() {
        // Decides whose table answers. For two carbons, the first atom is asked. Otherwise the
        // first non-carbon atom is asked, with the other atom's number. Example: carbon with
        // chlorine, in either order, asks the chlorine atom for getkxy(6).
        if (getBindungsatom1().getOrdnungszahl() == 6 && getBindungsatom2().getOrdnungszahl() == 6)
            return getBindungsatom1().getkxy(getBindungsatom2().getOrdnungszahl());
        else if (getBindungsatom1().getOrdnungszahl() != 6)
            return getBindungsatom1().getkxy(getBindungsatom2().getOrdnungszahl());
        else if (getBindungsatom2().getOrdnungszahl() != 6)
            return getBindungsatom2().getkxy(getBindungsatom1().getOrdnungszahl());
        return 1.0;
    }
}
