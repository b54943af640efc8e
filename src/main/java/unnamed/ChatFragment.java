/*
 * One-to-one chat screen for the partner passed in the arguments under "pb". onCreateView reads
 * the partner and the session user, marks the window secure until onDestroy, binds the header,
 * menu and chat views to this click listener, attaches an empty message adapter and shows a notice
 * that closes itself after five seconds. On every resume the chat is reloaded, and new lists come
 * in through updateMessageList and showMessages, which keep them in messages. A send click either
 * routes through the point-gated start prompt in sendChatMessage or goes to sendMessage, which may
 * translate the text before sendMessageRequest posts it. messages stays null until the first list
 * is shown.
 */
package unnamed;

import kr.norlarix.R;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import kr.norlarix.adapter.ChatMSGListAdapter;
import kr.norlarix.network.GoogleTranslateClient;
import kr.norlarix.fragment.ReportPopupFragment;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 1:1 채팅
 */

public class ChatFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public TextView nicknameView;
    public TextView statusView;
    public TextView scoreView;
    public TextView countView;
    public TextView levelView;
    public TextView genderView;
    public ImageButton backButton;

    // Profile
    public TextView nameView;
    public TextView infoView;

    // Menu
    public LinearLayout profileLayout;
    public LinearLayout followLayout;
    public LinearLayout chatLayout;
    public LinearLayout reportLayout;
    public LinearLayout deleteLayout;

    // Chat
    public UserInfo partner;
    /**
     * Partner's user number, used for every chat request, block and report from this screen.
     */
    public int partnerNo;
    public int partnerType;
    /**
     * Partner's language code, set to "ko" when the partner gives none; sendMessage compares it
     * with the device language to decide on translation.
     */
    public String language;
    /**
     * Passed to the message adapter when it is created.
     */
    public boolean korean;
    public ChatMSGListAdapter adapter;
    /**
     * Null until showMessages runs, so every reader here checks it or runs after such a check.
     */
    public ArrayList messages;
    public ListView messageList;
    public SwipeRefreshLayout refreshLayout;
    public ImageButton sendButton;
    public EditText messageInput;
    /**
     * Taken from the input field on each send click and read by sendChatMessage and sendMessage.
     */
    public String messageText;
    public int myNo;
    public String myGender;
    /**
     * Holds the partner's userNewbieTime, which isWithinTimeRange reads as two hour fields.
     */
    public String birthday;
    public boolean inTimeRange;
    /**
     * Time of the last accepted click, on the elapsedRealtime clock, used for the one-second click
     * filter.
     */
    public long lastClickTime;
    public String startHour;
    public String endHour;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // FLAG_SECURE blocks screenshots of this window while the chat is open; onDestroy clears
        // it again.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        inTimeRange = false;

        // intent 값 가져오기
        partner = (UserInfo) requireArguments().getSerializable("pb");

        // intent 값 셋팅
        partnerNo = partner.userNo;
        partnerType = partner.userPartTime;
        final String nickname = partner.userNickName;
        String gender = partner.userGender;
        int age = partner.userAge;
        birthday = partner.userNewbieTime;
        language = partner.userLanguageCode;

        if (TextUtils.isEmpty(language))
            language = "ko";

        // Without a logged-in user, myNo stays 0, myGender is left unset and a login redirect
        // starts, but the view is still built.
        myNo = 0;
        if (appContext.getSession().userNo > 0) {
            myNo = appContext.getSession().userNo;
            myGender = appContext.getSession().userGender;
        }
        else {
            ToastUtil.redirectToLogin(getContext());
        }
        // The result is false when the partner's language equals the device language; in every
        // other case the last comparison is between two locales that both report "ko", so the
        // result is true.
        if (language == null)
            korean = false;
        else if (language.equals(Locale.getDefault().getLanguage()))
            korean = false;
        else
            korean = Locale.KOREAN.getLanguage().equals(new Locale("ko").getLanguage());

        final String imageUrl = ToastUtil.getProfileImageUrl(requireActivity(), partnerNo, gender, "basic_profile_thumnail");

        // 변수 셋팅
        nicknameView = (TextView) view.findViewById(R.id.nickname_label);
        statusView = (TextView) view.findViewById(R.id.status_label);
        scoreView = (TextView) view.findViewById(R.id.score_label);
        countView = (TextView) view.findViewById(R.id.count_label);
        levelView = (TextView) view.findViewById(R.id.level_label);
        genderView = (TextView) view.findViewById(R.id.gender_label);
        backButton = (ImageButton) view.findViewById(R.id.back_button);

        // Profile
        nameView = (TextView) view.findViewById(R.id.name_text);
        infoView = (TextView) view.findViewById(R.id.info_text);

        // Menu
        profileLayout = (LinearLayout) view.findViewById(R.id.profile_layout);
        followLayout = (LinearLayout) view.findViewById(R.id.follow_layout);
        chatLayout = (LinearLayout) view.findViewById(R.id.chat_layout);
        reportLayout = (LinearLayout) view.findViewById(R.id.report_layout);
        deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);

        // Chat
        messageList = (ListView) view.findViewById(R.id.message_list);
        sendButton = (ImageButton) view.findViewById(R.id.send_button);
        messageInput = (EditText) view.findViewById(R.id.message_input);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        profileLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // set view data
        if (!ToastUtil.isKorean())
        {
            nicknameView.setText(getString(R.string.label_nickname));
            levelView.setText(getString(R.string.label_level));
            genderView.setText(getString(R.string.label_gender));
            genderView.setTextSize(11);
            statusView.setText(getString(R.string.label_status));
            statusView.setTextSize(11);
            scoreView.setText(getString(R.string.label_score));
            scoreView.setTextSize(11);
            countView.setText(getString(R.string.label_count));
            countView.setTextSize(11);
        }

        // A partner whose gender string equals the paid-chat value gets no chat entry.
        if (getString(R.string.gender_paid_chat).equals(gender))
            chatLayout.setVisibility(View.GONE);
        // For partner type 3 the gender label shows a part-time label instead; the else belongs to
        // the inner language test.
        if (partnerType == 3)
            if (ToastUtil.isKorean())
                genderView.setText(R.string.label_part_time);
            else
                genderView.setText(R.string.label_part_time_localized);

        // Partner number 1 has neither a chat entry nor a report entry.
        if (partnerNo == 1) {
            chatLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
        }

        nameView.setText(nickname);
        // For gender "F" and age 25 this shows "(F/25", the age suffix string, then ")".
        infoView.setText("(" + gender + "/" + age + getString(R.string.age_suffix) + ")");

        refreshLayout.setOnRefreshListener(this);

        // Setup chat view & key listener
        adapter = new ChatMSGListAdapter(requireActivity(), new ArrayList(), imageUrl, korean);
        messageList.setAdapter(adapter);
        // Returning true for DONE and SEARCH consumes those keyboard actions, so they close
        // nothing and send nothing; only the send button sends.
        messageInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_SEARCH) {
                handled = true;
            }
            return handled;
        });

            // The notice can't be dismissed by back or outside touches, only by OK or the timer.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
            alertDialogBuilder
                    .setMessage(R.string.chat_notice);

            // Both closing paths cancel the timer so its scheduled task and thread stop.
            final Timer timer = new Timer();
            alertDialogBuilder.setPositiveButton(getString(R.string.ok),
                    (dialog, id) -> {
                        dialog.dismiss();
                        timer.cancel();
                    });

            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            // close the notice automatically after five seconds
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                    timer.cancel();
                }
            }, 5000);

        return view;
    }

        @Override
        public void onDestroy() {
            super.onDestroy();
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Throws at once if the application context was not set, before any request is made.
            Objects.requireNonNull(appContext);
            // Reloads the conversation and the user info each time the screen returns to the
            // front.
            refreshChat();
            appContext.getApiClient().loadUserInfo(requireActivity());
        }

        @Override
        public void onStart() {
            super.onStart();
            // Recomputed on every start, since the result depends on the current hour.
            inTimeRange = isWithinTimeRange(birthday);
        }

        /**
         * Counts messages whose text equals one of five automatic message strings and returns true
         * when every message is one of them; an empty list also gives true (0 equals 0). The send
         * path reaches it only after messages is known to be non-null.
         */
        public final boolean hasOnlyIgnoredMessages()
        {
            int ignoredNum = 0;

            for (Object chat : messages) {
                String text = ((ChatInfo) chat).chatText;
                if (text.equals(getString(R.string.auto_message_greeting)) ||
                        text.equals(getString(R.string.auto_message_greeting_alt)) ||
                        text.equals(getString(R.string.auto_message_notice)) ||
                        text.equals(getString(R.string.auto_message_notice_alt)) ||
                        text.equals(getString(R.string.auto_message_welcome))
                ) {
                    ignoredNum++;
                }
            }

            return messages.size() == ignoredNum;
        }

        /**
         * Reads the first two characters as the start hour and the rest as the end hour, and is
         * true when start <= current hour < end. For "0922" at 14:00 the result is true, and at
         * 22:00 it is false. With a start after the end, such as "2206", no hour passes.
         */
        public boolean isWithinTimeRange(String userNewbieTime){
            if(TextUtils.isEmpty(userNewbieTime) || userNewbieTime.equalsIgnoreCase("null"))
                return false;
            if(TextUtils.isEmpty(userNewbieTime))
                return false;

            // "HH" gives the 24-hour hour as two digits, such as "09".
            String now = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());

            if(now.equals(""))
                return false;

            int nowNum = Integer.parseInt(now);
            // Everything after the first two characters is the end hour; both parts must parse as
            // integers or parseInt throws.
            endHour = userNewbieTime.substring(2);
            startHour = userNewbieTime.substring(0,2);
            int startHourNum = Integer.parseInt(startHour);
            int endHourNum = Integer.parseInt(endHour);

            if(startHourNum <= nowNum && nowNum <endHourNum)
                return true;
            else
                return false;

        }

        /**
         * Delete all chats between 2 users
         */
        public final void deleteMessages()
        {
            // On success closes this chat, reloads the main chat list when that page is showing,
            // and shows a toast.
            appContext.getApiClient().deleteChat(requireActivity(), String.valueOf(partnerNo), new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess2(ApiClient.BaseResult result) {
                    appContext.removeFragment((BaseActivity) requireActivity(), appContext.tagFragmentChattngMsg, R.anim.remove_enter, R.anim.remove_exit);

                    // When the main pager is on the chat list (page index 2), the list is reloaded.
                    if (appContext.mainActivity.viewPager.getCurrentItem() == 2) {
                        appContext.mainActivity.loadChatList(false);
                    }

                    String message = requireActivity().getString(R.string.chat_deleted);
                    ToastUtil.showToast(requireActivity(), message);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // The error message must name a string resource in the app package;
                    // getIdentifier gives 0 when it does not.
                    int resId = requireActivity().getResources().getIdentifier(errorMessage, "string", requireActivity().getPackageName());
                    String message = requireActivity().getString(resId);
                    ToastUtil.showToast(requireActivity(), message);
                }
            });

        }

        @Override
        public void onRefresh() {
            // Sends the same load request as refreshChat and hides the pull spinner right away
            // without waiting for the reply.
            appContext.getApiClient().openUserChat(requireActivity(), partnerNo);
            refreshLayout.setRefreshing(false);
        }

        /**
         * With at least 30 points, the partner number, text and current row count are packed into
         * JSON and shown in a confirmation alert; for partner 42, text "hi" and no rows that is
         * {"to_user_no":42,"msg":"hi","msg_cnt":0}. Below 30 points a shortage alert appears
         * instead and nothing is sent.
         */
        public final void sendChatMessage() {
            if (appContext.getSession().userPoint >= 30) {
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("to_user_no", partnerNo);
                    extra.put("msg", messageText);
                    extra.put("msg_cnt", messageList.getAdapter().getCount());

                    String message = getString(R.string.chat_start_question);

                    appContext.showAlertWithExtra(requireActivity(), appContext.tagAlertChatStartPoint, message, extra.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                appContext.showSimpleAlert(requireActivity(), appContext.tagAlertLack, requireActivity().getString(R.string.not_enough_points));
            }
        }

        /**
         * Load messages from server
         */
        public void refreshChat()
        {
            // The request returns nothing here; the list on screen changes only through
            // showMessages.
            appContext.getApiClient().openUserChat(requireActivity(), partnerNo);
        }


        /**
         * Replaces the stored list and the adapter contents, and scrolls to the last row only when
         * there are more than two messages.
         */
        public final void showMessages(ArrayList chats)
        {
            messages = chats;
            adapter.setMessages(chats);
            if(messages.size() > 2)
                messageList.setSelection(adapter.getCount() -1);
        }

        public void clearInput() {
            messageInput.setText("");
        }

        /**
         * Create new instance
         */
        public ChatFragment newInstance(UserInfo partner)
        {
            ChatFragment fragment = new ChatFragment();
            Bundle args = new Bundle();
            args.putSerializable("pb", partner);
            fragment.setArguments(args);

            return fragment;
        }

        public void sendMessage()
        {
            // When exactly one of the two speaks Korean, the text goes with its Korean-English translation from the
            // Google Translate client; a failed translation sends it untranslated.
            final String text = messageText;
            String userLang = Locale.getDefault().getLanguage();
            // When both or neither of the two languages is Korean the text goes out at once with
            // an empty translation. Example: partner "ko" and device "en" differ in this test, so
            // the text is translated.
            if (language.equals("ko") == userLang.equals("ko")) {
                sendMessageRequest(partnerNo, text, "");
                return;
            }
            // With a Korean device the language arguments are "ko" then "en"; otherwise they are
            // "en" then "ko".
            GoogleTranslateClient.retrofitClient.googleTranslateAPI.translate(getString(R.string.google_api_key), userLang.equals("ko") ? "ko" : "en",
                    userLang.equals("ko") ? "en" : "ko", text).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String translated = "";
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Reads data.translations[0].translatedText from the reply; a failed
                            // reply or empty body leaves the translation empty.
                            translated = new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("translations").getJSONObject(0).getString("translatedText");
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    String trans = translated;
                    // The callback may run off the main thread, so the send is posted back to the
                    // UI thread.
                    requireActivity().runOnUiThread(() -> sendMessageRequest(partnerNo, text, trans));
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    requireActivity().runOnUiThread(() -> sendMessageRequest(partnerNo, text, ""));
                }
            });
        }

        /**
         * On success the returned point balance is saved to the session and preferences first.
         * User type 1 sends the task back, finishes it and kills the process; any other type
         * refreshes the profile points, shows the returned chats and clears the input. Because the
         * input is cleared only on success, a failed send keeps the typed text.
         */
        public final void sendMessageRequest(int partnerNo, String text, String extra) {
            appContext.getApiClient().sendChat(requireActivity(), partnerNo, text, extra, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess2(ApiClient.BaseResult result) {
                    ApiClient.ChatListResponse chatResult = (ApiClient.ChatListResponse) result;
                    appContext.getSession().userPoint = chatResult.userPoint;
                    appContext.getSession().saveToPreferences(requireActivity());
                    if (chatResult.userType == 1) {
                        requireActivity().moveTaskToBack(true);
                        requireActivity().finishAndRemoveTask();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        appContext.mainActivity.updateProfilePoint();
                        updateMessageList(chatResult.chats);
                        clearInput();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage){
                    int resId = requireActivity().getResources().getIdentifier(errorMessage, "string", requireActivity().getPackageName());
                    String message = requireActivity().getString(resId);
                    ToastUtil.showToast(requireActivity(), message);
                }
            });
        }

        /**
         * Posts to the UI thread because the result may arrive on another thread.
         */
        public void updateMessageList(final ArrayList messages) {
            requireActivity().runOnUiThread(() -> showMessages(messages));
        }

        @Override
        public void onClick(View view)
        {
            // A click within 1000 ms of the last accepted one is dropped without updating the
            // time. After an accepted click at 1000, a click at 1800 is ignored and one at 2000
            // goes through.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            lastClickTime = SystemClock.elapsedRealtime();
            final int id = view.getId();

            if (id == R.id.back_button) {
                appContext.removeFragment(requireActivity(), appContext.tagFragmentChattngMsg, R.anim.remove_enter, R.anim.remove_exit);
            } else if (id == R.id.chat_layout) {
                // These shared values are set before the theme selection popup opens.
                appContext.PRESENT_USER_NO = partnerNo;
                appContext.PRESENT_ETC = "CHATING";

                ((BaseActivity) requireActivity()).showOverlay();
                appContext.addFragment(requireActivity(), new ThemeSelectFragment().newInstance(), appContext.tagFragmentPopupPointSelect, R.id.content_container, R.anim.add_enter, R.anim.add_exit);
            } else if (id == R.id.report_layout) {
                ((BaseActivity) requireActivity()).showOverlay();
                appContext.addFragment(requireActivity(), (new ThumbsUpFragment()).newChatInstance(partner, true), appContext.tagFragmentPopupLiveInfo, R.id.content_container, R.anim.push_enter, R.anim.push_exit);
            } else if (id == R.id.send_button) {
                if(TextUtils.isEmpty(messageInput.getText().toString())) {
                    ToastUtil.showToast(requireActivity(), getString(R.string.enter_message));
                    return;
                }

                messageText = messageInput.getText().toString();

                // A user with the paid-chat gender and no messages, or only automatic ones, goes
                // through the point-gated start prompt rather than sending directly.
                if(myGender.equals(getString(R.string.gender_paid_chat))) {
                    if (messages == null || messages.size() == 0) {
                        sendChatMessage();
                        return;
                    }
                }

                if(myGender.equals(getString(R.string.gender_paid_chat)) && hasOnlyIgnoredMessages()){
                    sendChatMessage();
                    return;
                }

                sendMessage();
            } else if (id == R.id.profile_layout) {
                ((BaseActivity) requireActivity()).showOverlay();
                appContext.addFragment(requireActivity(), (new ReportPopupFragment()).newInstance(partnerNo), appContext.tagFragmentPopupReport, R.id.root_container, R.anim.push_enter, R.anim.push_exit);
            } else if (id == R.id.follow_layout) {
                // The follow entry sends a block request for the partner.
                appContext.getApiClient().blockUser(requireActivity(), partnerNo);
            } else if (id == R.id.delete_layout) {
                // Delete does nothing when there are no messages to remove.
                if (messages != null && messages.size() != 0)
                    deleteMessages();
            }
        }
    }
