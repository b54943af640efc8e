/*
 * Shows the user's chat rooms in a list with pull-to-refresh, plus a delete mode in which tapping
 * a row toggles its checkbox instead of opening the chat. Rooms arrive through setChatList, which
 * maps each ChatInfo into a ChatDTO and passes the list to setChatingData, which then builds a new
 * ChatingListAdapter. That only works after onCreateView, because setChatingData returns without
 * doing anything while the views are null. The static deleteMode flag is shared by the row tap
 * listener and onClick, and every onResume switches it off. The delete icon toggles the mode,
 * select-all selects or clears every row depending on isCheckedCount, and delete-all hands the
 * selected numbers to an app-wide confirmation alert.
 */
package kr.norlarix.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import kr.garsato.ChatDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.adapter.ChatingListAdapter;
import kr.norlarix.asynctask.GetLiveInfoAsynctask;
import unnamed.ChatInfo;

/**
 * One instance handles both the swipe gesture (onRefresh) and the clicks on all three buttons
 * (onClick).
 */
public class MainChatingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    String TAG = "MainChatingFragment ================================";
    /**
     * Holds the list last handed to setChatingData; onClick checks it so that delete mode cannot
     * be entered when there are no rooms.
     */
    ArrayList<ChatDTO>  ChatList;
    SwipeRefreshLayout  chatSwipeRefreshLayout;
    ListView            mainChatListView;
    /**
     * Replaced on every setChatingData and null until the first list arrives, which is why
     * onResume checks it before touching the delete buttons.
     */
    ChatingListAdapter  chatingListAdapter;
    TextView            mainChatLengthTextView;
    Button              mainChatSelectAllBtn,mainChatDeleteAllBtn;
    ImageButton         mainChatDeleteBtn;

    /**
     * Cached by setCheckBoxText; the select-all branch of onClick decides from this cached value,
     * so it has to be refreshed after every selection change.
     */
    int isCheckedCount;
    public static boolean deleteMode;   //삭제 모드 ON / OFF //

    /** Cleared by the main screen each time it asks the server for the chat rooms again. */
    public static boolean needsReload;

    /**
     * Builds a separate fragment with an empty argument Bundle; the instance it is called on
     * contributes no state.
     */
    public MainChatingFragment newInstance() {
        MainChatingFragment fragment = new MainChatingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_main_chatting, container, false);

        mainChatLengthTextView  = (TextView) v.findViewById(R.id.mainChatLengthTextView);
        mainChatListView        = (ListView) v.findViewById(R.id.mainChatListView);
        chatSwipeRefreshLayout  = (SwipeRefreshLayout) v.findViewById(R.id.chatSwipeRefreshLayout);
        mainChatSelectAllBtn    = (Button) v.findViewById(R.id.mainChatSelectAllBtn);
        mainChatDeleteAllBtn    = (Button) v.findViewById(R.id.mainChatDeleteAllBtn);
        mainChatDeleteBtn       = (ImageButton) v.findViewById(R.id.mainChatDeleteBtn);

        chatSwipeRefreshLayout.setOnRefreshListener(this);

        // Row taps either toggle the row's delete selection (delete mode) or open a one-to-one
        // chat with the other person in that room.
        mainChatListView.setOnItemClickListener((adapterView, view, position, id) -> {
            ChatDTO dto = (ChatDTO) chatingListAdapter.getItem(position);

            //삭제 모드일 때
            if(deleteMode){
                RelativeLayout mainlayout   = view.findViewById(R.id.itemRelative);
                CheckBox checkBox           = view.findViewById(R.id.chatDelCheckBox);

                // The DTO holds the selection; the checkbox is synced from it afterwards and the
                // count is redone so the select-all label matches.
                if(dto.isDelSelected()){
                    dto.setDelSelected(false);
                }else{
                    dto.setDelSelected(true);
                }
                checkBox.setChecked(dto.isDelSelected());
                setCheckBoxText();

            }else{
                //중복 클릭 방지
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L) return;
                // Only taps at least 1500 ms apart reach this line, e.g. taps at 10,000 and 11,200
                // ms give 1,200 < 1,500, so the second is dropped. The partner is whichever side
                // is not the signed-in user: if to_user_no equals Application.getUser_no() the
                // task gets from_user_no, otherwise to_user_no.
                mLastClickTime = SystemClock.elapsedRealtime();

                //삭제 모드가 아니면 대화상대와 1:1 채팅을 시작
                new GetLiveInfoAsynctask(getActivity())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1,((dto.getTo_user_no()==Application.getUser_no()? dto.getFrom_user_no():dto.getTo_user_no())));

            }


        });

        mainChatSelectAllBtn.setOnClickListener(this);
        mainChatDeleteAllBtn.setOnClickListener(this);
        mainChatDeleteBtn.setOnClickListener(this);

        return v;
    }

    // 선택된 체크박스 갯수에 따라 전체선택 - 선택해제 로 버튼 텍스트를 변경함 //
    private void setCheckBoxText() {
        // For example, 0 checked rows leaves the label on select-all, and the next select-all tap
        // selects every row.
        isCheckedCount = chatingListAdapter.getIsCheckedCount();
        if(isCheckedCount == 0){
            mainChatSelectAllBtn.setText("전체선택");
        }else{
            mainChatSelectAllBtn.setText("선택해제");
        }

    }

    /**
     * Each return to this screen leaves delete mode and hides the delete buttons; the null check
     * is needed because delBtnVisible dereferences the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

        deleteMode = false;
        if(chatingListAdapter != null){
            delBtnVisible(false);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Asks the main activity to reload the list, then stops the spinner at once rather than
     * waiting; setRefreshing lets the caller show it again while loading.
     */
    @Override
    public void onRefresh() {
        Application.mainActivity.getMyChatingList(true);
        chatSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Starts at 0, so the first tap passes the 1500 ms check once the elapsed-since-boot clock is
     * past 1500 ms.
     */
    private long mLastClickTime = 0;



    /**
     * Silently drops the data when the view is not created yet. ChatList and the new adapter share
     * the same list object, so changes made through the adapter show up in ChatList too.
     */
    public void setChatingData(ArrayList<ChatDTO> dtoList) {

        if(mainChatLengthTextView == null){
            return;
        }

        ChatList = new ArrayList<>();
        ChatList = dtoList;

        // The count shown is the number of rooms as text, e.g. 3 rooms gives "3" and an empty list
        // gives "0".
        mainChatLengthTextView.setText(dtoList.size()+"");
        chatingListAdapter = new ChatingListAdapter(getActivity(), dtoList);
        mainChatListView.setAdapter(chatingListAdapter);

    }

    /**
     * The main screen hands in the server's chat rooms. A fresh list never opens in delete mode.
     */
    public void setChatList(ArrayList<ChatInfo> chats) {
        // Copies each ChatInfo field by field into a new ChatDTO and keeps the server's order; an
        // empty input gives an empty list.
        ArrayList<ChatDTO> items = new ArrayList<>();
        for (ChatInfo chat : chats) {
            ChatDTO dto = new ChatDTO();
            dto.setFrom_user_no(chat.fromUserNo);
            dto.setTo_user_no(chat.toUserNo);
            dto.setChat_text(chat.chatText);
            dto.setFrom_visible(chat.fromVisible);
            dto.setTo_visible(chat.toVisible);
            dto.setTo_agree(chat.toAgree);
            dto.setSdate(chat.sdate);
            dto.setPartner_user_thumnail(chat.partnerUserThumbnail);
            dto.setUser_gender(chat.userGender);
            dto.setUser_age(chat.userAge);
            dto.setUser_nick_name(chat.userNickName);
            dto.setUser_imgs(chat.userImgs);
            items.add(dto);
        }
        setChatingData(items);
        // The rebuilt adapter starts with the select-all and delete-all buttons hidden, the row
        // checkboxes off and nothing selected.
        delBtnVisible(false);
    }

    /**
     * Does nothing before the view exists, so the main screen can call it at any time.
     */
    public void setRefreshing(boolean refreshing) {
        if (chatSwipeRefreshLayout != null) {
            chatSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Both branches also clear every row's selection, so switching the mode on or off always
     * starts from zero selected. When the buttons exist, the adapter must not be null.
     */
    public void delBtnVisible(boolean visible) {

        if(mainChatSelectAllBtn==null || mainChatDeleteAllBtn==null){
            return;
        }
        if(visible){
            mainChatSelectAllBtn.setVisibility(View.VISIBLE);
            mainChatDeleteAllBtn.setVisibility(View.VISIBLE);

            //삭제 버튼 활성화
            chatingListAdapter.delectBtnOn(true);
            chatingListAdapter.delectAll(false);
        }else{
            mainChatSelectAllBtn.setVisibility(View.GONE);
            mainChatDeleteAllBtn.setVisibility(View.GONE);

            //삭제 버튼 비활성화
            chatingListAdapter.delectBtnOn(false);
            chatingListAdapter.delectAll(false);
        }
    }

    @Override
    public void onClick(View v) {
        // This local variable shadows the field; it is the adapter the ListView currently shows,
        // which is the one set by setChatingData.
        ChatingListAdapter chatingListAdapter = (ChatingListAdapter) mainChatListView.getAdapter();

        switch (v.getId()){

            case R.id.mainChatDeleteBtn:

                if(ChatList == null || ChatList.size() == 0){
                    return;
                }

                // The select-all button's visibility doubles as the mode indicator: GONE means
                // delete mode is currently off.
                if(View.GONE == mainChatSelectAllBtn.getVisibility()){
                    this.delBtnVisible(true);
                    deleteMode = true;
                }else{
                    this.delBtnVisible(false);
                    deleteMode = false;
                }

                // Selections were just cleared, so the recount brings the label back to
                // select-all.
                setCheckBoxText();

                break;

            // Works as a toggle: with none checked every row is selected, with any checked (e.g. 2
            // of 5) all are cleared, and then the label is recounted.
            case R.id.mainChatSelectAllBtn:

                //전체 선택 처리
                if(isCheckedCount == 0){
                    chatingListAdapter.delectAll(true);
                }else{
                    chatingListAdapter.delectAll(false);
                }
                setCheckBoxText();

                break;

            case R.id.mainChatDeleteAllBtn:

                // Nothing happens when no row is selected. Otherwise the alert gets the
                // chat-delete tag and the adapter's selected numbers as its payload; the deletion
                // itself happens outside this class.
                int checkCount = chatingListAdapter.selectedDeleteCheckbox();
                if(checkCount == 0){
                    return;
                }else{

                    Application.showAlert(
                            Application.mainActivity,
                            Application.TAG_ALERT_CHAT_DELETE,
                            getString(R.string.chat_msg_delete_confirm),
                            chatingListAdapter.getDelectNos()
                    );

                }

                break;
        }

    }
}
