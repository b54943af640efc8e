// Stand-in for Mobile Vision's barcode detector (com.google.android.gms.vision.barcode.BarcodeDetector):
// the camera can't run here, so a run hands it a scanned value with receiveBarcode, which the detector
// passes to the app's processor as one detected barcode.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /** Stand-in only: the camera saw one QR code holding rawValue. */
    public void receiveBarcode(String rawValue) {
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.rawValue = rawValue;
        barcode.displayValue = rawValue;
        if (formats != Barcode.ALL_FORMATS && (formats & barcode.format) == 0) return;
        SparseArray<Barcode> items = new SparseArray<>();
        items.append(0, barcode);
        deliver(items);
    }

    public static class Builder {
        private int formats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
