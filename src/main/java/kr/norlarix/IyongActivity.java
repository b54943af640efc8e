/*
 * Shows a settings screen of terms and policy rows, each routed through one click handler. Most
 * rows show an overlay and slide a YakwanPopupFragment with a numeric index into root_main from
 * the right. The terms and privacy rows instead slide UserOutFragment or SettingsFragment up into
 * ad_container without an overlay. Back does nothing unless loadingView is GONE; it then hides the
 * overlay and removes the popup if visible, otherwise it finishes.
 */
package kr.norlarix;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.norlarix.fragment.UserOutFragment;
import kr.norlarix.fragment.YakwanPopupFragment;
import unnamed.BaseActivity;
import unnamed.SettingsFragment;

public class IyongActivity extends BaseActivity implements View.OnClickListener {
    public TextView termsText;
    public TextView privacyText;
    public RelativeLayout firstOptionLayout;
    public RelativeLayout secondOptionLayout;
    public RelativeLayout thirdOptionLayout;
    public RelativeLayout fourthOptionLayout;
    public RelativeLayout optionLayout;
    public RelativeLayout fifthOptionLayout;
    public RelativeLayout sixthOptionLayout;
    public ImageButton backButton;
    public FrameLayout adContainer;

    /**
     * Only the popup tag is checked, so with no popup showing, back finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (loadingView.getVisibility() == View.GONE) {
            hideOverlay();
            if (application.isFragmentVisible(this, application.tagFragmentPopupYakwan)) {
                application.removeFragment(this, application.tagFragmentPopupYakwan, R.anim.hold, R.anim.slide_out_right);
            } else {
                finish();
            }
        }
    }


    /**
     * The rows pass these indexes to newInstance: btn_Myiyong 1, btn_OneClick 2, btn_Prefer 3,
     * btn_Event 4, btn_Note 5, btn_Sanction 6. Each shows the overlay first so that
     * onBackPressed's hideOverlay pairs with it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.btn_Myiyong) {
            showOverlay();
            application.addFragment(this, new YakwanPopupFragment().newInstance(1), application.tagFragmentPopupYakwan, R.id.root_main, R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (id == R.id.btn_OneClick) {
            showOverlay();
            application.addFragment(this, new YakwanPopupFragment().newInstance(2), application.tagFragmentPopupYakwan, R.id.root_main, R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (id == R.id.btn_Prefer) {
            showOverlay();
            application.addFragment(this, new YakwanPopupFragment().newInstance(3), application.tagFragmentPopupYakwan, R.id.root_main, R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (id == R.id.btn_Event) {
            showOverlay();
            application.addFragment(this, new YakwanPopupFragment().newInstance(4), application.tagFragmentPopupYakwan, R.id.root_main, R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (id == R.id.btn_Post) {
        } else if (id == R.id.btn_Note) {
            showOverlay();
            application.addFragment(this, new YakwanPopupFragment().newInstance(5), application.tagFragmentPopupYakwan, R.id.root_main, R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (id == R.id.btn_Terms) {
            // btn_Terms opens UserOutFragment and btn_Privacy opens SettingsFragment, both into
            // ad_container under their own tags and with vertical slide animations.
            application.addFragment(this, new UserOutFragment().newInstance(), application.tagFragmentUserOut, R.id.ad_container, R.anim.slide_in_up, R.anim.slide_out_down);
        } else if (id == R.id.btn_Privacy) {
            application.addFragment(this, new SettingsFragment().newInstance(), application.tagFragmentRequestDataRemove, R.id.ad_container, R.anim.slide_in_up, R.anim.slide_out_down);
        } else if (id == R.id.btn_Sanction) {
            showOverlay();
            application.addFragment(this, new YakwanPopupFragment().newInstance(6), application.tagFragmentPopupYakwan, R.id.root_main, R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setiyong);
        initBaseViews();
        firstOptionLayout = findViewById(R.id.btn_Myiyong);//내이용
        backButton = findViewById(R.id.backBtn);
        secondOptionLayout = findViewById(R.id.btn_OneClick);//1회이용
        thirdOptionLayout = findViewById(R.id.btn_Prefer);//환불
        fourthOptionLayout = findViewById(R.id.btn_Event);//이벤트
        optionLayout = findViewById(R.id.btn_Post);//쪽지
        fifthOptionLayout = findViewById(R.id.btn_Note);
        termsText = findViewById(R.id.btn_Terms);
        privacyText = findViewById(R.id.btn_Privacy);
        adContainer = findViewById(R.id.ad_container);
        // Every row found here, btn_Post included, is given this activity as its click listener.
        sixthOptionLayout = findViewById(R.id.btn_Sanction);
        sixthOptionLayout.setOnClickListener(this);
        firstOptionLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        termsText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        secondOptionLayout.setOnClickListener(this);
        thirdOptionLayout.setOnClickListener(this);
        fourthOptionLayout.setOnClickListener(this);
        optionLayout.setOnClickListener(this);
        fifthOptionLayout.setOnClickListener(this);
    }
}
