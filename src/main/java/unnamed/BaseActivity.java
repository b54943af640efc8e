package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;

/**
 * Base of the app's screens. It holds the Application under the names the screens use, and two
 * layers every screen layout carries: overlayView (R.id.overlay_view), the dim layer laid under
 * the popup containers while a popup or alert is open, and loadingView (R.id.loading_view), the
 * progress layer on top of everything while a server request runs.
 */
public abstract class BaseActivity extends CommonActivity {
    public Application app;
    public Application application;
    public Application appContext;
    public final String TAG = getClass().getSimpleName();
    public final String tag = TAG;
    public final String logTag = TAG;

    public View overlayView;
    public View loadingView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Set here rather than in onCreate, so code that runs before super.onCreate can use it.
        app = (Application) newBase.getApplicationContext();
        application = app;
        appContext = app;
    }

    /**
     * Binds the two base layers of the layout just set. Both swallow touches while shown, so the
     * screen under them cannot be used.
     */
    public void initBaseViews() {
        overlayView = findViewById(R.id.overlay_view);
        loadingView = findViewById(R.id.loading_view);
        overlayView.setOnClickListener(v -> { });
        loadingView.setOnClickListener(v -> { });
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /** Dims the screen before a popup or alert is added. */
    public void showOverlay() {
        if (overlayView.getVisibility() != View.VISIBLE) {
            overlayView.setVisibility(View.VISIBLE);
            overlayView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
    }

    /** Removes the dim layer when the popup or alert goes away. */
    public void hideOverlay() {
        overlayView.clearAnimation();
        overlayView.setVisibility(View.GONE);
    }

    public void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    // The older screens' popups, alerts and server tasks dim the screen and show progress through
    // CommonActivity's names; here the layout's overlay and loading layers do those jobs.
    @Override
    public void popupFadeInAnimation() {
        showOverlay();
    }

    @Override
    public void popupFadeOutAnimation() {
        hideOverlay();
    }

    @Override
    public void alertFadeInAnimation() {
        showOverlay();
    }

    @Override
    public void alertFadeOutAnimation() {
        hideOverlay();
    }

    @Override
    public void nowLoading() {
        showProgress();
    }

    @Override
    public void removeLoading() {
        hideProgress();
    }

    /**
     * Removes every popup fragment that Application.addFragment put up (their tags all start with
     * "TAG_"), leaving page fragments such as the view pager's alone.
     */
    public void clearFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("TAG_")) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
    }

    public void hideKeyboard() {
        Application.hideKeyboard(this);
    }

    /** Takes the focus out of the input fields and closes the keyboard. */
    public void clearInputFocus() {
        View focused = getCurrentFocus();
        hideKeyboard();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /**
     * Forgets the signed-in account, in memory and in the stored preferences, so that the next
     * start does not log it in again.
     */
    public void clearSession() {
        getSharedPreferences("pref", Context.MODE_PRIVATE).edit().remove("userInfo").apply();
        app.setSession(new UserInfo());
    }
}
