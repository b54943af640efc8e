// Stand-in for Mobile Vision's camera feed (com.google.android.gms.vision.CameraSource): a device that
// can't run here. It records whether it runs; the barcodes it would see are handed in through
// BarcodeDetector.receiveBarcode.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    private boolean running;

    private CameraSource() {
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (holder == null) throw new IOException("no surface to show the camera on");
        running = true;
        return this;
    }

    public void stop() {
        running = false;
    }

    /** Stops the camera; a real one also frees it and its detector. */
    public void release() {
        running = false;
    }

    /** Stand-in only: whether the camera is running. */
    public boolean isRunning() {
        return running;
    }

    public static class Builder {
        public Builder(Context context, Detector<?> detector) {
        }

        /** The preview size and focus mode matter only to a real camera. */
        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource();
        }
    }
}
