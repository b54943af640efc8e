// Stand-in for Mobile Vision's detector base (com.google.android.gms.vision.Detector): hands what it
// detects in the camera's frames to the app's processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Hands one frame's detections to the processor, if one is set. */
    protected void deliver(SparseArray<T> items) {
        Processor<T> current = processor;
        if (current != null) current.receiveDetections(new Detections<>(items));
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
