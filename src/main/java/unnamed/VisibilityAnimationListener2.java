/*
 * Shows or hides a view together with the hosting BaseActivity's overlay around an animation. A
 * show target reveals both when the animation starts, a hide target hides both when it ends, and
 * any other targetState changes nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class VisibilityAnimationListener2 implements Animation.AnimationListener{
    public int showState = 0;
    public int hideState = 1;
    /**
     * Must be a BaseActivity, or the casts below throw ClassCastException.
     */
    public Context context;
    public View view;
    public int targetState;
    public VisibilityAnimationListener2(Context context, View view, int targetState) {
        this.context = context;
        this.view = view;
        this.targetState = targetState;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(targetState == showState){
            view.setVisibility(View.VISIBLE);
            ((BaseActivity)(context)).overlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(targetState == hideState){
            // The view turns INVISIBLE and keeps its layout space, while the overlay turns GONE.
            view.setVisibility(View.INVISIBLE);
            ((BaseActivity)(context)).overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
