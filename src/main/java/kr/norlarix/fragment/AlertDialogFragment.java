/*
 * Shows a one- or two-button confirmation alert whose behaviour is chosen by a tag string passed
 * in its arguments. A newInstance overload packs the tag, the message text and an optional payload
 * into the argument bundle: a data string, a gift parcel, a partner parcel or a single-button
 * flag. onCreateView reads these back into the tag and data fields and wires both buttons to
 * onClick. onClick dispatches on the button and the tag, usually by starting a background task on
 * the thread-pool executor or by starting an activity. It then fades the alert out and removes it
 * from the host under the alert fragment tag.
 */
package kr.norlarix.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kr.garsato.HeartPresent;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.NewGirlSettingActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.AdPartnerAsynctask;
import kr.norlarix.asynctask.ApplyPayBackAsynctask;
import kr.norlarix.asynctask.DeleteSelectChatAsynctask;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import kr.norlarix.asynctask.NewGrilSettingAsynctask;
import kr.norlarix.asynctask.PresentPointAsynctask;
import kr.norlarix.asynctask.PresentRequestAsynctask;
import kr.norlarix.parcelable.LiveCallInfoPB;

import org.json.JSONObject;

import unnamed.ChatFragment;

public class AlertDialogFragment extends Fragment implements View.OnClickListener{

    /**
     * Log tag for the debug lines in onClick and the installer lookup.
     */
    String TAG = "AlertDialogFragment ======================";

    TextView alertMentTextView;
    Button alertCancelBtn, alertConfirmBtn;

    /**
     * tag selects the branch in onClick; data is the payload, used as a URL, JSON text or task
     * argument depending on tag, and is read once in onCreateView.
     */
    String tag, data;
    boolean okFlag = false;

    /**
     * Each overload builds a fresh instance and stores its values under the keys "tag" and "title"
     * plus one payload key; onCreateView and onClick read exactly these keys back, so a renamed
     * key here must be renamed there too.
     */
    public AlertDialogFragment newInstance(String tag, String strTitle){
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", strTitle);

        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }


    public AlertDialogFragment newInstance(String tag, String strTitle, String data){
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", strTitle);
        args.putString("data", data);
        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }

    /**
     * The heartPresent parcel is read only by the present-request confirm branch, which hands it
     * to its task.
     */
    public AlertDialogFragment newInstance(String tag, String strTitle, HeartPresent heartPresent){
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", strTitle);
        args.putParcelable("heartPresent", heartPresent);
        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }


    /**
     * The partnerUser parcel is read only by the chat-move confirm branch, which returns early
     * when it is absent.
     */
    public AlertDialogFragment newInstance(String tag, String strTitle, LiveCallInfoPB partnerUser){
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", strTitle);
        args.putParcelable("partnerUser", partnerUser);
        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }

    /**
     * singleBtn true hides the cancel button, leaving confirm as the only choice.
     */
    public AlertDialogFragment newInstance(String tag, String strTitle, boolean singleBtn){
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", strTitle);
        args.putBoolean("singleBtn", singleBtn);

        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }

    public AlertDialogFragment newInstance(String tag, String strTitle, boolean singleBtn, String data){
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", strTitle);
        args.putBoolean("singleBtn", singleBtn);
        args.putString("data", data);

        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_alert, container, false);

        // getString with a default yields "" when a key is missing, so tag and data are never null
        // here; for example the two-argument overload leaves data as "", which makes the version
        // branch look up the installer.
        this.tag = getArguments().getString("tag", "");
        this.data = getArguments().getString("data", "");
        String strTitle = getArguments().getString("title", "");
        boolean singleBtn = getArguments().getBoolean("singleBtn", false);


        alertMentTextView = (TextView)view.findViewById(R.id.alertMentTextView);
        alertCancelBtn = (Button)view.findViewById(R.id.alertCancelBtn);
        alertConfirmBtn = (Button)view.findViewById(R.id.alertConfirmBtn);

        // Only the confirm label changes for this data value; what confirm does is still decided
        // by tag.
        if(data != null && data.equals(Application.TAG_ALERT_NEWBIEW_VIDEO_DATA))
            alertConfirmBtn.setText(R.string.newbiewsetting);

        alertMentTextView.setText(strTitle);
        alertCancelBtn.setOnClickListener(this);
        alertConfirmBtn.setOnClickListener(this);

        // GONE removes the cancel button from layout rather than just hiding it, so the confirm
        // button is the only control laid out.
        if(singleBtn)
            alertCancelBtn.setVisibility(View.GONE);

       return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alertCancelBtn:
                // Cancel on the permission alert runs the permission check again, and on the
                // version alert it ends the process; any other tag falls through to plain
                // dismissal.
                if(Application.TAG_ALERT_PERMISSION.equals(tag)){
                    Application.chkPermission(getActivity());
                }else if(Application.TAG_ALERT_VERSION.equals(tag)){
                    System.exit(0);
                }else if(Application.TAG_ALERT_PRESENT_REQUEST.equals(tag)){

                }
                break;
            case R.id.alertConfirmBtn:
                // Confirm on the close alert ends the process, so the dismissal code below is
                // never reached for it.
                if(Application.TAG_ALERT_CLOSE.equals(tag)){
                    System.exit(0);
                }else if(Application.TAG_ALERT_LACK.equals(tag)){
                    // Needs Application.mainActivity to be set; it opens the payment page, then
                    // sends an ad-partner request whose query carries type T and the current user
                    // number.
                    Application.mainActivity.goToWebPayment();
                    (new AdPartnerAsynctask(getActivity(), true)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"?TYPE=T&UID=" + Application.getUser_no()});
                }else if(Application.TAG_ALERT_PRESENT_POINT.equals(tag)){
                    (new PresentPointAsynctask(getActivity())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{data});
                }else if(Application.TAG_ALERT_SINGLE_MOOTONGJANG.equals(tag) || Application.TAG_ALERT_PROFILE_MODIFY.equals(tag)){
                    getActivity().finish();
                }else if(Application.TAG_ALERT_VERSION.equals(tag)){

                    // An empty data string means the store is chosen from the installer package; a
                    // non-empty one is opened directly as a view URI.
                    if(data.equals("")) {
                        String installerName = getInstallerPackageName();
                        Log.d(TAG, "onClick:installerPackageName " + installerName);
                        // A match with any of these installer package names opens the store deep
                        // link below instead of the market link; the placeholder from
                        // getInstallerPackageName never matches.
                        if(	"com.skt.skaf.A000Z00040".equals(installerName) ||  // Tstore

                                "com.kt.om.ktpackageinstaller".equals(installerName) || // KtStore
                                "com.android.ktpackageinstaller".equals(installerName) || // KTstore
                                "com.kt.olleh.storefront".equals(installerName) || // KT Store - 통합 OLLEH마켓


                                "com.kt.olleh.istore".equals(installerName) || // 구버전누적

                                "com.lguplus.installer".equals(installerName) || // UPLUS 스토어

                                "com.lguplus.appstore".equals(installerName) ||
                                "android.lgt.appstore".equals(installerName)
                                ) {

                            Intent onestore = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("onestore://common/product/0000748061"));
                            startActivity(onestore);

                        } else {

                            String appPackageName = getActivity().getPackageName(); // app의 패키지명이 리턴됩니다.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                //  구글마켓이 탑재된 단말에서는 아래의 코드가 필요없지만 중국 및 국외에서는
                                //  위의 코드실행 시 오류가 발생하며 웹 페이지 버전의 구글마켓이 열려지도록 해주는 코드입니다.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
                    }
                }else if(Application.TAG_ALERT_PAY_BACK.equals(tag)){// 환급신청
                    (new ApplyPayBackAsynctask(getActivity())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{data});
                }else if(Application.TAG_ALERT_CHAT_DELETE.equals(tag)){ // 톡톡 삭제

                    (new DeleteSelectChatAsynctask(getActivity())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{data});
                }else if(Application.TAG_ALERT_CHAT_MOVE.equals(tag)){// 톡톡 전환

                    // The parcel exists only when the partner overload built this alert; if it is
                    // null the return skips the dismissal, so the alert stays on screen.
                    LiveCallInfoPB partnerUser = getArguments().getParcelable("partnerUser");

                    if(partnerUser == null)
                        return;

                    // The task receives the constant 1 and the partner's user number as its
                    // arguments.
                    new GetLiveInfoAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, partnerUser.getUser_no()); // opens the chat
                }else if(Application.TAG_ALERT_CHAT_START_POINT.equals(tag)){
                    // data must be JSON holding an int "to_user_no" and a string "msg"; a parse
                    // error, or a failed ChatFragment cast, is logged and swallowed, and the alert
                    // is still dismissed.
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int partnerUserNo = jsonObject.getInt("to_user_no");
                        String msg = jsonObject.getString("msg");

                        if(Application.mainActivity != null) {
                            // sendMessage is called only when the chat-message fragment is visible
                            // on the main activity; otherwise the branch only parses the JSON.
                            if(Application.getFragmentVisible(Application.mainActivity, Application.TAG_FRAGMENT_CHATING_MSG)){
                                Log.d(TAG, "onClick:chatstart ");
                                ((ChatFragment)Application.getFragment(Application.mainActivity, Application.TAG_FRAGMENT_CHATING_MSG)).sendMessage();
                            }
                        }
                    }catch (Exception e){
                        Log.d(TAG, "onClick: " + e.getMessage());
                    }
                }else if(Application.TAG_ALERT_PRESENT_REQUEST.equals(tag)){
                    // The parcel is passed on as read; it is null when this alert was not built
                    // with the heartPresent overload.
                    HeartPresent heartPresent = getArguments().getParcelable("heartPresent");
                    (new PresentRequestAsynctask(getActivity())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, heartPresent);
                }else if(Application.TAG_ALERT_NEW_GIRL_SETTING.equals(tag)){
                    (new NewGrilSettingAsynctask(getActivity())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{data});

                }else if(Application.TAG_ALERT_NEWBIEW_VIDEO.equals(tag)) {
                    startActivity(new Intent(getActivity(), NewGirlSettingActivity.class));
                }

                break;
        }

        ((CommonActivity)getActivity()).alertFadeOutAnimation();
        // Reached after every branch except the early return for a missing partner; the cast above
        // requires the host to be a CommonActivity.
        Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_ALERT, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
    }

    /**
     * Returns the installer package name, or the "UNKNOWN_INSTALLER" placeholder when the platform
     * reports null or empty, so callers always receive a non-empty string.
     */
    private String getInstallerPackageName() {
        Context context = getActivity().getApplicationContext();
        String pkgName = context.getApplicationContext().getPackageName();
        String installer = context.getPackageManager().getInstallerPackageName(pkgName);

        if (!TextUtils.isEmpty(installer))
            return installer;

        return "UNKNOWN_INSTALLER";
    }

}
