package kr.norlarix.listener;

import android.view.View;
import android.view.animation.Animation;

import kr.norlarix.Application;

/**
 * Shows or hides a view around its fade: with Application.OPEN the view becomes visible when the
 * animation starts, with Application.CLOSE it is gone when the animation ends.
 */
public class ViewAnimationListener implements Animation.AnimationListener {

    View view;
    int state;

    public ViewAnimationListener(View view, int state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (state == Application.OPEN) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (state == Application.CLOSE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
