/*
 * Shows a one-to-one chat with the partner passed in as a LiveCallInfoPB, loads the message list
 * in the background and sends new messages, translating them through the Google Translate REST
 * client when the two sides' languages call for it. onCreateView reads the partner's data and the
 * signed-in user's part time and gender from Application.userInfo, binds the views and starts the
 * first list load. setChatMsgList stores the latest list in ChatList, which the send, delete and
 * first-chat checks then read. A send goes from onClick either to the point-charging firstChatSend
 * path or to checkUserLanguage, which picks noTranslationSend or translationSend. All buttons
 * share one click timestamp for debouncing.
 */
package kr.norlarix.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.garsato.ChatDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.R;
import kr.norlarix.adapter.ChatMSGListAdapter;
import kr.norlarix.asynctask.BlackListAsynctask;
import kr.norlarix.asynctask.ChatDeleteAsynctask;
import kr.norlarix.asynctask.ChatMsgListAsynctask;
import kr.norlarix.asynctask.ChatSendAsynctask;
import kr.norlarix.asynctask.GetUserInfoAsynctask;
import kr.norlarix.network.GoogleTranslateClient;
import kr.norlarix.parcelable.LiveCallInfoPB;
import kr.norlarix.util.Utils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatingMSGFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    String TAG = "ChatingMSGFragment ==============================";

    ImageButton chatContentBackBtn;

    TextView chatContentNicknameTextView,
            chatContentGYTextView;
    LinearLayout chatContentReportBtn,
            chatContentBlockBtn,
            chatContentPresentBtn,
            chatContentVideoCallBtn,
            chatContentMSGDeleteBtn;
    ListView chatMsgListView;

    ImageButton chatMsgSendBtn;
    EditText chatMsgEditText;

    ChatMSGListAdapter chatAdapter;

    int partnerPartTime, userPartTime;
    /**
     * Set from the partner's newbie time window in onStart; it is reset to false each time the
     * view is created.
     */
    private boolean isNewbiewActive;
    String partnerNewbiewTime, partnerLanguage;
    /**
     * Two-character hour strings cut from the newbie time by checkNewbiewActive, kept after each
     * call.
     */
    String _startTime, _endTime;

    public int partner_no;

    SwipeRefreshLayout chatSwipeRefreshLayout;

    TextView presentTextView,
            callTxt,
            deleteTextView,
            reportTextView,
            blockTextView,
            warningTextView;
    /**
     * Last list handed to setChatMsgList; null until the first call, so the delete and send paths
     * test for null before using it.
     */
    private ArrayList<ChatDTO> ChatList;
    private boolean isNeededTranslation;


    // 더블클릭 방지
    // Preventing multiple clicks, using threshold of 1.5 seconds
    private static final long MIN_CLICK_INTERVAL = 1500;
    /**
     * Elapsed-realtime of the last accepted click; rejected clicks do not move it.
     */
    private long mLastClickTime = 0;
    LiveCallInfoPB pb;
    /**
     * message holds the text being sent, so the send helpers read it instead of the EditText;
     * userGender stays null if userInfo lacks it.
     */
    String message,userGender;

    public ChatingMSGFragment() {

    }

    /**
     * Instance method that builds a fresh fragment and stores the partner info under "pb";
     * onCreateView reads it back and fails if it is missing.
     */
    public ChatingMSGFragment newInstance(LiveCallInfoPB pb) {
        ChatingMSGFragment fragment = new ChatingMSGFragment();

        Bundle args = new Bundle();

        args.putParcelable("pb", pb);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Needs the "pb" argument and Application.userInfo; without userInfo the app is restarted
     * instead of loading the user's part time and gender.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_chating_msg, container, false);

        isNewbiewActive = false;

        pb = getArguments().getParcelable("pb");
        partner_no = pb.getUser_no();
        partnerPartTime = pb.getUser_part_time();
        String hisNick = pb.getUser_nick_name();
        String hisGender = pb.getUser_gender();
        int hisAge = pb.getUser_age();

        partnerNewbiewTime = pb.getUser_newbie_time();

        partnerLanguage = pb.getLanguage_code();
        userPartTime = 0;
        if (Application.userInfo != null) {
            try {
                userPartTime = Application.userInfo.getInt("user_part_time");
                userGender = Application.userInfo.getString("user_gender");
                Log.d(TAG, "onCreateView: " + userPartTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Utils.restartApp(getContext());
        }
        Log.d(TAG, "onCreateView: partnerLanguage" + partnerLanguage);
        Log.d(TAG, "onCreateView: partnerLanguage" + Locale.getDefault().getLanguage());
        // Translation is flagged whenever the partner's language code differs from the device
        // default, e.g. partner "en" on a "ko" device; the adapter gets this flag.
        if (partnerLanguage.equals(Locale.getDefault().getLanguage())) {
            isNeededTranslation = false;
        } else {
            isNeededTranslation = "ko".equals(new Locale("ko").getLanguage());
        }
        String hisProfileThumImg = Utils.getRandomUserImage(partner_no, hisGender, "basic_profile_thumnail");

        warningTextView = (TextView) view.findViewById(R.id.warningTextView);
        deleteTextView = (TextView) view.findViewById(R.id.deleteTextView);
        reportTextView = (TextView) view.findViewById(R.id.reportTextView);
        blockTextView = (TextView) view.findViewById(R.id.blockTextView);
        presentTextView = (TextView) view.findViewById(R.id.presentTextView);
        callTxt = (TextView) view.findViewById(R.id.callTxt);

        chatContentBackBtn = (ImageButton) view.findViewById(R.id.chatContentBackBtn);
        chatContentNicknameTextView = (TextView) view.findViewById(R.id.chatContentNicknameTextView);
        chatContentGYTextView = (TextView) view.findViewById(R.id.chatContentGYTextView);
        chatContentReportBtn = (LinearLayout) view.findViewById(R.id.chatContentReportBtn);
        chatContentBlockBtn = (LinearLayout) view.findViewById(R.id.chatContentBlockBtn);
        chatContentPresentBtn = (LinearLayout) view.findViewById(R.id.chatContentPresentBtn);
        chatContentVideoCallBtn = (LinearLayout) view.findViewById(R.id.chatContentVideoCallBtn);
        chatContentMSGDeleteBtn = (LinearLayout) view.findViewById(R.id.chatContentMSGDeleteBtn);
        chatMsgListView = (ListView) view.findViewById(R.id.chatMsgListView);

        chatMsgSendBtn = (ImageButton) view.findViewById(R.id.chatMsgSendBtn);
        chatMsgEditText = (EditText) view.findViewById(R.id.chatMsgEditText);

        chatSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.chatSwipeRefreshLayout);

        chatContentReportBtn.setOnClickListener(this);
        chatContentBlockBtn.setOnClickListener(this);
        chatContentPresentBtn.setOnClickListener(this);
        chatContentVideoCallBtn.setOnClickListener(this);
        chatContentMSGDeleteBtn.setOnClickListener(this);
        chatMsgSendBtn.setOnClickListener(this);
        chatContentBackBtn.setOnClickListener(this);

        // Labels default to the Korean resources; only non-Korean users get the English strings
        // and the smaller 11sp text.
        if (!MainActivity.isKorean) {
            warningTextView.setText(getString(R.string.chat_msg_warning_en));
            presentTextView.setText(getString(R.string.present_go_en));
            callTxt.setText(getString(R.string.video_en));
            callTxt.setTextSize(11);
            deleteTextView.setText(getString(R.string.msg_delete_en));
            deleteTextView.setTextSize(11);
            reportTextView.setText(getString(R.string.report_en));
            reportTextView.setTextSize(11);
            blockTextView.setText(getString(R.string.block_en));
            blockTextView.setTextSize(11);
        }

        // The present button is hidden for every partner, so the partner_no 1 check below only
        // changes the video call button.
        chatContentPresentBtn.setVisibility(View.GONE);
        // A partner part time of 3 relabels the call button as a voice call.
        if (partnerPartTime==3){
            if (MainActivity.isKorean){
                callTxt.setText(R.string.voiceting);
            } else {
                callTxt.setText(R.string.voiceting_en);
            }
        }
        if (partner_no==1){
            chatContentPresentBtn.setVisibility(View.GONE);
            chatContentVideoCallBtn.setVisibility(View.GONE);
        }

        chatContentNicknameTextView.setText(hisNick);
        chatContentGYTextView.setText("(" + hisGender + "/" + hisAge + getString(R.string.se) + ")");

        chatSwipeRefreshLayout.setOnRefreshListener(this);

        chatAdapter = new ChatMSGListAdapter(getActivity(), new ArrayList<ChatDTO>(), hisProfileThumImg, isNeededTranslation);

        chatMsgListView.setAdapter(chatAdapter);

        // Search and Done actions on the keyboard are consumed and do nothing, so only the send
        // button sends a message.
        chatMsgEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {

                    return true;
                }
                return false;
            }
        });

        // The adapter starts empty; the background task fetches the messages for this partner.
        new ChatMsgListAsynctask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] {partner_no});

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new GetUserInfoAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStart() {
        super.onStart();

        // 뉴비유 활성화 여부
        isNewbiewActive = checkNewbiewActive(partnerNewbiewTime);
    }

    /**
     * When the main fragment at index 0 is a visible MainVideoCallFragment, the activity's
     * floating view is shown again while this chat is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        MainVideoCallFragment fragment = (MainVideoCallFragment) ((MainActivity) getActivity()).getMainFragment(0);
        if(fragment != null){
            if (fragment.getUserVisibleHint()){
                ((MainActivity) getActivity()).setFloatingVisible(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");

    }




    /**
     * Expects time as four hour digits, start then end, e.g. "0918"; null, the text "null" and the
     * empty string all give false, and input whose first two characters are not digits makes
     * parseInt throw.
     */
    public boolean checkNewbiewActive(String time) {
        if (time == null){
            return false;
        }

        if (!time.equals("null")) {
            if (time.equals("")) {
                return false;
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("HH");

                Date today = new Date();
                String _currentHour = sdf.format(today);
                if (_currentHour.equals("")) {
                    return false;
                }
                int currentHour = Integer.parseInt(_currentHour);

                // For "0918" start is 9 and end is 18, so the window holds at hour 13 but not at
                // hour 18, because the end hour is exclusive.
                _startTime = time.substring(0, 2);
                _endTime = time.substring(2);
                int startTime = Integer.parseInt(_startTime);
                int endTime = Integer.parseInt(_endTime);

                if (startTime <= currentHour && currentHour < endTime) {
                    return true; /*뉴비유 시간 체크 정상 */
                }
            }
        }
        return false;
    }

    /**
     * The spinner is stopped at once rather than after the list arrives; the reload runs on the
     * thread pool.
     */
    @Override
    public void onRefresh() {
        new ChatMsgListAsynctask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] {partner_no});

        chatSwipeRefreshLayout.setRefreshing(false);
    }

    public void msgEditEmpty() {
        chatMsgEditText.setText("");
    }


    /**
     * The list is kept by reference and shared with the adapter, so later sends and deletes see
     * exactly what is displayed.
     */
    public void setChatMsgList(ArrayList<ChatDTO> ChatList) {
        Log.d(TAG, "setChatMsgList:채팅 메세지 개수 " + ChatList.size());

        this.ChatList = new ArrayList<>();
        this.ChatList = ChatList;
        chatAdapter.setItems(ChatList);

        // With three or more messages the list jumps to the last row; with one or two it stays at
        // the top.
        if (ChatList.size()>2){
            // 가장 하단의 아이템으로 이동
            chatMsgListView.setSelection(chatAdapter.getCount() - 1);
        }
    }

    /**
     * The first message costs points: below 50 user_point the shortage alert is shown and nothing
     * is sent.
     */
    private void firstChatSend(){
        try {
            // A missing user_point raises JSONException, which is only logged, so the start alert
            // is still shown.
            if (Application.userInfo.getInt("user_point") < 50) {
                Application.showAlert(getActivity(), Application.TAG_ALERT_LACK, getActivity().getString(R.string.show_me_the_point_chat));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The start-point alert receives partner number, text and current row count as a JSON
        // string to act on when confirmed.
        try {
            JSONObject data = new JSONObject();

            data.put("to_user_no", partner_no);
            data.put("msg", message);
            data.put("msg_cnt", chatMsgListView.getAdapter().getCount());

            Application.showAlert(getActivity(), Application.TAG_ALERT_CHAT_START_POINT, getString(R.string.chatting_start_title), data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the send path from the device language and partnerLanguage: both "ko" sends as is;
     * partner "ko" with another device language translates en to ko; device "ko" with another
     * partner language translates ko to en; neither "ko" sends untranslated.
     */
    public void checkUserLanguage() {
        // 만약 한국어라면 번역없이 채팅을 진행한다.
        String userLang = Locale.getDefault().getLanguage();

        Log.d(TAG, "checkUserLanguage: ");
        JSONObject data = new JSONObject();
        try {
            data.put("to_user_no", partner_no);
            data.put("msg", message);
            data.put("msg_cnt", chatMsgListView.getAdapter().getCount());
            if ("ko".equals(new Locale("ko").getLanguage())) {
                // 기본 언어가 한국어인경우
                if (userLang.equals(new Locale("ko").getLanguage()) || partnerLanguage.equals("ko")) {
                    // 둘다 한국어 이거나 둘중에 하나가 한국어인경우
                    if (partnerLanguage.equals("ko")) {
                        if (userLang.equals(new Locale("ko").getLanguage())) {
                            noTranslationSend();
                        } else {
                            translationSend("en", "ko");
                        }
                    } else {
                        translationSend("ko", "en");
                    }
                } else {
                    noTranslationSend();
                }
            } else {
                noTranslationSend();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 번역 없이 전송 하기
    public void noTranslationSend(){
        // Sends partner_no as a string plus the raw message; SERIAL_EXECUTOR keeps sends in the
        // order they are started.
        Log.d(TAG, "CHATTEST onResponse:noTranslationSend");
        new ChatSendAsynctask(getActivity()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, ""+partner_no, message);
    }


    // 번역 후 전송
    public void translationSend(String from,String to){
        Log.d(TAG, "CHATTEST onResponse:translationSend");
        // The activity is captured now so loading can still be removed in the callback after the
        // fragment has detached.
        final CommonActivity loadingActivity = (CommonActivity) getActivity();
        loadingActivity.nowLoading();
        // Copies message so a later send cannot change the text this callback posts.
        final String oriText = message;
        Call<ResponseBody> call = GoogleTranslateClient.retrofitClient.googleTranslateAPI.translate(getString(R.string.google_api_key), from, to, oriText);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // If the fragment has detached, only the loading overlay is cleared and nothing is
                // sent.
                if (getActivity() == null) {
                    loadingActivity.removeLoading();
                    return;
                }


                // The body is read as data.translations[0].translatedText, and both the original
                // and translated text are sent.
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "CHATTEST onResponse:200");
                    try {
                        JSONObject result = new JSONObject(response.body().string());
                        JSONObject data = result.getJSONObject("data");
                        JSONArray trans = data.getJSONArray("translations");
                        JSONObject trans_obj = (JSONObject) trans.get(0);
                        String translatedText = trans_obj.getString("translatedText");

                        new ChatSendAsynctask(getActivity()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, ""+partner_no,oriText, translatedText);
                    } catch (JSONException | IOException e) {
                        // On a parse or read error, a non-success code or a network failure, the
                        // message falls back to an untranslated send and loading is removed.
                        e.printStackTrace();
                        noTranslationSend();
                        ((CommonActivity)getActivity()).removeLoading();
                    }
                } else {
                    Log.d(TAG, "CHATTEST onResponse:400,500");
                    noTranslationSend();
                    ((CommonActivity)getActivity()).removeLoading();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "CHATTEST onResponse:FAIL");
                if (getActivity() == null) {
                    loadingActivity.removeLoading();
                    return;
                }
                noTranslationSend();
                ((CommonActivity)getActivity()).removeLoading();
            }
        });
    }

    /**
     * Any click within 1500 ms of the last accepted one is ignored, e.g. clicks at 10000 and 11200
     * ms: the second is dropped since 1200 < 1500.
     */
    @Override
    public void onClick(View v) {
        // 중복 클릭 방지
        if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.chatContentBackBtn:

                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_CHATING_MSG, R.anim.anim_left_in_back_btn_move_view, R.anim.anim_left_out_back_btn_move_view);

                break;

            case R.id.chatContentReportBtn:
                ((CommonActivity) getActivity()).alertFadeInAnimation();
                Application.replaceFragment(getActivity(), new ReportPopupFragment().newInstance(partner_no), Application.TAG_FRAGMENT_POPUP_REPORT, R.id.alertFragmentLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;

            case R.id.chatContentBlockBtn:
                new BlackListAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{partner_no});
                break;
            case R.id.chatContentMSGDeleteBtn:
                // Returning here leaves the switch and skips the delete task when there are no
                // messages.
                if (ChatList == null || ChatList.size() == 0){
                    // 사용자가 대화한 메세지가 없으면 종료
                    return;
                }
                new ChatDeleteAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{partner_no});
                break;

            case R.id.chatContentPresentBtn:
                Application.PRESENT_USER_NO=partner_no;
                Application.PRESENT_ETC="CHATING";
                ((CommonActivity) getActivity()).popupFadeInAnimation();
                Application.replaceFragment(getActivity(), new PointSelectPopupFragment().newInstance(), Application.TAG_FRAGMENT_POPUP_POINT_SELECT, R.id.popupLayout, R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);
                break;

            case R.id.chatContentVideoCallBtn:
                // A user part time of 3 cannot video call; an alert is shown and no popup opens.
                if (userPartTime == 3) {
                    Application.showAlert(Application.mainActivity, Application.TAG_ALERT_NEWBIEW_VIDEO, getActivity().getString(R.string.cannot_do_videocall), Application.TAG_ALERT_NEWBIEW_VIDEO_DATA);
                    return;
                }
                ((CommonActivity) getActivity()).popupFadeInAnimation();
                Application.replaceFragment(getActivity(), new LiveInfoPopupFragment().newInstance(pb,true), Application.TAG_FRAGMENT_POPUP_LIVE_INFO, R.id.popupLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);

                break;

            case R.id.chatMsgSendBtn:

                // Only the exact empty string is rejected; text of just spaces is still sent.
                if ("".equals(chatMsgEditText.getText().toString())) {
                    Utils.makeToast(getActivity(), getString(R.string.msg_empty));
                    return;
                }
                message = chatMsgEditText.getText().toString();
                //채팅목록이 없으면
                if (userGender.equals("남성")) {
                    // For users whose gender is "남성", an absent or empty chat list goes straight
                    // to the paid first-chat path.
                    if (ChatList == null || ChatList.size()==0){
                        //에러이므로 50포인트 결제이벤트
                        firstChatSend();
                        return;
                    }
                }

                // Reaching the else branch means the user is not "남성" or the chat already holds a
                // real message, so the normal language-based send runs.
                if (userGender.equals("남성") && checkFristChat()) {
                    firstChatSend();
                    return;
                } else {
                    //채팅을 한번이라도 해서 하얀말풍선을 추가 할수 없다면 기존의 방식을 이용한다.
                    checkUserLanguage();
                }
                break;

        }
    }

    //남성인사람이 채팅 보낸 가장 첫채팅인지 확인하는 함수
    private boolean checkFristChat(){
        // Counts messages that are one of the five call notice texts; true when every message is
        // one, e.g. three messages with two notices gives false, and an empty list gives true.
        int checkCount = 0;
        for (ChatDTO chatDTO : ChatList) {
            String mChatText = chatDTO.getChat_text();
            if (mChatText.equals(getString(R.string.video_call_chat_message)) ||
                    mChatText.equals(getString(R.string.video_call_chat_vacant_message)) ||
                    mChatText.equals(getString(R.string.voice_call_chat_message)) ||
                    mChatText.equals(getString(R.string.voice_call_chat_vacant_message)) ||
                    mChatText.equals(getString(R.string.ramdom_call_chat_vacant_message))
            ) {
                checkCount += 1;
            }
        }
        return ChatList.size()==checkCount;
    }
}
