package kr.norlarix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import kr.garsato.BookMarkDTO;
import kr.norlarix.Application;
import kr.norlarix.MainActivity;
import kr.norlarix.R;
import kr.norlarix.adapter.BookmarkListAdapter;
import unnamed.UserInfo;

public class MainBookmarkFragment extends Fragment implements View.OnClickListener{
	
	private static final String TAG = "MainBookmarkFragment";
	ListView bookmarkListView;
	Button bookmarkMySetMemberBtn, bookmarkNalSetMemberBtn;
	/**
	 * Both lists are null until setBookmarkList runs, so choosing a tab earlier passes null to the
	 * adapter.
	 */
	ArrayList<BookMarkDTO> myBookmarkList, myFanBookmarkList;
	BookmarkListAdapter bookmarkAdapter;
	
	public MainBookmarkFragment() {}
	
	/**
	 * Returns a new fragment with an empty bundle. Nothing is read from the arguments.
	 */
	public MainBookmarkFragment newInstance(){
		MainBookmarkFragment mainBookmarkFragment = new MainBookmarkFragment();
		Bundle bundle = new Bundle();
		
		mainBookmarkFragment.setArguments(bundle);
		
		return mainBookmarkFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
		
		bookmarkListView = view.findViewById(R.id.bookmarkListView);
		bookmarkMySetMemberBtn = view.findViewById(R.id.bookmarkMySetMemberBtn);
		bookmarkNalSetMemberBtn = view.findViewById(R.id.bookmarkNalSetMemberBtn);
		bookmarkNalSetMemberBtn.setOnClickListener(this);
		bookmarkMySetMemberBtn.setOnClickListener(this);
		
		if(! MainActivity.isKorean ){
			bookmarkNalSetMemberBtn.setText(R.string.like_me_en);
			bookmarkNalSetMemberBtn.setTextSize(12.0F);
			bookmarkMySetMemberBtn.setText(R.string.my_like_en);
			bookmarkMySetMemberBtn.setTextSize(12.0F);
		}
		
		// The adapter starts empty in BOOKMARK_MY mode and is only attached to the ListView in
		// setBookmarkList.
		bookmarkAdapter = new BookmarkListAdapter(getActivity(), new ArrayList<BookMarkDTO>(), Application.BOOKMARK_MY);
		
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	
	}
	
	public void setBookmarkList(ArrayList<BookMarkDTO> myBookmarkList, ArrayList<BookMarkDTO> myFanBookmarkList){
		Log.d(TAG, "setBookmarkList: ");
		this.myBookmarkList = myBookmarkList;
		this.myFanBookmarkList = myFanBookmarkList;
		
		// Attaching the adapter does not change its items, so the list shows what it already holds
		// until a tab is chosen.
		bookmarkListView.setAdapter(bookmarkAdapter);
	}
	
	/**
	 * The main screen hands in the server's lists: the users I bookmarked and the users who
	 * bookmarked me. Call setTab to show one.
	 */
	public void setItems(ArrayList<UserInfo> myUsers, ArrayList<UserInfo> fanUsers){
		ArrayList<BookMarkDTO> myList = new ArrayList<>();
		for (UserInfo user : myUsers) {
			// In the my list the record's own userNo becomes user_no.
			myList.add(toBookmark(user, user.userNo, user.bookmarkUserNo));
		}
		// In the fan list the two numbers trade places, so user_no is always the other user.
		ArrayList<BookMarkDTO> fanList = new ArrayList<>();
		for (UserInfo user : fanUsers) {
			// Example: a record with userNo 7 and bookmarkUserNo 3 becomes user_no 3 and
			// bookmark_user_no 7 here, and user_no 7 and bookmark_user_no 3 in the my list.
			fanList.add(toBookmark(user, user.bookmarkUserNo, user.userNo));
		}
		setBookmarkList(myList, fanList);
	}

	private BookMarkDTO toBookmark(UserInfo user, int userNo, int bookmarkUserNo){
		BookMarkDTO bm = new BookMarkDTO();
		bm.setNo(user.no);
		bm.setUser_no(userNo);
		bm.setBookmark_user_no(bookmarkUserNo);
		bm.setUser_id(user.userId);
		bm.setUser_email(user.userEmail);
		bm.setUser_nick_name(user.userNickName);
		bm.setUser_age(user.userAge);
		bm.setUser_gender(user.userGender);
		bm.setUser_alarm_push(user.userAlarmPush);
		bm.setUser_alarm_bookmark(user.userAlarmBookmark);
		bm.setUser_alarm_sound(user.userAlarmSound);
		bm.setUser_push_key(user.userPushKey);
		bm.setUser_point(user.userPoint);
		bm.setUser_cash(user.userCash);
		bm.setUser_part_time(user.userPartTime);
		bm.setUser_newbie_time(user.userNewbieTime);
		bm.setSdate(user.sdate);
		bm.setUser_img_url(user.userImgUrl);
		bm.setUser_imgs(user.userImgs);
		bm.setConversation(user.conversationTxt);
		bm.setLike_cnt(user.likeCount);
		bm.setBookmark_cnt(user.bookmarkCount);
		bm.setUser_star_grade(user.userStarGrade);
		bm.setUser_live_average(user.userLiveAverage);
		// Total live time is stored as a string, converted with String.valueOf.
		bm.setUser_total_live_time(String.valueOf(user.userTotalLiveTime));
		bm.setUser_type(user.userType);
		return bm;
	}

	/**
	 * Tab 1 shows my bookmarks and tab 2 shows my fans, the same codes the buttons use.
	 */
	public void setTab(int tab){
		bookmarkBottomBtnCtr(tab);
	}

	public void bookmarkBottomBtnCtr(int tab){
		Log.d(TAG, "bookmarkBottomBtnCtr: ");
		// Any tab value other than 1 or 2 changes neither the buttons nor the list.
		switch (tab){
			case 1:
				bookmarkMySetMemberBtn.setBackgroundResource(R.drawable.frame_round_puple);
				bookmarkMySetMemberBtn.setTextColor(Color.WHITE);
				bookmarkNalSetMemberBtn.setBackgroundResource(R.drawable.frame_round_stroke_white);
				bookmarkNalSetMemberBtn.setTextColor(getResources().getColor(R.color.text_title));
				// The active tab gets the purple frame with white text. The list and the adapter
				// mode are switched together so the adapter matches the list it is given.
				bookmarkAdapter.setItems(myBookmarkList, Application.BOOKMARK_MY)	;
				break;
			case 2:
				bookmarkMySetMemberBtn.setBackgroundResource(R.drawable.frame_round_stroke_white);
				bookmarkMySetMemberBtn.setTextColor(getResources().getColor(R.color.text_title));
				bookmarkNalSetMemberBtn.setBackgroundResource(R.drawable.frame_round_puple);
				bookmarkNalSetMemberBtn.setTextColor(Color.WHITE);
				bookmarkAdapter.setItems(myFanBookmarkList, Application.BOOKMARK_FAN)	;
				break;
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.bookmarkMySetMemberBtn: // 내가 즐겨 찾는 유저
				bookmarkBottomBtnCtr(1);
				break;
			case R.id.bookmarkNalSetMemberBtn: // 나를 즐겨 찾는 유저
				bookmarkBottomBtnCtr(2);
				break;
		}
	}
}
