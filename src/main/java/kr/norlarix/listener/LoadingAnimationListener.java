package kr.norlarix.listener;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;

/**
 * The loading overlay's fade on a CommonActivity: with Application.OPEN the background and the
 * activity's loading layout show when the fade starts; with Application.CLOSE they hide when it
 * ends.
 */
public class LoadingAnimationListener implements Animation.AnimationListener {

    Context context;
    View view;
    int state;

    public LoadingAnimationListener(Context context, View view, int state) {
        this.context = context;
        this.view = view;
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (state == Application.OPEN) {
            view.setVisibility(View.VISIBLE);
            ((CommonActivity) context).loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (state == Application.CLOSE) {
            view.setVisibility(View.INVISIBLE);
            ((CommonActivity) context).loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
