package kr.norlarix.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that claims horizontal flings (sideways page swipes) and leaves vertical ones
 * to the scrolling views.
 */
public class HorizontalDetector extends GestureDetector.SimpleOnGestureListener {

    static final int MIN_DISTANCE = 120;
    static final int MIN_VELOCITY = 200;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        return Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > MIN_DISTANCE && Math.abs(velocityX) > MIN_VELOCITY;
    }
}
