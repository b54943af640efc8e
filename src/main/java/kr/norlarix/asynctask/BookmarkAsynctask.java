/*
 * Toggles whether the logged-in user bookmarks the partner whose user number is passed to execute,
 * then reports the outcome to the screen that started it. The constructor used picks the reporting
 * path. With mainFlag true, a BookmarkListAsynctask is started to reload the lists. With an
 * activityName equal to one of the call screens' name resources, that activity's status alert
 * shows a message. Otherwise the Fragment is updated. No loading indicator is shown.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CallActivity;
import kr.norlarix.NewCallActivity;
import kr.norlarix.R;
import kr.norlarix.RandomCallActivity;
import unnamed.ThumbsUpFragment;
import kr.norlarix.fragment.MainNewGirlViewFragment;
import kr.norlarix.fragment.MainRecommendViewFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 관심유저 등록&해제한다.
 *
 */
public class BookmarkAsynctask extends AsyncTask<Integer, Void, JSONObject> {
	String TAG = "BookmarkAsynctask ==============";
	Context mContext;
	Fragment ft;
	int partnerUserNo;
	boolean mainFlag = false;
	String activityName = "";

	public BookmarkAsynctask(Context context, Fragment ft) {
		mContext = context;
		this.ft = ft;
	}

	public BookmarkAsynctask(Context context, boolean mainFlag) {
		mContext = context;
		this.mainFlag = mainFlag;
	}

	public BookmarkAsynctask(Context context, String activityName) {
		mContext = context;
		this.activityName = activityName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(Integer... params) {
		JSONObject json = null;
		try {
			partnerUserNo = params[0];
			// The server decides which way the toggle went and reports it through success_code,
			// read in onPostExecute.
			String uri = Application.getServerAddress() + Application.API_TYPE_IST_BOOKMARK + "?user_no=" +
					Application.getUser_no() + "&bookmark_user_no=" + params[0];

			String responseData = NetworkUtils.connection(uri);
			json = new JSONObject(responseData);

		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");

		} else {
			try {
				if (Application.SUCCESS.equals(result.getString("result"))) {

					if (mainFlag) {
						// Runs on the thread pool executor, so it is not queued behind tasks on
						// the default serial executor.
						new BookmarkListAsynctask(mContext, true).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);

					} else {
						int stringId;
						int imageId = R.drawable.icon_round_bookmark_black;
						// success_code 1 selects bookmark_ok and 2 selects bookmark_off; any other
						// code falls back to bookmark_ok. For example, a response with code 2
						// shows the bookmark_off text.
						if (result.getInt("success_code") == 1) {
							stringId = R.string.bookmark_ok;
						} else if (result.getInt("success_code") == 2) {
							stringId = R.string.bookmark_off;
						} else {
							stringId = R.string.bookmark_ok;
						}

						Log.d(TAG, "onPostExecute:activityName " + activityName);
						// activityName is compared with string resources, so callers must pass
						// exactly those resource values, and each branch casts mContext to the
						// matching activity class.
						if (activityName.equals(mContext.getString(R.string.call_activityname))) {
							((CallActivity) mContext).showStatus(((CallActivity) mContext).app.statusAlert, mContext.getString(stringId));

						} else if (activityName.equals(mContext.getString(R.string.new_call_activityname))) {
							((NewCallActivity) mContext).showStatusMessage(((NewCallActivity) mContext).app.statusAlert, mContext.getString(stringId));

						} else if (activityName.equals(mContext.getString(R.string.random_call_activityname))) {
							((RandomCallActivity) mContext).showCallStatus(((RandomCallActivity) mContext).app.statusAlert, mContext.getString(stringId));

						} else {
							// The fragment is chosen by its tag: the live-info popup fragment
							// receives the reaction update with the selected message id.
							if (Application.TAG_FRAGMENT_POPUP_LIVE_INFO.equals(ft.getTag())) {
								Log.d(TAG, "onPostExecute:ft.getTag() == TAG_FRAGMENT_POPUP_LIVE_INFO");
								((ThumbsUpFragment) ft).updateReaction(stringId);
							} else {
								Log.d(TAG, "onPostExecute:else ");

								JSONObject useruserInfo = Application.userInfo;
								// Without cached user info the target fragment type cannot be
								// chosen, so the result is dropped without any message.
								if (useruserInfo == null) {
									return;
								}
								String user_gender = useruserInfo.getString("user_gender");

								// The user's own gender string decides which main fragment class
								// ft is cast to; any other value updates nothing.
								if (user_gender.equals("남성")) {
									((MainNewGirlViewFragment) ft).blCtrl(stringId);
								} else if (user_gender.equals("여성")) {
									((MainRecommendViewFragment) ft).blCtrl(stringId);
								}
							}
						}
					}

				} else {
					Utils.log(TAG, "실패 : " + result.getString("reason"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
