// Stand-in for Mobile Vision's barcode (com.google.android.gms.vision.barcode.Barcode).
package com.google.android.gms.vision.barcode;

/**
 * Lacks the real class's corner points and value format.
 */
public class Barcode {

    public static final int ALL_FORMATS = 0;
    public static final int QR_CODE = 256;

    public int format;
    public String rawValue;
    public String displayValue;

    public Barcode() {
    }
}
