/*
 * Renders a molecular-orbital energy diagram for one Eigenwertkoeffizienten result, either onto
 * the view's canvas in onDraw or into an off-screen bitmap. Both paths go through draw_my_system.
 * It clears the area and draws the axes, lets every EnergieNiveau draw its own line and electrons,
 * then writes the energy text and the HOMO/LUMO bracket. One Paint is shared by all steps, so a
 * color, text size or stroke width set in one step carries into the next. Margins live in static
 * fields scaled through a static Density, so all instances share them.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Html;
import android.view.View;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.hilfsklassen.Density;
import de.priderix.hmodrawing.hilfsklassen.Round;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Map;

public class EigenwertkoeffizientenDrawView extends View {
    /**
     * Defaults only; makePix replaces them with density-scaled pixels in the constructor, and
     * being static they are shared by every instance.
     */
    private static int pix50 = 50;//margin
    private static int pix30 = 30;//margin
    private static int pix25 = 25;//margin
    private static int pix10 = 10;//margin
    private static int pix5 = 5;//margin
    /**
     * Static, so shared by all instances; the drawing methods take width and height as parameters
     * instead of reading these.
     */
    private static int w, h;
    private Eigenwertkoeffizienten eigenwertkoeffizienten;
    private Bitmap myBitmap;

    private Canvas canvas;
    private Paint paint;
    private int piElektronen;
    private int zentren;
    private boolean moebius;
    private Context context;
    private static Density density;


    public EigenwertkoeffizientenDrawView(Context context, Eigenwertkoeffizienten eigenwertkoeffizienten, int piElektronen, int zentren, boolean moebius) {
        super(context);

        this.context = context;
        this.eigenwertkoeffizienten = eigenwertkoeffizienten;
        this.piElektronen = piElektronen;
        this.zentren = zentren;
        this.moebius = moebius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Before layout getWidth and getHeight return 0, so these hold 0 until onSizeChanged runs.
        w = this.getWidth();
        h = this.getHeight();

        if (density == null) {
            density = new Density(context);
        }
        makePix();

    }


    private void makePix() {
        pix50 = density.getScaledPixel(50);//margin
        pix30 = density.getScaledPixel(30);//margin
        pix25 = density.getScaledPixel(25);//margin
        pix10 = density.getScaledPixel(10);//margin
        pix5 = density.getScaledPixel(5);//margin

    }


    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldw, int oldh) {
        super.onSizeChanged(newWidth, newHeight, oldw, oldh);
        w = newWidth;
        h = newHeight;
    }


    @Override
    public void onDraw(Canvas canvas) {
        this.canvas = canvas;
        draw_my_system(this.canvas, this.getWidth(), this.getHeight());
    }


    /**
     * Renders the diagram into a new ARGB bitmap in portrait form and returns it: the larger
     * argument always becomes the height, so h=600, w=1000 gives a bitmap 600 wide and 1000 high.
     * The static w and h fields are overwritten as a side effect.
     */
    public Bitmap getBitmapImage(int h, int w) {

        if (h > w) {
            this.w = w;
            this.h = h;
        } else {
            this.w = h;
            this.h = w;
        }

        myBitmap = Bitmap.createBitmap(this.w, this.h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(myBitmap);
        canvas.drawColor(Color.WHITE);

        // Draws with the bitmap's own size.
        this.draw_my_system(canvas, this.w, this.h);
        canvas.drawBitmap(myBitmap, 0, 0, paint);

        // Writes the bitmap as a quality-100 JPEG into an images folder under public external
        // storage, named by the current time in milliseconds, then deletes that file once the
        // stream is closed. Failures are printed and ignored, so the bitmap is returned either
        // way.
        try {
            File exportDir = new File(Environment.getExternalStoragePublicDirectory(getResources().getString(R.string.folder_app_name)), "images");
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
            Date ts = new Date();
            String dateString = "" + ts.getTime();
            File file = new File(exportDir, dateString + ".jpeg");
            FileOutputStream out = new FileOutputStream(file);
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmap;
    }


    /**
     * Order matters: draw_fix_things paints over everything first, and the levels must draw before
     * drawHomoLumo because draw_energieniveau sets the startY values the bracket reads. The text
     * comes last so it sits on top of the lines.
     */
    public void draw_my_system(Canvas canvas, int w, int h) {

        draw_fix_things(canvas, w, h);

        for (Map.Entry<Integer, EnergieNiveau> niveauEntry : eigenwertkoeffizienten.getEnergieNiveaus().entrySet()) {
            niveauEntry.getValue().draw_energieniveau(canvas, paint, w, h);

        }

        drawCalculateEnergy(canvas, w, h);

        drawHomoLumo(canvas, w, h);


    }

    /**
     * Draws a grey bracket near the right edge joining the HOMO and LUMO lines, labels both ends,
     * and writes the gap beside it, rotated.
     */
    public void drawHomoLumo(Canvas canvas, int w, int h) {

        int dimeninsionPixelSize = getResources().getDimensionPixelSize(R.dimen.myFontSize10);
        paint.setTextSize(dimeninsionPixelSize);

        EnergieNiveau homo = eigenwertkoeffizienten.getHomo();
        EnergieNiveau lumo = eigenwertkoeffizienten.getLumo();

        // HOMO value minus LUMO value in units of beta; HOMO 1.0 and LUMO -1.0 give 2.0.
        double deltaG = homo.getWert() - lumo.getWert();

        paint.setColor(Color.GRAY);
        canvas.drawText(getResources().getString(R.string.homo), w - pix50 - pix10, homo.getStartY() + pix10, paint);
        canvas.drawLine(w - pix50 - pix10, homo.getStartY(), w - pix30, homo.getStartY(), paint);
        canvas.drawLine(w - pix30, homo.getStartY(), w - pix30, lumo.getStartY(), paint);
        canvas.drawLine(w - pix50 - pix10, lumo.getStartY(), w - pix30, lumo.getStartY(), paint);
        canvas.drawText(getResources().getString(R.string.lumo), w - pix50 - pix10, lumo.getStartY() - pix5, paint);


        int dimenPix = getResources().getDimensionPixelSize(R.dimen.myFontSize12);
        paint.setTextSize(dimenPix);
        canvas.save();
        // Turns 90 degrees clockwise about the bracket's point at half height so the gap text runs
        // vertically; restore removes the rotation before any later drawing.
        canvas.rotate(90, w - pix30, h / 2);

        canvas.drawText(Html.fromHtml(getResources().getString(R.string.deltaBig)) + " " + Round.round(deltaG) + " " + Html.fromHtml(getResources().getString(R.string.beta)), w - pix50, h / 2 - pix5, paint);
        canvas.restore();

        paint.setColor(Color.BLACK);


    }

    public void draw_fix_things(Canvas canvas, int w, int h) {

        int dimeninsionPixelSize = getResources().getDimensionPixelSize(R.dimen.myFontSize12);

        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawRect(0, 0, w, h, paint);

        // Width 2 stays on the shared paint for every later line, including the level lines.
        paint.setStrokeWidth(2);
        //Draw the arrow
        paint.setColor(Color.GRAY);
        // The triangle is built around the origin with its tip 10 scaled pixels up, then shifted
        // so its base is centred on the top end of the axis at (pix30, pix50).
        Path path = new Path();
        path.moveTo(0, -pix10);	    // Top
        path.lineTo(pix5, 0);   // Bottom right
        path.lineTo(-pix5, 0);  // Bottom left
        path.close();

        path.offset(pix30, pix50);
        canvas.drawPath(path, paint);
        canvas.drawLine(pix30, pix50, pix30, h - pix50, paint);


        // draw the line at 0
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(pix30, h / 2, w - pix30, h / 2, paint);

        //0 and xJ labels
        paint.setColor(Color.GRAY);
        paint.setTextSize(dimeninsionPixelSize);
        canvas.drawText(getResources().getString(R.string.zero), pix10, h / 2, paint);
        canvas.drawText(getResources().getString(R.string.xj), pix10, pix50, paint);
    }


    /**
     * The first text gives the total pi energy as a count of alpha plus the summed energy in beta,
     * and the second gives the energy per pi electron. In landscape both share one line near the
     * bottom; otherwise they take two lines. Moebius systems get an extra line at the top.
     */
    private void drawCalculateEnergy(Canvas canvas, int w, int h) {

        int dimeninsionPixelSize = getResources().getDimensionPixelSize(R.dimen.myFontSize12);
        String text = "" + getResources().getString(R.string.gesamtElektronenEnergy, Html.fromHtml(getResources().getString(R.string.pi))) + " " + piElektronen + Html.fromHtml(getResources().getString(R.string.alpha)) + " + " + Round.round(eigenwertkoeffizienten.getCalculatedEnergy()) + Html.fromHtml(getResources().getString(R.string.beta));
        String text2 = "";
        // Guards the division: with 4 electrons and a summed energy of 5.6 the per-electron value
        // is 1.4, while with zero electrons the summed energy is shown instead of a quotient.
        if (piElektronen != 0) {
            text2 = "" + getResources().getString(R.string.elektronenEnergy, Html.fromHtml(getResources().getString(R.string.pi)));
            text2 += " " + Round.round(eigenwertkoeffizienten.getCalculatedEnergy() / piElektronen) + Html.fromHtml(getResources().getString(R.string.beta));
        } else {
            text2 += "" + getResources().getString(R.string.elektronenEnergy, Html.fromHtml(getResources().getString(R.string.pi)));
            text2 += " " + Round.round(eigenwertkoeffizienten.getCalculatedEnergy()) + Html.fromHtml(getResources().getString(R.string.beta));
        }
        String text3 = "";
        text3 += getResources().getString(R.string.moebiusEnergie,
                ((Html.fromHtml(getResources().getString(R.string.beta))) + ""),
                (Html.fromHtml(getResources().getString(R.string.beta))) + "",
                (Html.fromHtml(getResources().getString(R.string.pi))) + "",
                "n");


        paint.setTextSize(dimeninsionPixelSize);
        if (w > h) {
            canvas.drawText(text + " - " + text2, pix30, h - pix10 * 2, paint);
        } else {
            canvas.drawText(text + " - ", pix30, h - pix25, paint);
            canvas.drawText(text2, pix30, h - pix5, paint);
        }

        if (moebius) {
            canvas.drawText(text3, pix30, pix10 * 2, paint);
        }

    }

    /**
     * Null before the first onDraw, afterwards the canvas of the latest draw.
     */
    public Canvas getCanvas() {
        return this.canvas;
    }

}
