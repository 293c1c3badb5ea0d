/*
 * Represents one orbital energy level: its eigenvalue, how many electrons occupy it, and where it
 * was drawn. draw_energieniveau maps the value to a y position scaled so the largest magnitude
 * fits within the axis, spaces levels evenly across the width by index, then calls drawElektron
 * for the occupancy arrows. insertElektron adds electrons and marks the level full at two. The
 * computed coordinates stay in fields, so other code can read them after drawing, as the HOMO/LUMO
 * bracket does.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import de.priderix.hmodrawing.hilfsklassen.Density;

public class EnergieNiveau {
    private int elektronen = 0;
    float startX;
    float startY;
    float endX;
    float endY;
    /**
     * Defaults only; each construction overwrites these shared statics with density-scaled values.
     */
    private static int pix200 = 200;//margin

    private static int pix55 = 55;//margin
    private static int pix50 = 50;//margin
    private static int pix46 = 46;//margin
    private static int pix45 = 45;//margin
    private static int pix44 = 44;//margin
    private static int pix35 = 35;//margin

    private static int pix30 = 30;//margin
    private static int pix26 = 26;//margin
    private static int pix25 = 25;//margin
    private static int pix24 = 24;//margin
    private static int pix23 = 23;//margin
    private static int pix22 = 22;//margin
    private static int pix15 = 15;//margin
    private static int pix10 = 10;//margin
    private static int pix9 = 9;//margin
    private static int pix8 = 8;//margin
    private static int pix7 = 7;//margin
    private static int pix6 = 6;//margin
    private static int pix5 = 5;//margin
    private static int pix4 = 4;//margin
    private static int pix3 = 3;//margin
    private static int pix2 = 2;//margin
    private static int pix1 = 1;//margin

    private double wert = 0;
    private boolean enVoll = false;
    private boolean entartet = false;
    private int levelCount;
    private int levelIndex;
    private double biggest;
    private double faktor;
    private Context context;
    /**
     * Created from the first instance's context and reused by all later instances.
     */
    private static Density density;

    /**
     * n is the level count and layerIndex this level's slot; x is w / (n + 1) * index, so indices
     * 1 to n fall strictly inside the width. biggest is the divisor of the y scaling.
     */
    public EnergieNiveau(Double zahl, int n, int layerIndex, double biggest, Context context) {
        setWert(zahl);
        this.levelCount = n;
        this.levelIndex = layerIndex;
        this.biggest = biggest;
        if (density == null) {
            density = new Density(context);
        }
        makePix();


    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    private void makePix() {
        pix200 = density.getScaledPixel(200);
        pix55 = density.getScaledPixel(55);//margin
        pix50 = density.getScaledPixel(50);//margin
        pix46 = density.getScaledPixel(46);//margin
        pix45 = density.getScaledPixel(45);//margin
        pix44 = density.getScaledPixel(44);//margin
        pix35 = density.getScaledPixel(35);//margin
        pix30 = density.getScaledPixel(30);//margin
        pix26 = density.getScaledPixel(26);//margin
        pix25 = density.getScaledPixel(25);//margin
        pix24 = density.getScaledPixel(24);//margin
        pix23 = density.getScaledPixel(23);//margin
        pix22 = density.getScaledPixel(22);//margin
        pix15 = density.getScaledPixel(15);//margin
        pix10 = density.getScaledPixel(10);//margin
        pix9 = density.getScaledPixel(9);//margin
        pix8 = density.getScaledPixel(8);//margin
        pix7 = density.getScaledPixel(7);//margin
        pix6 = density.getScaledPixel(6);//margin
        pix5 = density.getScaledPixel(5);//margin
        pix4 = density.getScaledPixel(4);//margin
        pix3 = density.getScaledPixel(3);//margin
        pix2 = density.getScaledPixel(2);//margin
        pix1 = density.getScaledPixel(1);//margin

    }

    public void draw_energieniveau(Canvas canvas, Paint paint, double w, double h) {
        // Pixels per unit value: half the height minus a 50-pixel margin, divided by biggest, then
        // reduced by 5%. For h = 1000, pix50 = 50 and biggest = 2 this gives 450 / 2 * 0.95 =
        // 213.75.
        faktor = ((h / 2 - pix50) / biggest);
        // 5% Spielraum
        faktor *= 0.95;

        startX = 0;
        startY = (float) h / 2;
        // Screen y grows downward, so positive values land below the zero line and negative values
        // above it. With faktor 213.75 and h = 1000, a value of -2 lands at 500 - 427.5 = 72.5,
        // still below the axis top at 50.
        startY += (float) (wert * faktor);

        // With w = 600 and 2 levels, index 1 sits at x 200 and index 2 at 400; each line is 4 *
        // pix10 long.
        startX = (float) w / (float) (levelCount + 1) * (float) levelIndex;
        endX = startX + 4 * pix10;
        endY = startY;

        paint.setColor(Color.parseColor("#000000"));
        canvas.drawLine(startX, startY, endX, endY, paint);
        //Annotate the y axis
        if (levelIndex == 1) {
            canvas.drawText("" + wert, pix35, endY + pix3, paint);
            canvas.drawLine(pix30 - pix2, endY, pix30 + pix2, endY, paint);
        }
        drawElektron(canvas, paint);

    }

    public void drawElektron(Canvas canvas, Paint paint) {
        // One electron is an upward arrow at one third of the line, 2 * pix10 tall and centred on
        // it, with its barb on the left near the top.
        if (elektronen == 1) {
            float offset_x = (endX - startX) / (float) 3;
            float offset_y = pix10;

            canvas.drawLine(startX + offset_x, startY + offset_y, startX + offset_x, startY + offset_y - pix10 * 2, paint);
            canvas.drawLine(startX + offset_x - pix5, startY + offset_y - pix10 - pix2, startX + offset_x, startY + offset_y - pix10 * 2, paint);

        } else if (elektronen == 2) {

            // A second arrow at two thirds has its barb at the bottom end, so it points down; any
            // count other than 1 or 2 draws nothing.
            float offset_x = (endX - startX) / (float) 3;
            float offset_y = pix10;
            canvas.drawLine(startX + offset_x, startY + offset_y, startX + offset_x, startY + offset_y - pix10 * 2, paint);
            canvas.drawLine(startX + offset_x - pix5, startY + offset_y - pix10 - pix2, startX + offset_x, startY + offset_y - pix10 * 2, paint);

            offset_x = (endX - startX) / (float) 3 * 2;
            offset_y = pix10;
            canvas.drawLine(startX + offset_x, startY + offset_y, startX + offset_x, startY + offset_y - pix10 * 2, paint);
            canvas.drawLine(startX + offset_x + pix5, startY + offset_y - pix8, startX + offset_x, startY + offset_y, paint);


        }
    }

    /**
     * Counts up without a limit, and from two electrons on the level is marked full; this method
     * never clears the flag.
     */
    public void insertElektron() {
        elektronen++;
        if (elektronen >= 2) {
            setEnenVoll(true);
        }
    }

    public boolean isEnVoll() {
        return enVoll;
    }

    public void setEnenVoll(boolean energieniveauVoll) {
        this.enVoll = energieniveauVoll;
    }

    public boolean isEntartet() {
        return entartet;
    }

    public void setEntartet(boolean entartet) {
        this.entartet = entartet;
    }


    public double getWert() {
        return wert;
    }

    public void setWert(double wert) {
        this.wert = wert;
    }

    public boolean issingulet() {
        if (elektronen == 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getElektronen() {
        return elektronen;
    }

    /**
     * Value times occupancy, so -1.5 with two electrons gives -3.0.
     */
    public double getEnergy() {
        return getWert() * elektronen;

    }


}
