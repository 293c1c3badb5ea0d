package de.priderix.hmodrawing.hilfsklassen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a bitmap into a new one of the given size.
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        FIT
    }

    /**
     * FIT keeps the whole source inside the new bitmap, centred.
     */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
        float srcAspect = (float) src.getWidth() / src.getHeight();
        float dstAspect = (float) dstWidth / dstHeight;
        // Example: a 200×100 source into 100×100 fits the width, giving 100×50 at (0, 25, 100,
        // 75). The margin rows stay transparent.
        boolean fitWidth = srcAspect > dstAspect;
        int w = fitWidth ? dstWidth : Math.round(dstHeight * srcAspect);
        int h = fitWidth ? Math.round(dstWidth / srcAspect) : dstHeight;
        Rect dst = new Rect((dstWidth - w) / 2, (dstHeight - h) / 2, (dstWidth + w) / 2, (dstHeight + h) / 2);
        Bitmap scaled = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        // The filter flag smooths the pixels while scaling.
        new Canvas(scaled).drawBitmap(src, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }
}
