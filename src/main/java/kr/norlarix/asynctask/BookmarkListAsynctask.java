/*
 * Loads the logged-in user's two bookmark lists, the users they bookmarked and the users who
 * bookmarked them, and hands both to MainActivity's bookmark fragment. onPreExecute shows the
 * loading indicator on a CommonActivity. doInBackground requests the lists and fills one
 * BookMarkDTO list per array. onPostExecute removes the indicator and, on success, passes both
 * lists to main fragment index 3 and then calls bookmarkBottomBtnCtr(1). Any exception, including
 * a missing key in a single entry, nulls the result, so a partly parsed list is never delivered.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.BookMarkDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.fragment.MainBookmarkFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkListAsynctask extends AsyncTask<String, Void, JSONObject> {
	String TAG = "BookmarkListAsynctask ==============";
	Context mContext;

	/**
	 * Filled on the worker thread and read only in onPostExecute; an unsuccessful result leaves
	 * both lists empty.
	 */
	ArrayList<BookMarkDTO> myBookmarkList = new ArrayList<BookMarkDTO>();
	ArrayList<BookMarkDTO> myFanBookmarkList = new ArrayList<BookMarkDTO>();

	boolean loadingFlag = false;

	public BookmarkListAsynctask(Context context, boolean flag) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity) mContext).nowLoading();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject json = null;
		try {
			// No execute arguments are read; the request depends only on the logged-in user
			// number.
			String uri = Application.getServerAddress() + Application.API_TYPE_BOOKMARK_LIST + "?user_no=" + Application.getUser_no();

			String responseData = NetworkUtils.connection(uri);
			json = new JSONObject(responseData);

			// 조회 성공이면
			if (Application.SUCCESS.equals(json.getString("result"))) {
				// Both arrays arrive as strings inside the response and are parsed again here; if
				// either key is missing, the exception nulls the whole result.
				JSONArray myBmListArray = new JSONArray(json.getString("bookmarkList"));
				JSONArray myFanBmListArray = new JSONArray(json.getString("bookMarkFanList"));

				BookMarkDTO bm;
				JSONObject tmpObj;

				//나의 관심 유저 파싱
				for (int i = 0; i < myBmListArray.length(); i++) {
					tmpObj = myBmListArray.getJSONObject(i);

					bm = new BookMarkDTO();
					bm.setNo(tmpObj.getInt("no"));
					bm.setUser_no(tmpObj.getInt("user_no"));
					bm.setBookmark_user_no(tmpObj.getInt("bookmark_user_no"));
					bm.setUser_id(tmpObj.getString("user_id"));
					bm.setUser_email(tmpObj.getString("user_email"));
					bm.setUser_nick_name(tmpObj.getString("user_nick_name"));
					bm.setUser_age(tmpObj.getInt("user_age"));
					bm.setUser_gender(tmpObj.getString("user_gender"));
					bm.setConversation_no(tmpObj.getInt("conversation_no"));
					bm.setUser_alarm_popup(tmpObj.getInt("user_alarm_popup"));
					bm.setUser_alarm_push(tmpObj.getInt("user_alarm_push"));
					bm.setUser_alarm_bookmark(tmpObj.getInt("user_alarm_bookmark"));
					bm.setUser_alarm_sound(tmpObj.getInt("user_alarm_sound"));
					bm.setUser_alarm_bive(tmpObj.getInt("user_alarm_bive"));
					bm.setUser_push_key(tmpObj.getString("user_push_key"));
					bm.setUser_point(tmpObj.getInt("user_point"));
					bm.setUser_cash(tmpObj.getInt("user_cash"));
					bm.setUser_part_time(tmpObj.getInt("user_part_time"));
					bm.setUser_newbie_time(tmpObj.getString("user_newbie_time"));
					bm.setSdate(tmpObj.getString("sdate"));
					bm.setUser_img_url(tmpObj.getString("user_img_url"));
					bm.setUser_imgs(tmpObj.getString("user_imgs"));
					bm.setConversation(tmpObj.getString("conversation"));
					bm.setLike_cnt(tmpObj.getInt("like_cnt"));
					bm.setBookmark_cnt(tmpObj.getInt("bookmark_cnt"));
					bm.setUser_star_grade(Float.parseFloat(tmpObj.getString("user_star_grade")));
					bm.setUser_live_average(tmpObj.getInt("user_live_average"));
					bm.setUser_total_live_time(tmpObj.getString("user_total_live_time"));

					// user_type is optional; when it is absent the DTO keeps whatever default
					// BookMarkDTO gives it.
					if (tmpObj.has("user_type")) {
						bm.setUser_type(tmpObj.getInt("user_type"));
					}

					myBookmarkList.add(bm);
				}

				//나를 관심 유저로 등록 유저 파싱
				for (int i = 0; i < myFanBmListArray.length(); i++) {
					tmpObj = myFanBmListArray.getJSONObject(i);

					bm = new BookMarkDTO();
					bm.setNo(tmpObj.getInt("no"));
					// user_no and bookmark_user_no are swapped relative to the first loop, so a
					// fan entry's DTO user_no holds the server's bookmark_user_no and the reverse.
					bm.setUser_no(tmpObj.getInt("bookmark_user_no"));
					bm.setBookmark_user_no(tmpObj.getInt("user_no"));

					bm.setUser_id(tmpObj.getString("user_id"));
					bm.setUser_email(tmpObj.getString("user_email"));
					bm.setUser_nick_name(tmpObj.getString("user_nick_name"));
					bm.setUser_age(tmpObj.getInt("user_age"));
					bm.setUser_gender(tmpObj.getString("user_gender"));
					bm.setConversation_no(tmpObj.getInt("conversation_no"));
					bm.setUser_alarm_popup(tmpObj.getInt("user_alarm_popup"));
					bm.setUser_alarm_push(tmpObj.getInt("user_alarm_push"));
					bm.setUser_alarm_bookmark(tmpObj.getInt("user_alarm_bookmark"));
					bm.setUser_alarm_sound(tmpObj.getInt("user_alarm_sound"));
					bm.setUser_alarm_bive(tmpObj.getInt("user_alarm_bive"));
					bm.setUser_push_key(tmpObj.getString("user_push_key"));
					bm.setUser_point(tmpObj.getInt("user_point"));
					bm.setUser_cash(tmpObj.getInt("user_cash"));
					bm.setSdate(tmpObj.getString("sdate"));
					bm.setUser_part_time(tmpObj.getInt("user_part_time"));
					bm.setUser_newbie_time(tmpObj.getString("user_newbie_time"));
					bm.setUser_img_url(tmpObj.getString("user_img_url"));
					bm.setUser_imgs(tmpObj.getString("user_imgs"));
					bm.setConversation(tmpObj.getString("conversation"));
					bm.setLike_cnt(tmpObj.getInt("like_cnt"));
					bm.setBookmark_cnt(tmpObj.getInt("bookmark_cnt"));
					bm.setUser_star_grade(Float.parseFloat(tmpObj.getString("user_star_grade")));
					bm.setUser_live_average(tmpObj.getInt("user_live_average"));
					bm.setUser_total_live_time(tmpObj.getString("user_total_live_time"));

					if (tmpObj.has("user_type")) {
						bm.setUser_type(tmpObj.getInt("user_type"));
					}

					myFanBookmarkList.add(bm);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Needed because json was assigned before parsing began; without the reset, a failure
			// partway through a list would still look like success and deliver partial lists.
			json = null;
		}
		return json;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		((CommonActivity) mContext).removeLoading();
		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");

		} else {
			try {
				if (Application.SUCCESS.equals(result.getString("result"))) {
					// mContext must be a MainActivity and fragment index 3 must be a
					// MainBookmarkFragment, or these casts throw ClassCastException.
					MainActivity act = ((MainActivity) mContext);
					MainBookmarkFragment bookmarkFt = (MainBookmarkFragment) act.getMainFragment(3);

					bookmarkFt.setBookmarkList(myBookmarkList, myFanBookmarkList);

					// Called only after both lists have been set on the fragment.
					bookmarkFt.bookmarkBottomBtnCtr(1);

				} else {
					Utils.log(TAG, "실패 : " + result.getString("reason"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
