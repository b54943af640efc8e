/*
 * Runs a terms-consent screen. onCreate binds the views, sends every click to onClick, and swaps
 * in resource texts when the locale is not Korean. onClick keeps the four checkboxes in step
 * through the agree-all box or its row. It opens a YakwanPopupFragment behind the overlay for each
 * terms link, and it finishes with RESULT_OK only when the three required boxes are checked, or
 * with RESULT_CANCELED on cancel. onBackPressed never calls super, so the back key only closes the
 * overlay and a popup.
 */
package kr.norlarix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.norlarix.fragment.YakwanPopupFragment;
import unnamed.BaseActivity;
import unnamed.ToastUtil;

public class AgreeActivity extends BaseActivity implements View.OnClickListener{


    /**
     * These view fields are null until onCreate has bound them.
     */
    public CheckBox agreeAllCheckBox, termsCheckBox1, termsCheckBox2, termsCheckBox3, optionalCheckBox;
    public Button confirmButton, cancelButton;
    public TextView headerText, subHeaderText, termsLink1, termsLink2, termsLink3, termsLink4, footerText;

    public RelativeLayout checkBoxLayout,allAgreeLayout;
    public String logTag = "AgreeActivity ==========";
    @Override
    public void onBackPressed(){
        // The overlay check and the popup removal below are separate steps, so one press can hide
        // the overlay and also drop a popup.
        if(overlayView.getVisibility() == View.VISIBLE){
            hideOverlay();
        }
        // The picture-select popup is checked before the terms popup, so each press removes at
        // most one of them.
        if(app.isFragmentVisible(this, app.tagFragmentPopupPictureSelect))
            app.removeFragment(this,app.tagFragmentPopupPictureSelect,R.anim.close_enter,R.anim.close_exit);
        else if(app.isFragmentVisible(this, app.tagFragmentPopupYakwan))
            app.removeFragment(this,app.tagFragmentPopupYakwan,R.anim.close_enter,R.anim.close_exit);
    }


    @Override
    public void onClick(View v) {

        int clickedId = v.getId();
        
        // If any one of the four boxes is checked, all are cleared; only when none is checked are
        // all set. For example, with only termsCheckBox1 checked, a tap here leaves every box
        // unchecked. Because setChecked runs after the tapped box has toggled itself,
        // agreeAllCheckBox ends in the same state as the others.
        if (clickedId == R.id.agree_all_check || clickedId == R.id.agree_all_layout) {
            // 전체동의 체크박스 클릭시
            if (termsCheckBox1.isChecked() || termsCheckBox2.isChecked() || termsCheckBox3.isChecked() || optionalCheckBox.isChecked()) {
                termsCheckBox1.setChecked(false);
                termsCheckBox2.setChecked(false);
                termsCheckBox3.setChecked(false);
                agreeAllCheckBox.setChecked(false);
                optionalCheckBox.setChecked(false);
            } else {
                termsCheckBox1.setChecked(true);
                termsCheckBox2.setChecked(true);
                termsCheckBox3.setChecked(true);
                agreeAllCheckBox.setChecked(true);
                optionalCheckBox.setChecked(true);
            }
        } else if (clickedId == R.id.confirm_button) {
//            다음단계
            if(termsCheckBox1.isChecked() && termsCheckBox2.isChecked() && termsCheckBox3.isChecked()){
                // Reached only when the three required boxes are checked, so optionalCheckBox does
                // not block confirming. The empty Intent sends no extras back.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else
                ToastUtil.showToast(this, getString(R.string.agree_required_message));

        } else if (clickedId == R.id.cancel_button) {
            // Cancel returns RESULT_CANCELED whatever the boxes show.
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }else if (clickedId == R.id.terms_link_1) {
            // The overlay is shown before the popup is added. Every terms popup uses
            // tagFragmentPopupYakwan in popup_container, and addFragment replaces, so a new popup
            // takes the place of the old one. The links pass 2, 3, 4 and 6, and the checkbox row
            // passes 5.
            showOverlay();
            app.addFragment(this, new YakwanPopupFragment().newInstance(2),app.tagFragmentPopupYakwan,R.id.popup_container,R.anim.open_enter,R.anim.open_exit);
        }else if (clickedId == R.id.terms_link_2) {
            showOverlay();
            app.addFragment(this, new YakwanPopupFragment().newInstance(3),app.tagFragmentPopupYakwan,R.id.popup_container,R.anim.open_enter,R.anim.open_exit);
        }else if (clickedId == R.id.terms_link_3) {
            showOverlay();
            app.addFragment(this, new YakwanPopupFragment().newInstance(4),app.tagFragmentPopupYakwan,R.id.popup_container,R.anim.open_enter,R.anim.open_exit);
        }else if (clickedId == R.id.terms_link_4) {
            showOverlay();
            app.addFragment(this, new YakwanPopupFragment().newInstance(6),app.tagFragmentPopupYakwan,R.id.popup_container,R.anim.open_enter,R.anim.open_exit);
        }else if(clickedId == R.id.check_box_layout) {
            showOverlay();
            app.addFragment(this, new YakwanPopupFragment().newInstance(5),app.tagFragmentPopupYakwan,R.id.popup_container,R.anim.open_enter,R.anim.open_exit);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initBaseViews and the findViewById calls, or they find no
        // views.
        setContentView(R.layout.activity_agree);
        initBaseViews();
        headerText = (TextView)findViewById(R.id.header_text);
        subHeaderText = (TextView)findViewById(R.id.sub_header_text);
        footerText = (TextView)findViewById(R.id.footer_text);
        termsLink4 = (TextView)findViewById(R.id.terms_link_4);

        termsCheckBox1 = (CheckBox)findViewById(R.id.terms_check_1);
        termsCheckBox2 = (CheckBox)findViewById(R.id.terms_check_2);
        termsCheckBox3 = (CheckBox)findViewById(R.id.terms_check_3);
        optionalCheckBox = (CheckBox)findViewById(R.id.optional_check);
        confirmButton = (Button)findViewById(R.id.confirm_button);


        termsLink1 = (TextView)findViewById(R.id.terms_link_1);
        termsLink2 = (TextView)findViewById(R.id.terms_link_2);
        termsLink3 = (TextView)findViewById(R.id.terms_link_3);
        checkBoxLayout = (RelativeLayout) findViewById(R.id.check_box_layout);
        allAgreeLayout = (RelativeLayout) findViewById(R.id.agree_all_layout);
        agreeAllCheckBox = (CheckBox)findViewById(R.id.agree_all_check);
        // No branch in onClick matches the single terms boxes or optionalCheckBox, so clicking
        // them changes only their own state and leaves agreeAllCheckBox as it is.
        termsCheckBox1.setOnClickListener(this);
        termsCheckBox2.setOnClickListener(this);
        termsCheckBox3.setOnClickListener(this);
        agreeAllCheckBox.setOnClickListener(this);
        allAgreeLayout.setOnClickListener(this);


        confirmButton.setOnClickListener(this);

        termsLink1.setOnClickListener(this);
        termsLink2.setOnClickListener(this);
        termsLink3.setOnClickListener(this);
        checkBoxLayout.setOnClickListener(this);
        optionalCheckBox.setOnClickListener(this);
        termsLink4.setOnClickListener(this);
        
        cancelButton = (Button)findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);


        // In a Korean locale the texts and sizes from the layout stay as they are. In any other
        // locale the texts come from string resources at 11sp, and subHeaderText keeps its size
        // from the layout.
        if(!ToastUtil.isKorean()){
            headerText.setText(getString(R.string.agree_header));
            headerText.setTextSize(11.0f);

            subHeaderText.setText(getString(R.string.agree_sub_header));

            termsLink1.setText(getString(R.string.agree_terms_1));
            termsLink1.setTextSize(11.0f);

            termsLink2.setText(getString(R.string.agree_terms_2));
            termsLink2.setTextSize(11.0f);

            termsLink3.setText(getString(R.string.agree_terms_3));
            termsLink3.setTextSize(11.0f);

            termsLink4.setText(getString(R.string.agree_terms_4));
            termsLink4.setTextSize(11.0f);

            footerText.setText(getString(R.string.agree_footer));
            footerText.setTextSize(11.0f);
        }



    }
}
