package kr.norlarix.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a photo upright by the angle its orientation tag calls for.
 */
public class rotation {

    /** bitmap turned clockwise by degrees; the same bitmap when degrees is 0 or it cannot turn. */
    public static Bitmap GetRotatedBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }
}
