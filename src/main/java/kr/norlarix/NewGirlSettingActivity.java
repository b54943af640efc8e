/*
 * Lets the user pick a two-hour activity window by choosing a start hour from twelve hour labels
 * and AM/PM buttons. On creation the saved start hour is read from Application.userInfo, or the
 * current time is used, and shown as the initial selection. setDefaultUserTime and every click
 * write the shared _hour and _amPm fields, then repaint through setTimes and setAmPm, which
 * highlight the chosen hour together with the next one. On save, onClick turns that pair into a
 * 24-hour start hour and finds the hour two later through timeList. It then passes a confirmation
 * prompt and the four-digit window string to Application.showAlert. Back navigation does nothing
 * while the loading overlay is visible; otherwise it closes an open popup fragment or finishes.
 */
package kr.norlarix;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.norlarix.fragment.ChangeNormalFragment;

import org.json.JSONException;

public class NewGirlSettingActivity extends CommonActivity implements View.OnClickListener {

    private static final String TAG = "NewGirlSettingActivity";

    ConstraintLayout newSettingConstraint;

    ImageButton backKeyBtn;
    Button amBt, pmBt;
    Button saveBt, normal_change_bt;
    ArrayList<String> timeList;
    int isTimeClicked;
    /**
     * Start hour in 24-hour form as two digits, for example "15" or "00", computed only when the
     * save button is tapped.
     */
    String hour;
    /**
     * Chosen day half, held as the Korean marker "오전" or "오후". Save checks only for "오후", so any
     * other value is converted as a morning hour.
     */
    String _amPm;
    /**
     * Chosen 12-hour value as a two-digit string from "01" to "12", the same keys that setTimes
     * switches on.
     */
    String _hour;
    TextView oneTx, twoTx, threeTx, fourTx, fiveTx, sixTx, sevenTx, eightTx, nineTx, tenTx, elevenTx, twelveTx;
    FrameLayout fragmentLayout;
    /**
     * Raw saved window string from user info, read as a two-digit start hour followed by the end
     * part.
     */
    String userNewbieTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_girl_setting);
        initLoading();
        isTimeClicked = 0;

        // Must run before setDefaultUserTime, which repaints the buttons and labels bound here.
        findView();

        setDefaultUserTime();

        // Fills "00" through "23", so each entry's index equals its hour value; save uses this to
        // step two hours ahead by index.
        timeList = new ArrayList<>();

        for (int i = 0; i <= 23; i++) {
            if (i <= 9) {
                timeList.add("0" + i);
            } else {
                timeList.add(i + "");
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses the initial selection: the saved start hour when one exists, otherwise the device's
     * current hour, then paints it. Both paths leave _hour as a two-digit 12-hour string and _amPm
     * as a Korean day-half marker, which is what setTimes, setAmPm and the save branch expect.
     */
    private void setDefaultUserTime() {

        if (Application.userInfo != null) {

            try {
                // If this lookup throws, the exception is only printed, userNewbieTime keeps its
                // earlier value, and the current-time branch below is normally taken.
                userNewbieTime = Application.userInfo.getString("user_newbie_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Also rejects the literal text "null", which a JSON null can turn into when it is read as
        // a string.
        if (userNewbieTime != null && !userNewbieTime.equals("null")) {

            // Only the first two characters become the start hour. For example, "1517" gives a
            // start of 15 and an end part of "17".
            String startTime_startTime = userNewbieTime.substring(0, 2);
            String startTime_endTime = userNewbieTime.substring(2);

            int startTime = Integer.parseInt(startTime_startTime);
            int endTime = Integer.parseInt(startTime_endTime);

            Log.d(TAG, "setDefaultUserTime:startTime " + startTime);
            Log.d(TAG, "setDefaultUserTime:startTime_startTime " + startTime_startTime);


            // Converts the 24-hour start into 12-hour form. For example, 15 becomes "03" with
            // "오후", 12 stays "12" with "오후", 9 becomes "09" with "오전", and 0 becomes "12" with
            // "오전".
            if (startTime >= 12) {

                _amPm = "오후";

                // Hours 13 to 23 lose 12 and are zero-padded, so 23 gives "11" and 13 gives "01".
                if (startTime >= 13) {
                    startTime -= 12;

                    Log.d(TAG, "setDefaultUserTime: startTime" + startTime);


                    if (startTime >= 10) {
                        _hour = String.valueOf(startTime);
                    } else {
                        _hour = "0" + startTime;
                    }
                    Log.d(TAG, "setDefaultUserTime: _hour" + _hour);
                } else {

                    // Only noon reaches this line, so the value is always "12" and needs no
                    // padding.
                    _hour = String.valueOf(startTime);

                }

            } else {
                _amPm = "오전";

                // Hours 1 to 11 keep their value, padded to two digits below 10. Midnight falls to
                // the else branch and is shown as 12 AM.
                if (startTime >= 1) {
                    if (startTime <= 9) {
                        _hour = "0" + startTime;
                    } else {
                        _hour = String.valueOf(startTime);
                    }
                } else {
                    _hour = "12";
                }

            }

        } else {

            // "hh-a" yields a two-digit hour 01–12 and the day-half marker, formatted in Korean so
            // the marker is always "오전" or "오후". For example, 15:40 gives "03-오후".
            SimpleDateFormat date = new SimpleDateFormat("hh-a", Locale.KOREAN);
            String currentTime = date.format(new Date());
            String[] s;
            // On an empty result the method returns before painting, so no hour label or AM/PM
            // button is highlighted.
            if (!currentTime.equals("")) {

                // For example, "03-오후" splits into "03" for the hour and "오후" for the day half.
                s = currentTime.split("-");
                _hour = s[0];
                _amPm = s[1];

            } else {

                return;
            }

        }

        // Both fields are set on every path that reaches this point, so both sets of views get
        // painted.
        setTimes(_hour);
        setAmPm(_amPm);

    }

    /**
     * Highlights one AM/PM button with the accent colour and white text and restores the other to
     * the plain background. The Korean marker and "AM" both select morning; any other string,
     * including "PM", selects afternoon.
     */
    private void setAmPm(String amPm) {

        if (amPm.equals("오전") || amPm.equals("AM")) {
            amBt.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));
            amBt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            pmBt.setBackgroundResource(R.drawable.time_bg);
            pmBt.setTextColor(getApplicationContext().getResources().getColor(R.color.text_black));
        } else {

            pmBt.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));
            pmBt.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            amBt.setBackgroundResource(R.drawable.time_bg);
            amBt.setTextColor(getApplicationContext().getResources().getColor(R.color.text_black));

        }

    }

    /**
     * Repaints the twelve hour labels so the chosen start hour and the hour after it stand out,
     * which shows the two-hour window on the dial.
     */
    private void setTimes(String selectedTime) {


        // Every label is first reset to the plain style, so the previous selection's highlight is
        // cleared before the new one is applied.
        oneTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        oneTx.setBackgroundResource(R.drawable.time_bg);

        twoTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        twoTx.setBackgroundResource(R.drawable.time_bg);

        threeTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        threeTx.setBackgroundResource(R.drawable.time_bg);

        fourTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        fourTx.setBackgroundResource(R.drawable.time_bg);

        fiveTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        fiveTx.setBackgroundResource(R.drawable.time_bg);

        sixTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        sixTx.setBackgroundResource(R.drawable.time_bg);

        sevenTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        sevenTx.setBackgroundResource(R.drawable.time_bg);

        eightTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        eightTx.setBackgroundResource(R.drawable.time_bg);

        nineTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        nineTx.setBackgroundResource(R.drawable.time_bg);

        tenTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        tenTx.setBackgroundResource(R.drawable.time_bg);

        elevenTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        elevenTx.setBackgroundResource(R.drawable.time_bg);

        twelveTx.setTextColor(getApplicationContext().getResources().getColor(R.color.time_color));
        twelveTx.setBackgroundResource(R.drawable.time_bg);

        // A value outside "01" to "12" matches no case, which leaves all labels plain.
        switch (selectedTime) {

            case "01": {

                oneTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                oneTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                twoTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                twoTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "02": {

                twoTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                twoTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                threeTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                threeTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "03": {

                threeTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                threeTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                fourTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                fourTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "04": {

                fourTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                fourTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                fiveTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                fiveTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "05": {

                fiveTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                fiveTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                sixTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                sixTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "06": {

                sixTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                sixTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                sevenTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                sevenTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "07": {

                sevenTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                sevenTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                eightTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                eightTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "08": {

                eightTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                eightTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                nineTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                nineTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "09": {

                nineTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                nineTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                tenTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tenTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "10": {

                tenTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                tenTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                elevenTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                elevenTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            case "11": {

                elevenTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                elevenTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                twelveTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                twelveTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }

            // Twelve wraps around to one, so a 12 start highlights the twelve and one labels.
            case "12": {

                twelveTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                twelveTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                oneTx.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                oneTx.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.button_color));

                break;
            }


        }


    }

    /**
     * Binds the layout's views. Buttons and hour labels are routed to this activity's onClick,
     * which tells them apart by view id.
     */
    private void findView() {

        newSettingConstraint = findViewById(R.id.newSettingConstraint);
        backKeyBtn = findViewById(R.id.backKeyBtn);
        amBt = findViewById(R.id.am_bt);
        pmBt = findViewById(R.id.pm_bt);
        saveBt = findViewById(R.id.new_girl_saving_bt);
        normal_change_bt = findViewById(R.id.normal_change_bt);
        oneTx = findViewById(R.id.one_tx);
        twoTx = findViewById(R.id.two_tx);
        threeTx = findViewById(R.id.three_tx);
        fourTx = findViewById(R.id.four_tx);
        fiveTx = findViewById(R.id.five_tx);
        sixTx = findViewById(R.id.six_tx);
        sevenTx = findViewById(R.id.seven_tx);
        eightTx = findViewById(R.id.eight_tx);
        nineTx = findViewById(R.id.nine_tx);
        tenTx = findViewById(R.id.ten_tx);
        elevenTx = findViewById(R.id.eleven_tx);
        twelveTx = findViewById(R.id.twelve_tx);

        backKeyBtn.setOnClickListener(this);

        amBt.setOnClickListener(this);
        pmBt.setOnClickListener(this);
        saveBt.setOnClickListener(this);
        normal_change_bt.setOnClickListener(this);

        oneTx.setOnClickListener(this);
        twoTx.setOnClickListener(this);
        threeTx.setOnClickListener(this);
        fourTx.setOnClickListener(this);
        fiveTx.setOnClickListener(this);
        sixTx.setOnClickListener(this);
        sevenTx.setOnClickListener(this);
        eightTx.setOnClickListener(this);
        nineTx.setOnClickListener(this);
        tenTx.setOnClickListener(this);
        elevenTx.setOnClickListener(this);
        twelveTx.setOnClickListener(this);
        // Looked up only as the container for fragments and given no click handler.
        fragmentLayout= findViewById(R.id.new_girl_setting_fragmentLayout);


    }

    /**
     * Back is ignored while the inherited loading overlay is showing, even when it is merely
     * INVISIBLE rather than GONE. Otherwise the fade-out animation runs and an open popup fragment
     * is closed first; only when none is visible does the activity finish.
     */
    @Override
    public void onBackPressed(){

        if(loadingLayout.getVisibility()==View.GONE) {

            popupFadeOutAnimation();

            if (Application.getFragmentVisible(this, Application.TAG_FRAGMENT_POPUP_YAKWAN)) {

                // Removes the popup with its slide-out animation and leaves the activity open, so
                // a second back press is needed to leave.
                Application.removeFragment(this, Application.TAG_FRAGMENT_POPUP_YAKWAN,
                        R.anim.bottom_in_move_view, R.anim.bottom_out_move_view);

            } else {
                finish();

            }

        }

    }



    /**
     * Shows a long snackbar anchored to the root constraint layout, which must already be bound by
     * findView.
     */
    public void makeSnackBar(String resultMsg) {

        Snackbar snackbar = Snackbar.make(newSettingConstraint, resultMsg, Snackbar.LENGTH_LONG);
        snackbar.show();

    }

    /**
     * Single handler for every registered view. The back button finishes directly, skipping the
     * loading check that onBackPressed applies.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backKeyBtn: {

                finish();

                break;
            }

            // Updates the stored day half and the button highlight together, so the saved value
            // and the screen stay in step.
            case R.id.am_bt: {


                _amPm = "오전";
                setAmPm("오전");

                break;
            }

            case R.id.pm_bt: {


                _amPm = "오후";
                setAmPm("오후");

                break;
            }

            // Each hour label sets _hour to its own two-digit value, bumps the click counter and
            // repaints the dial. The AM/PM choice is left as it was.
            case R.id.one_tx: {

                _hour = "01";
                isTimeClicked++;

                setTimes("01");

                break;
            }

            case R.id.two_tx: {

                _hour = "02";

                isTimeClicked++;

                setTimes("02");

                break;
            }

            case R.id.three_tx: {

                _hour = "03";

                isTimeClicked++;

                setTimes("03");

                break;
            }

            case R.id.four_tx: {

                _hour = "04";

                isTimeClicked++;

                setTimes("04");

                break;
            }

            case R.id.five_tx: {

                _hour = "05";

                isTimeClicked++;

                setTimes("05");

                break;
            }

            case R.id.six_tx: {

                _hour = "06";

                isTimeClicked++;

                setTimes("06");

                break;
            }

            case R.id.seven_tx: {

                _hour = "07";

                isTimeClicked++;

                setTimes("07");

                break;
            }

            case R.id.eight_tx: {

                _hour = "08";

                isTimeClicked++;

                setTimes("08");

                break;
            }

            case R.id.nine_tx: {

                _hour = "09";

                isTimeClicked++;

                setTimes("09");

                break;
            }

            case R.id.ten_tx: {

                _hour = "10";

                isTimeClicked++;

                setTimes("10");

                break;
            }

            case R.id.eleven_tx: {

                _hour = "11";

                isTimeClicked++;

                setTimes("11");

                break;
            }

            case R.id.twelve_tx: {

                _hour = "12";

                isTimeClicked++;

                setTimes("12");

                break;
            }

            // Relies on _amPm and _hour already holding values, which setDefaultUserTime or
            // earlier taps provide.
            case R.id.new_girl_saving_bt: {

                // Afternoon adds 12, so "03" becomes "15". Noon gives 24, which is turned back
                // into "12".
                if (_amPm.equals("오후")) {

                    hour = String.valueOf(Integer.parseInt(_hour) + 12);

                    if (hour.equals("24")) {

                        hour = "12";
                    }

                } else {

                    // Morning 12 is midnight and becomes "00"; other morning hours already match
                    // timeList entries such as "09".
                    if (_hour.equals("12")) {

                        hour = "00";

                    } else {

                        hour = _hour;

                    }

                }

                Log.d(TAG, "onClick: hour " + hour);

                // the activity window spans two hours from the chosen start hour
                String endTime;
                String endHour = "00";
                // Because timeList runs from "00" to "23", position equals the numeric start hour,
                // for example 15 for "15".
                int position = timeList.indexOf(hour);

                // A 22 start ends at midnight. endHour keeps its initial "00", giving the window
                // "2200". Stepping two entries from index 22 would also go past the list's last
                // index.
                if (hour.equals("22")) {

                    endTime = hour + "00";

                } else {

                    // A 23 start wraps to one in the morning, giving "2301", because index 25 does
                    // not exist in timeList.
                    if (hour.equals("23")) {

                        endHour = "01";
                        endTime = hour + "01";

                    } else {

                        // Ordinary case: 15 takes the entry two places on, "17", so endTime is
                        // "1517" and keeps the same start-then-end layout that setDefaultUserTime
                        // reads.
                        endHour = timeList.get(position + 2);
                        endTime = hour + endHour;

                    }

                }

                Log.d(TAG, "onClick: " + endTime);
                Log.d(TAG, "onClick: " + position);

                // Builds the confirmation question asking whether to set the activity time to the
                // start-to-end range, for example "15:00 ~ 17:00".
                String alertTitle = "활동시간을 " + hour + ":00 ~ " + endHour + ":00으로 설정하시겠습니까?";

                // Only the prompt is shown here; the four-digit window string goes along with the
                // alert tag, so whatever happens after confirmation is up to
                // Application.showAlert.
                Application.showAlert(this, Application.TAG_ALERT_NEW_GIRL_SETTING, alertTitle, endTime);

                break;
            }

            // Opens ChangeNormalFragment inside this screen's fragment container under its own
            // tag, with bottom slide-and-fade animations.
            case R.id.normal_change_bt: {

                Application.replaceFragment(this, new ChangeNormalFragment().newInstance(),
                        Application.TAG_FRAGMENT_CHANGE_NORMAL_BANNER,
                        R.id.new_girl_setting_fragmentLayout, R.anim.bottom_in_move_fade_in_view,
                        R.anim.bottom_out_move_fade_out_view);

                break;
            }

        }

    }


}
