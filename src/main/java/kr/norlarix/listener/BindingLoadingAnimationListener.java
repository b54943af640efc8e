package kr.norlarix.listener;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import kr.norlarix.Application;
import kr.norlarix.InAppBillingActivity;

/**
 * The loading overlay's fade on InAppBillingActivity, whose views come from data binding: the
 * activity shows them when an Application.OPEN fade starts and hides them when an
 * Application.CLOSE fade ends.
 */
public class BindingLoadingAnimationListener implements Animation.AnimationListener {

    Context context;
    View view;
    int state;

    public BindingLoadingAnimationListener(Context context, View view, int state) {
        this.context = context;
        this.view = view;
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (state == Application.OPEN) {
            ((InAppBillingActivity) context).setAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (state == Application.CLOSE) {
            ((InAppBillingActivity) context).setAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
