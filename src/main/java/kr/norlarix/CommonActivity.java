/*
 * Base activity that drives three overlay layouts (loading, alert and popup) with fade animations,
 * and offers helpers to step back in or close the webview fragment and to open a URL externally.
 * initLoading must run after the subclass has set its content view and before any other method
 * here, because it looks up the layouts and builds the animations the other methods use. Each fade
 * is played only when SDK_INT is above 24, while visibility changes and the frame animation happen
 * at every API level. Each layout gets its own pair of Animation objects whose listeners are bound
 * to that layout with an OPEN or CLOSE value.
 */
package kr.norlarix;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import kr.norlarix.fragment.WebViewFragment;
import kr.norlarix.listener.LoadingAnimationListener;
import kr.norlarix.listener.ViewAnimationListener;

public class CommonActivity extends AppCompatActivity {
    /**
     * Public so callers can reach it; removeLoading hides it directly.
     */
    public FrameLayout loadingLayout;
    Animation alertBackgroudFadeInAnim;
    FrameLayout loadingBackgroundLayout, popupBackgroundLayout, alertBackgroundLayout;
    Animation loadingBackgroudFadeInAnim, loadingBackgroudFadeOutAnim;
    Animation popupBackgroudFadeInAnim, popupBackgroudFadeOutAnim;
    Animation alertBackgroudFadeOutAnim;

    /**
     * Looks the layouts up in whatever view the activity has already set, so calling it before
     * setContentView leaves every field null and later calls throw NullPointerException.
     */
    public void initLoading(){

        loadingLayout = findViewById(R.id.loadingLayout);
        alertBackgroundLayout = findViewById(R.id.alertBackgroundLayout);
        popupBackgroundLayout = findViewById(R.id.popupBackgroundLayout);
        loadingBackgroundLayout = findViewById(R.id.loadingBackgroundLayout);

        /**alert*/
        alertBackgroudFadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        alertBackgroudFadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        // Separate Animation instances per layout are needed because each carries a listener fixed
        // to one layout and one direction.
        alertBackgroudFadeInAnim.setAnimationListener(new ViewAnimationListener(alertBackgroundLayout, Application.OPEN));
        alertBackgroudFadeOutAnim.setAnimationListener(new ViewAnimationListener(alertBackgroundLayout, Application.CLOSE));

        /**popup*/
        popupBackgroudFadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        popupBackgroudFadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        popupBackgroudFadeInAnim.setAnimationListener(new ViewAnimationListener(popupBackgroundLayout, Application.OPEN));
        popupBackgroudFadeOutAnim.setAnimationListener(new ViewAnimationListener(popupBackgroundLayout, Application.CLOSE));

        /**loading*/
        loadingBackgroudFadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        loadingBackgroudFadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        // Unlike the alert and popup listeners, the loading listeners also receive this activity.
        loadingBackgroudFadeInAnim.setAnimationListener(new LoadingAnimationListener(this, loadingBackgroundLayout, Application.OPEN));
        loadingBackgroudFadeOutAnim.setAnimationListener(new LoadingAnimationListener(this, loadingBackgroundLayout, Application.CLOSE));

    }

    /**
     * On API 24 and below the background does not fade in, but the frame animation in
     * loadingImageView still starts.
     */
    public void nowLoading(){
        if(Build.VERSION.SDK_INT > 24) {
            loadingBackgroundLayout.startAnimation(loadingBackgroudFadeInAnim);
        }
        ImageView loadingIV = findViewById(R.id.loadingImageView);
        // The image view's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        final AnimationDrawable backgroundDrawable = (AnimationDrawable)loadingIV.getBackground();
        // start is posted to the view's message queue, so it runs on the UI thread after the
        // current call returns.
        loadingIV.post(new Runnable() {
            @Override
            public void run() {
                backgroundDrawable.start();
            }
        });
    }

    /**
     * The loading layout is hidden at once at every API level; only the background fade-out
     * depends on the API check.
     */
    public void removeLoading(){
        if(Build.VERSION.SDK_INT > 24){
            loadingBackgroundLayout.startAnimation(loadingBackgroudFadeOutAnim);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike the popup version, this starts the fade-in without checking the layout's current
     * visibility.
     */
    public void alertFadeInAnimation() {
        if(Build.VERSION.SDK_INT > 24){
            alertBackgroundLayout.startAnimation(alertBackgroudFadeInAnim);
        }
    }

    public void alertFadeOutAnimation(){
        // Guarded so the fade-out only plays for a layout that is visible now.
        if(alertBackgroundLayout.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT > 24) {
                alertBackgroundLayout.startAnimation(alertBackgroudFadeOutAnim);
            }
        }
    }

    public void popupFadeInAnimation() {
        // Plays only from GONE; a layout left INVISIBLE matches neither this check nor the VISIBLE
        // check in popupFadeOutAnimation.
        if(popupBackgroundLayout.getVisibility() == View.GONE) {
            if (Build.VERSION.SDK_INT > 24) {
                popupBackgroundLayout.startAnimation(popupBackgroudFadeInAnim);
            }
        }
    }

    public void popupFadeOutAnimation(){
        if(popupBackgroundLayout.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT > 24) {
                popupBackgroundLayout.startAnimation(popupBackgroudFadeOutAnim);
            }
        }
    }

    /**
     * Expects the webview fragment to be attached under TAG_FRAGMENT_WEBVIEW when called, since
     * the lookup result is cast and used directly.
     */
    public void webviewBack(){
        /**
         * webview에서 뒤로가기가 가능한지 체크
         * 가능할 경우 뒤로가기, 불가능하면 webview fragment를 제거
         */
        WebViewFragment wf = (WebViewFragment) Application.getFragment(this, Application.TAG_FRAGMENT_WEBVIEW);
        // A result of -1 from goBack is taken to mean the page history has no earlier entry, so
        // the whole fragment is removed with the two slide animations.
        if (wf.goBack() == -1){
            //지정한 fragment를 제거함.
            Application.removeFragment(this, Application.TAG_FRAGMENT_WEBVIEW, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
        }
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if none does.
     */
    public void moveWebUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(launchBrowser);
    }
}
