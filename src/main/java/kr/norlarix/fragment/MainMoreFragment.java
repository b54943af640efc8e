/*
 * Builds the "more" tab: the signed-in user's nickname, gender, age, alarm icon and thumbnail,
 * plus a set of buttons that each start an activity, run a background task or open the
 * service-center popup. The fallback thumbnail URL arrives as the "default_image" argument set by
 * newInstance, which setImageUrl wraps. onCreateView binds the views, makes this fragment the
 * click handler for every button and switches labels to the English strings when
 * MainActivity.isKorean is false. Profile values are filled in by init, which runs on every
 * onResume and reads Application.userInfo, so they are current whenever the tab is shown again; if
 * userInfo is missing, the app is restarted instead.
 */
package kr.norlarix.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import kr.norlarix.Application;
import kr.norlarix.BlackListActivity;
import kr.norlarix.BoardActivity;
import kr.norlarix.purchases.activity.InAppActivity;
import kr.norlarix.IyongActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.PayBackActivity;
import kr.norlarix.ProfileModifyActivity;
import kr.norlarix.R;
import kr.norlarix.SettingActivity;
import kr.norlarix.UseHistoryActivity;
import kr.norlarix.asynctask.AttendaceChkAsynctask;
import kr.norlarix.asynctask.SetMyAleramAsynctask;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public class MainMoreFragment extends Fragment implements View.OnClickListener {


    String TAG = "MainMoreFragment =======================";
    /**
     * May be null; init then generates a default image once and keeps it in this field for later
     * resumes.
     */
    String default_image;
    TextView notiTextView,attendanceTextView,profileModifyTextView,pointChargeTextView,usageTextView,eventTextView,guidanceTextView;
    TextView blockTextView,noticeTextView,customerTextView,optionTextView,exchangeTextView;

    TextView                                    mainMoreUserNickTextView;
    TextView                                    mainMoreGenderTextView;
    TextView                                    mainMoreAgeTextView;
    ImageView                                   mainMoreThumnailImageView;
    ImageView                                   mainMoreAlearmImageView;
    LinearLayout                                mainMoreAleamBtn, mainMoreAttachBtn, mainProfileModifyBtn;
    RelativeLayout                              morePointChargeBtn, moreUseListBtn, moreEventBtn, moreUseInfoBtn, moreBlackListBtn, moreNoticeBtn, moreCsBtn, moreSettingBtn, morePayBackBtn;

    /**
     * Returns a separate fragment whose only argument is the fallback thumbnail URL, which may be
     * null.
     */
    public MainMoreFragment newInstance(String default_image) {
        MainMoreFragment fragment = new MainMoreFragment();
        Bundle args = new Bundle();
        args.putString("default_image",default_image);
        fragment.setArguments(args);
        return fragment;
    }

    /** The main screen's entry: imageUrl is the thumbnail shown when the user has no photo. */
    public MainMoreFragment setImageUrl(String imageUrl) {
        return newInstance(imageUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_main_more, container, false);

        // Requires arguments, so this fragment has to be created through newInstance; the value
        // may still be null, and init handles that case.
        this.default_image = getArguments().getString("default_image");

        this.notiTextView           = v.findViewById(R.id.notiTextView);
        this.attendanceTextView     = v.findViewById(R.id.attendanceTextView);
        this.profileModifyTextView  = v.findViewById(R.id.profileModifyTextView);
        this.pointChargeTextView    = v.findViewById(R.id.pointChargeTextView);
        this.usageTextView          = v.findViewById(R.id.usageTextView);
        this.eventTextView          = v.findViewById(R.id.eventTextView);
        this.guidanceTextView       = v.findViewById(R.id.guidanceTextView);

        this.blockTextView          = v.findViewById(R.id.blockTextView);
        this.noticeTextView         = v.findViewById(R.id.noticeTextView);
        this.customerTextView       = v.findViewById(R.id.customerTextView);
        this.optionTextView         = v.findViewById(R.id.optionTextView);

        this.exchangeTextView      = v.findViewById(R.id.exchangeTextView);

        mainMoreUserNickTextView    = (TextView) v.findViewById(R.id.mainMoreUserNickTextView);
        mainMoreGenderTextView      = (TextView) v.findViewById(R.id.mainMoreGenderTextView);
        mainMoreAgeTextView         = (TextView) v.findViewById(R.id.mainMoreAgeTextView);
        mainMoreThumnailImageView   = (ImageView) v.findViewById(R.id.mainMoreThumnailImageView);
        mainMoreAleamBtn            = (LinearLayout) v.findViewById(R.id.mainMoreAleamBtn);
        mainMoreAttachBtn           = (LinearLayout) v.findViewById(R.id.mainMoreAttachBtn);
        mainProfileModifyBtn        = (LinearLayout) v.findViewById(R.id.mainProfileModifyBtn);

        morePointChargeBtn          = (RelativeLayout) v.findViewById(R.id.morePointChargeBtn);
        moreUseListBtn              = (RelativeLayout) v.findViewById(R.id.moreUseListBtn);
        moreEventBtn                = (RelativeLayout) v.findViewById(R.id.moreEventBtn);
        moreUseInfoBtn              = (RelativeLayout) v.findViewById(R.id.moreUseInfoBtn);
        moreBlackListBtn            = (RelativeLayout) v.findViewById(R.id.moreBlackListBtn);
        moreNoticeBtn               = (RelativeLayout) v.findViewById(R.id.moreNoticeBtn);
        moreCsBtn                   = (RelativeLayout) v.findViewById(R.id.moreCsBtn);
        moreSettingBtn              = (RelativeLayout) v.findViewById(R.id.moreSettingBtn);
        morePayBackBtn              = (RelativeLayout) v.findViewById(R.id.morePayBackBtn);
        mainMoreAlearmImageView     = (ImageView) v.findViewById(R.id.mainMoreAlearmImageView);

        mainMoreAleamBtn.setOnClickListener(this);
        mainMoreAttachBtn.setOnClickListener(this);
        mainProfileModifyBtn.setOnClickListener(this);
        morePointChargeBtn.setOnClickListener(this);
        moreUseListBtn.setOnClickListener(this);
        moreEventBtn.setOnClickListener(this);
        moreUseInfoBtn.setOnClickListener(this);
        moreBlackListBtn.setOnClickListener(this);
        moreNoticeBtn.setOnClickListener(this);
        moreCsBtn.setOnClickListener(this);
        moreSettingBtn.setOnClickListener(this);
        morePayBackBtn.setOnClickListener(this);

        // Clips the thumbnail to the view's outline, so the photo takes the shape of its
        // background.
        mainMoreThumnailImageView.setClipToOutline(true);

        //해외 언어 적용
        if(!MainActivity.isKorean){

            // The English labels get explicit sp sizes: 12 for the alarm label, 10 for attendance
            // and profile edit, and 13 for every list row.
            this.notiTextView.setText(getString(R.string.alarm_en));
            this.notiTextView.setTextSize(12);
            this.attendanceTextView.setText(getString(R.string.check_attendance_en));
            this.attendanceTextView.setTextSize(10);
            this.profileModifyTextView.setText(getString(R.string.profile_modify_en));
            this.profileModifyTextView.setTextSize(10);
            this.pointChargeTextView.setText(getString(R.string.point_charge_en));
            this.pointChargeTextView.setTextSize(13);
            this.usageTextView.setText(getString(R.string.use_list_en));
            this.usageTextView.setTextSize(13);
            this.eventTextView.setText(getString(R.string.event_en));
            this.eventTextView.setTextSize(13);
            this.guidanceTextView.setText(getString(R.string.use_infomation_en));
            this.guidanceTextView.setTextSize(13);
            this.blockTextView.setText(getString(R.string.black_list_en));
            this.blockTextView.setTextSize(13);
            this.noticeTextView.setText(getString(R.string.notice_en));
            this.noticeTextView.setTextSize(13);
            this.customerTextView.setText(getString(R.string.customer_en));
            this.customerTextView.setTextSize(13);
            this.optionTextView.setText(getString(R.string.setting_en));
            this.optionTextView.setTextSize(13);
            this.exchangeTextView.setText(getString(R.string.refund_apply_en));
            this.exchangeTextView.setTextSize(13);

        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running init here rather than only in onCreateView means changes made on other screens
        // (nickname, photo, alarm setting) appear when the user comes back.
        this.init();
    }

    public void init(){

        try

        {
            //유저 포인트 세팅
            if(Application.mainActivity != null){
                // Refreshes the cash or point display on the main activity first, and only when
                // that activity is set.
                Application.mainActivity.setCashOrPoint();
            }

            if(Application.userInfo == null){
                // The return stops init from dereferencing the missing userInfo below.
                Utils.restartApp(getContext());
                return;
            }

            mainMoreUserNickTextView.setText(Application.userInfo.getString("user_nick_name"));  //유저의 닉네임
            mainMoreGenderTextView.setText(Application.getUser_gender());                                                      //유저의 성별
            mainMoreAgeTextView.setText(Application.userInfo.getString("user_age")+getString(R.string.se));                                        //유저의 나이
            // A user_alarm_push of 0 shows the alarm icon; any other value, e.g. 1, shows the
            // alarm-off icon.
            mainMoreAlearmImageView.setImageResource( Application.userInfo.getInt("user_alarm_push") == 0?R.drawable.icon_alarm: R.drawable.alarm_off); //유저의 알림 상태
            String user_imgs = Application.userInfo.getString("user_imgs");

            //상품현금교환 기능은 여성 전용
            if(Application.getUser_gender().equals("남성")){
                // INVISIBLE keeps the button's space in the layout. Nothing here makes it visible
                // again, so for other gender values it keeps its layout visibility.
                morePayBackBtn.setVisibility(View.INVISIBLE);
            }

            // The NONE value means the user has no photo: a fallback image is shown. Otherwise
            // user_imgs is parsed as a JSON array and its "small" variant is loaded.
            if (Application.NONE.equals(user_imgs)) {

                //섬네일 기본 이미지를 보여준다.
                if(default_image == null){
                    // Generated from the user's number, gender and a base image name; because the
                    // result is stored in default_image, this happens at most once per fragment
                    // instance.
                    default_image = Utils.getRandomUserImage( Application.userInfo.getInt("no"), Application.userInfo.getString("user_gender"), "basic_profile_thumnail");
                }

                Glide.with(this).load(default_image).into(mainMoreThumnailImageView);
            } else {

                JSONArray user_imgs_json = new JSONArray(Application.userInfo.getString("user_imgs"));
                Glide.with(this).load(Utils.getImgType(user_imgs_json, "small")).into(mainMoreThumnailImageView);
            }

        } catch (
                JSONException e)

        {
            // A JSONException from any getString, getInt or array parse lands here, and the rest
            // of init after the failing line is skipped, so the views keep their previous values.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Fragment fragment;

        switch (v.getId()){
            case R.id.mainMoreAleamBtn:
                // The alarm task receives the icon view so that it can update the icon itself.
                new SetMyAleramAsynctask(mainMoreAlearmImageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.mainMoreAttachBtn:
                // Runs the attendance check in the background with the hosting activity as its
                // context.
                new AttendaceChkAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.mainProfileModifyBtn:
                intent = new Intent(getActivity(), ProfileModifyActivity.class);
                startActivity(intent);
                break;
            case R.id.morePointChargeBtn:
                intent = new Intent(getActivity(), InAppActivity.class);
                startActivity(intent);
                break;
            case R.id.moreUseListBtn:
                intent = new Intent(getActivity(), UseHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.moreEventBtn:
                intent = new Intent(getActivity(), BoardActivity.class);
                // One BoardActivity serves both events and notices; the "title" extra is what
                // tells them apart.
                intent.putExtra("title", getString(R.string.event));
                startActivity(intent);
                break;
            case R.id.moreUseInfoBtn:
                intent = new Intent(getActivity(), IyongActivity.class);
                startActivity(intent);
                break;
            case R.id.moreBlackListBtn:
                intent = new Intent(getActivity(), BlackListActivity.class);
                startActivity(intent);
                break;
            case R.id.moreNoticeBtn:
                intent = new Intent(getActivity(), BoardActivity.class);
                intent.putExtra("title", getString(R.string.notice));
                startActivity(intent);
                break;
            case R.id.moreCsBtn:
                // Unlike the other entries, customer service opens as a popup fragment in
                // R.id.popupLayout under its own tag, not as an activity.
                fragment = new ServiceCenterPopupFragment().newInstance();
                Application.replaceFragment(getActivity(), fragment, Application.TAG_FRAGMENT_POPUP_SERVICE_CENTER, R.id.popupLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
            case R.id.moreSettingBtn:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.morePayBackBtn:
                intent = new Intent(getActivity(), PayBackActivity.class);
                startActivity(intent);
                break;
        }
    }
}
