/*
 * Shows a title with a confirm button and an optional cancel button, and runs the action chosen by
 * the tag argument when one is pressed. A newInstance variant fills the arguments Bundle.
 * onCreateView reads tag, data, title, singleBtn and older back out and routes both buttons to
 * onClick. onClick branches first on the button id and then on tag. The data string is the per-tag
 * payload, and most actions read or write state held on app, such as the pending gift partner and
 * the open call screens. After the chosen action the alert fade-out runs and the fragment under
 * app.tagFragmentAlert is removed.
 */
package unnamed;

import kr.norlarix.R;

import android.app.Activity;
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

import kr.garsato.HeartPresent;
import kr.norlarix.CommonActivity;
import kr.norlarix.NewGirlSettingActivity;
import kr.norlarix.asynctask.AdPartnerAsynctask;
import kr.norlarix.asynctask.NewGrilSettingAsynctask;
import kr.norlarix.asynctask.PresentRequestAsynctask;
import kr.norlarix.fragment.PayBackFormFragment;
import kr.norlarix.purchases.activity.InAppActivity;

import org.json.JSONObject;

public class TwoButtonDialogFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Compared against app's tag constants in onClick to choose the action for either button.
     */
    public String tag;
    public TextView titleView;
    public Button leftButton, rightButton;
    /**
     * Payload whose meaning depends on tag: a number of points to gift, a chat passed to
     * deleteChat, a JSON message, a store URI, or the parameter for the new-girl task.
     */
    public String data;

    public boolean confirmed = false;
    /** Shown by the older screens (Application.showAlert): their lack alert and label differ. */
    public boolean older;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_two_button, container, false);

        // getString with a default returns "" when the key is absent or holds null, so tag and
        // data are never null after this, which onClick relies on for data.equals(""). Every
        // newInstance variant sets arguments, so getArguments() is non-null for fragments built
        // through them.
        tag = getArguments().getString("tag", "");
        data = getArguments().getString("data", "");
        String title = getArguments().getString("title", "");
        boolean singleBtn = getArguments().getBoolean("singleBtn", false);
        older = getArguments().getBoolean("older", false);

        titleView = view.findViewById(R.id.titleText);
        leftButton = view.findViewById(R.id.leftButton);
        rightButton = view.findViewById(R.id.rightButton);

        // Only when data equals the newbie-video marker does the confirm button show another label
        // instead of its layout text.
        if (data != null && data.equals(app.TAG_ALERT_NEWBIEW_VIDEO_DATA))
            rightButton.setText(older ? R.string.newbiewsetting : R.string.updateText);

        titleView.setText(title);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // With singleBtn the cancel button is gone, so only the rightButton branch of onClick can
        // be reached.
        if (singleBtn)
            leftButton.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Deletes the chat identified by data. On success the main chat list is reloaded with
     * loadChatList(true). On error the error text is looked up as the name of a string resource in
     * the app package and shown as a toast.
     */
    private void runInitialCheck() {
        final Activity activity = getActivity();
        app.getApiClient().deleteChat(activity, data, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult callResult) {
                app.mainActivity.loadChatList(true);
            }

            @Override
            public void onError(int code, String error) {
                int resid = activity.getResources().getIdentifier(error, "string", activity.getPackageName());
                ToastUtil.showToast(activity, activity.getString(resid));
            }
        });
    }

    /**
     * Falls back to "UNKNOWN_INSTALLER" when the package manager reports no installer or an empty
     * name. That value matches none of the names checked in onClick, so such installs go to the
     * market link.
     */
    private String getInstallerPackageName2() {
        Context context = getActivity().getApplicationContext();
        String installerPackageName = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());

        if (!TextUtils.isEmpty(installerPackageName)) {
            return installerPackageName;
        }

        return "UNKNOWN_INSTALLER";

    }

    /**
     * newInstance is an instance method that returns a fresh fragment and leaves the receiver
     * untouched. Each variant sets tag and title plus at most one extra argument; none sets older
     * or heartPresent.
     */
    public TwoButtonDialogFragment newInstance(String tag, String title) {
        TwoButtonDialogFragment mTwoButtonDialog = new TwoButtonDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", title);
        mTwoButtonDialog.setArguments(args);
        return mTwoButtonDialog;
    }

    /**
     * Only this variant stores partnerUser, which the tagAlertChatMove branch needs; without it
     * that branch returns before the alert is removed.
     */
    public TwoButtonDialogFragment newInstance(String tag, String title, UserInfo partnerUser) {
        TwoButtonDialogFragment mTwoButtonDialog = new TwoButtonDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", title);
        args.putSerializable("partnerUser", partnerUser);
        mTwoButtonDialog.setArguments(args);
        return mTwoButtonDialog;
    }

    public TwoButtonDialogFragment newInstance(String tag, String title, String data) {
        TwoButtonDialogFragment mTwoButtonDialog = new TwoButtonDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", title);
        args.putString("data", data);
        mTwoButtonDialog.setArguments(args);
        return mTwoButtonDialog;
    }

    public TwoButtonDialogFragment newInstance(String tag, String title, boolean singleBtn) {
        TwoButtonDialogFragment mTwoButtonDialog = new TwoButtonDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", title);
        args.putBoolean("singleBtn", singleBtn);
        mTwoButtonDialog.setArguments(args);
        return mTwoButtonDialog;
    }


    /**
     * Gifts Integer.valueOf(data) points to app.PRESENT_USER_NO with note app.PRESENT_ETC; for
     * example, data "100" gives 100. Data that is not a decimal integer throws
     * NumberFormatException before any request is sent.
     */
    private void submitOrder() {
        final Activity activity = requireActivity();
        app.getApiClient().presentPoint(activity, app.PRESENT_USER_NO, Integer.valueOf(data), app.PRESENT_ETC, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult callResult) {
                ApiClient.CallResult pointResult = (ApiClient.CallResult) callResult;

                app.getSession().userPoint = pointResult.point; //포인트 반영
                // The session point is set from the response's point, replacing the local balance
                // rather than subtracting from it, and is saved before the profile display is
                // refreshed.
                app.getSession().saveToPreferences(app.mainActivity);
                app.mainActivity.updateProfilePoint();

                // Checks the call screens in this fixed order and closes the point-select popup on
                // the first one that is not null, or on the main activity if none is set. Only one
                // screen is touched, even if several are set.
                if (app.newCallActivity != null) {
                    app.newCallActivity.hideOverlay();
                    app.removeFragment(app.newCallActivity, app.tagFragmentPopupPointSelect, R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);
                } else if (app.randomCallActivity != null) {
                    app.randomCallActivity.hideOverlay();
                    app.removeFragment(app.randomCallActivity, app.tagFragmentPopupPointSelect, R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);
                } else if (app.voiceCallActivity != null) {
                    app.voiceCallActivity.hideOverlay();
                    app.removeFragment(app.voiceCallActivity, app.tagFragmentPopupPointSelect, R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);
                } else if (app.callActivity != null) {
                    app.callActivity.hideOverlay();
                    app.removeFragment(app.callActivity, app.tagFragmentPopupPointSelect, R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);
                } else {
                    app.mainActivity.hideOverlay();
                    app.removeFragment(app.mainActivity, app.tagFragmentPopupPointSelect, R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);
                }

                // Reloaded with false here, unlike the true passed after a chat delete.
                app.mainActivity.loadChatList(false);
                // Resets the pending gift state so a later gift cannot reuse this partner or note.
                app.PRESENT_USER_NO = -1;
                app.PRESENT_ETC = "";
            }

            @Override
            public void onError(int code, String error) {
                int resid = activity.getResources().getIdentifier(error, "string", activity.getPackageName());
                ToastUtil.showToast(activity, activity.getString(resid));
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.leftButton) { //취소 버튼을 누를경우
            if (app.tagAlertPermission.equals(tag)) { //권한설정 팝업인경우
                // Cancel on the permission alert asks for permissions again, while confirm on it
                // ends the task.
                app.requestPermissions(getActivity());

            } else if (app.tagAlertVersion.equals(tag)) {
                System.exit(0);
            }
        } else if (id == R.id.rightButton) { //확인 버튼 눌렀을 경우
            if (app.tagAlertClose.equals(tag)) {
                System.exit(0);

            } else if (app.tagAlertPermission.equals(tag)) {
                requireActivity().finishAndRemoveTask();

            } else if (app.tagAlertLack.equals(tag)) { //부족한 포인트 밑 핫딜 충전할 경우
                if (older) { // the older screens charge on the web and tell the ad partner (TYPE=T)
                    app.mainActivity.goToWebPayment();
                    // The ad partner task gets the user number as UID in the query string; for
                    // example, user 42 yields "?TYPE=T&UID=42".
                    new AdPartnerAsynctask(getActivity(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "?TYPE=T&UID=" + app.getUser_no());
                } else
                    startActivity(new Intent(getActivity(), InAppActivity.class));

            } else if (app.tagAlertPresentPoint.equals(tag)) { //선물하기
                submitOrder();

            } else if (app.tagAlertSingleMootongjang.equals(tag) || app.tagAlertProfileModify.equals(tag)) {
                getActivity().finish();

            } else if (app.tagAlertVersion.equals(tag)) {
                // Empty data means open this app's store page; any other value is opened directly
                // as a URI, so for this tag data must hold a viewable link.
                if (data.equals("")) {

                    String installerPackageName = getInstallerPackageName2();
                    Log.d(TAG, "onClick:installerPackageName " + installerPackageName);
                    // Installers on this fixed list are sent to a store deep link with a fixed
                    // product id. Every other installer, including the fallback name, gets the
                    // market URI built from this package name.
                    if ("com.skt.skaf.A000Z00040".equals(installerPackageName) ||
                            "com.kt.om.ktpackageinstaller".equals(installerPackageName) ||
                            "com.android.ktpackageinstaller".equals(installerPackageName) ||
                            "com.kt.olleh.storefront".equals(installerPackageName) ||
                            "com.kt.olleh.istore".equals(installerPackageName) ||
                            "com.lguplus.installer".equals(installerPackageName) ||
                            "com.lguplus.appstore".equals(installerPackageName) ||
                            "android.lgt.appstore".equals(installerPackageName)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("onestore://common/product/0000748061")));
                    } else {
                        // Get package name of this application
                        String appPackageName = getActivity().getPackageName();

                        try {
                            // If no app handles the market scheme, startActivity throws
                            // ActivityNotFoundException and the same page is opened as a web URL
                            // instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                } else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));

            } else if (app.tagAlertPayBack.equals(tag)) { //구매 영수증 요청
                ((PayBackFormFragment) app.findFragment(getActivity(), app.tagFragmentPayBackForm))
                        .requestPayment();

            } else if (app.tagAlertChatDelete.equals(tag)) { //쪽지방 1개 삭제
                runInitialCheck();

            } else if (app.tagAlertChatMove.equals(tag)) { //쪽지방 이동
                UserInfo partnerUser = (UserInfo) getArguments().getSerializable("partnerUser");
                if (partnerUser == null) return;
                app.addFragment(getActivity(),
                        new ChatFragment().newInstance(partnerUser),
                        app.tagFragmentChattngMsg, R.id.main_chat_container, R.anim.anim_left_in_move_view, R.anim.anim_left_out_move_view);

            } else if (app.tagAlertChatStartPoint.equals(tag)) {
                try {
                    // The getInt and getString results are discarded. They only check that data is
                    // JSON with an int-readable to_user_no and a string msg, such as
                    // {"to_user_no":7,"msg":"hi"}; a missing or mistyped field throws and skips
                    // sendMessage.
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject.getInt("to_user_no");
                    jsonObject.getString("msg");
                    // The message is sent only when the chat fragment is visible in the main
                    // activity; otherwise the alert just closes.
                    if (app.mainActivity != null && app.isFragmentVisible(app.mainActivity, app.tagFragmentChattngMsg)) {
                        Log.d(TAG, "onClick:chatstart ");
                        ((ChatFragment) app.findFragment(app.mainActivity, app.tagFragmentChattngMsg))
                                .sendMessage();
                    }
                } catch (Exception e) {
                    // Any failure, including a JSON error, is only logged, and the alert is still
                    // removed afterwards.
                    Log.d(TAG, "onClick: " + e.getMessage());
                }

            } else if (app.TAG_ALERT_PRESENT_REQUEST.equals(tag)) {
                // Read under the argument key heartPresent, which none of the newInstance variants
                // stores.
                HeartPresent heartPresent = getArguments().getParcelable("heartPresent");
                new PresentRequestAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, heartPresent);

            } else if (app.TAG_ALERT_NEW_GIRL_SETTING.equals(tag)) {
                // data is passed unchanged as the task's only parameter.
                new NewGrilSettingAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);

            } else if (app.TAG_ALERT_NEWBIEW_VIDEO.equals(tag)) {
                startActivity(new Intent(getActivity(), NewGirlSettingActivity.class));
            }
        }

        ((CommonActivity) getActivity()).alertFadeOutAnimation();
        // Runs together with alertFadeOutAnimation above (hideOverlay on a BaseActivity) after every branch except the early return and
        // the System.exit paths.
        app.removeFragment(getActivity(), app.tagFragmentAlert, R.anim.alert_enter, R.anim.alert_exit);
    }
}
