/*
 * Draws a molecule from prepared atom and bond lists, either onto the view's canvas or into an
 * off-screen bitmap that can be saved as PNG files. drawMolecule is the single drawing path for
 * both. It shifts the canvas so the smallest atom coordinates sit one margin from the top left,
 * paints the bonds and then the atoms, and can add an orbital label in screen coordinates.
 * getBitmapImage sizes its bitmap from the coordinate span plus the margin on both sides, so the
 * shifted drawing fits exactly. getBitmapImagePath uses getBitmapImage to write a full picture and
 * a quarter-size copy.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.hilfsklassen.Density;

/**
 * Draws the calculated molecule: its bonds, then every atom with its label. Each atom and bond
 * knows which value it shows. The molecule is moved so that it starts a margin from the top left.
 */
public class AnzeigeDrawView extends View {

    static final String TAG = "AnzeigeDrawView";

    private Context context;
    private ArrayList<AnzeigeAtom> atomArrayList;
    private ArrayList<AnzeigeBond> bondArrayList;
    private Paint paint = new Paint();
    private boolean drawWellenFkt = false;
    private int wellenFkt;
    // room for the labels and value boxes around the atoms
    private int rand;

    public AnzeigeDrawView(Context context, ArrayList<AnzeigeAtom> atomArrayList, ArrayList<AnzeigeBond> bondArrayList) {
        super(context);
        this.context = context;
        this.atomArrayList = atomArrayList;
        this.bondArrayList = bondArrayList;
        // The margin is 70 scaled through Density, and it pads all four sides of the drawing.
        rand = new Density(context).getScaledPixel(70);
    }

    public void setDrawWellenFkt(boolean drawWellenFkt) {
        this.drawWellenFkt = drawWellenFkt;
    }

    /**
     * @param wellenFkt 1-based number of the orbital shown
     */
    public void setWellenFkt(int wellenFkt) {
        this.wellenFkt = wellenFkt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMolecule(canvas);
    }

    private void drawMolecule(Canvas canvas) {
        canvas.save();
        // Shifting by rand minus the smallest coordinate puts the leftmost and topmost atoms
        // exactly rand from the edge; with atoms at x 200 to 500 and rand 140 the shift is -60, so
        // the leftmost atom lands at 140.
        canvas.translate(rand - minX(), rand - minY());
        // Bonds are painted before atoms so the atom shapes cover the bond ends.
        for (AnzeigeBond bond : bondArrayList) {
            bond.drawBindung(canvas, paint);
        }
        for (AnzeigeAtom atom : atomArrayList) {
            atom.drawAtom(canvas, paint);
            atom.drawNumber();
        }
        // The canvas is restored before the label so the label sits at fixed unshifted coordinates
        // (rand / 4, rand / 2), wherever the molecule lies.
        canvas.restore();
        if (drawWellenFkt) {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.myFontSize12) * 2);
            // The label is the psi resource string followed by wellenFkt, which stays 0 until
            // setWellenFkt is called.
            canvas.drawText(Html.fromHtml(context.getResources().getString(R.string.psi)) + "" + wellenFkt, rand / 4, rand / 2, paint);
        }
    }

    private float minX() {
        // Starting at Float.MAX_VALUE lets any atom lower it; an empty list returns 0, so the
        // shift is just rand.
        float min = Float.MAX_VALUE;
        for (AnzeigeAtom atom : atomArrayList) min = Math.min(min, atom.getxValue());
        return atomArrayList.isEmpty() ? 0 : min;
    }

    private float minY() {
        float min = Float.MAX_VALUE;
        for (AnzeigeAtom atom : atomArrayList) min = Math.min(min, atom.getyValue());
        return atomArrayList.isEmpty() ? 0 : min;
    }

    /**
     * A new bitmap of the whole molecule on white; it needs no layout and may be made on any thread.
     */
    public Bitmap getBitmapImage() {
        float maxX = 0, maxY = 0;
        for (AnzeigeAtom atom : atomArrayList) {
            maxX = Math.max(maxX, atom.getxValue());
            maxY = Math.max(maxY, atom.getyValue());
        }
        // Width and height are the coordinate span plus the margin on both sides; atoms at x 200
        // to 500 with rand 140 give a width of 300 + 280 = 580, and an empty list gives 2 * rand.
        Bitmap bitmap = Bitmap.createBitmap((int) (maxX - minX()) + 2 * rand, (int) (maxY - minY()) + 2 * rand, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts transparent, so it is filled white before drawing.
        canvas.drawColor(Color.WHITE);
        drawMolecule(canvas);
        return bitmap;
    }

    /**
     * Saves the picture and a quarter-size "thumb_" copy into the images folder.
     *
     * @return the path of the thumbnail, "" when nothing could be saved
     */
    public String getBitmapImagePath() {
        File dir;
        // If external storage is mounted, the pictures go to an "images" folder under the public
        // folder named by the resource; otherwise they go to the app-private "images" directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStoragePublicDirectory(context.getResources().getString(R.string.folder_app_name)), "images");
        } else {
            dir = context.getDir("images", Context.MODE_PRIVATE);
        }
        try {
            // The result of mkdirs is not checked; a folder that cannot be made shows up as an
            // exception when the stream opens, and the method then returns "".
            dir.mkdirs();
            // The orbital number and the current time in milliseconds make the name, so saves made
            // in different milliseconds do not overwrite each other.
            String name = "psi" + wellenFkt + "_" + new Date().getTime() + ".png";
            Bitmap bitmap = getBitmapImage();
            // Each side is a quarter of the full picture but at least 1 pixel, because a width of
            // 3 would give 0, which createScaledBitmap rejects.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true);
            File file = new File(dir, name);
            File thumbFile = new File(dir, "thumb_" + name);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            out = new FileOutputStream(thumbFile);
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Both bitmaps are only needed for the files, so their pixel memory is freed right
            // after writing.
            bitmap.recycle();
            thumb.recycle();
            return thumbFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getScreenWidth() {
        return getScreenSize().x;
    }

    public int getScreenHeight() {
        return getScreenSize().y;
    }

    /**
     * Display.getSize fills in the default display size in pixels.
     */
    private Point getScreenSize() {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }
}
