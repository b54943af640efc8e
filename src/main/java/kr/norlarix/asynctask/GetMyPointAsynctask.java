/*
 * Fetches the current user's point balance from the server on a background thread and, on the UI
 * thread, decides whether a call may go on. doInBackground copies the fetched balance into the
 * shared Application.userInfo. onPostExecute then compares the balance with a threshold chosen by
 * viewType. It either shows a lack-of-points alert or continues the call through CallWaitFragment
 * or Application.mainActivity.resumeCallRoom. Application.mainActivity must be set for the alert
 * and call paths.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.MainActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Shared;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallWaitFragment;

public class GetMyPointAsynctask extends AsyncTask<String, Void, JSONObject> {
	String TAG = "GetMyPointAsynctask ==============";
	String data;
	int viewType = -1; // 만들어지는 해당뷰 유형들
	Context mContext;
	int partnerNo;

	/**
	 * This constructor leaves mContext null; onPostExecute then uses Application.mainActivity in
	 * its place.
	 */
	public GetMyPointAsynctask(int viewType){
		this.viewType = viewType;
	}
	public GetMyPointAsynctask(Context mContext,int viewType ) {
		this.viewType = viewType;
		this.mContext = mContext;

	}
	public GetMyPointAsynctask(Context mContext, int viewType, int partnerNo) {
		this.viewType = viewType;
		this.partnerNo = partnerNo;
		this.mContext = mContext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject obj = null;
		// The optional first argument is kept in data, so execute() with no arguments is allowed.
		if(params.length > 0){
			data = params[0];
		}
		try {
			// Only user_no goes into the request, so the balance always belongs to the logged-in
			// user, whatever argument was passed.
			String serverUri = 	Application.getServerAddress() + Application.API_TYPE_GET_POINT + "?user_no=" + Application.getUser_no();
			String json = NetworkUtils.connection(serverUri);
			obj = new JSONObject(json);
			if(Application.SUCCESS.equals(obj.getString("result"))){// 결과값 성공일때 사용자 정보 저장
				if (Application.userInfo != null)
					Application.userInfo.put("user_point",obj.getInt("user_point"));
			}
		} catch (Exception e) {
			// Any failure collapses to null: a network error, unparseable text or a missing
			// "result" key. onPostExecute logs all of these as a network error.
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		Log.d("test", "onPostExecute: ");
		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");
		} else {
			try {
				if (Application.SUCCESS.equals(result.getString("result"))) {
					// 결과값이 성공일때 영상/음성통화 시작
					if (Application.mainActivity != null) {
						Application.mainActivity.setCashOrPoint();
					}
					// This has to happen before the Shared lookups below, which read the rate
					// through a Context.
					if (mContext == null)
						mContext = Application.mainActivity;
					// needPoint is the per-minute cost. A rate of 5 points per second gives 300,
					// so a balance of 299 shows the alert and 300 lets the call start.
					int needPoint = Shared.getPointPerSecond(mContext)*60;
					Shared.getVoicePointPerSecond(mContext);

					// The video branches use the per-second rate times 60, while the voice
					// branches compare with the fixed Application.VOICEPERMINPOINT instead.
					if (viewType == Application.VIDEO_CALL_REQUEST_) {
						int userPoint = result.getInt("user_point");
						if (userPoint < needPoint) {
							// The message lookup casts mContext to MainActivity, so this path
							// needs mContext to be a MainActivity.
							Application.showAlert(Application.mainActivity, Application.TAG_ALERT_LACK, String.format(((MainActivity) mContext).getString(R.string.show_me_the_point), needPoint));
						} else {
							// 2 포인트가 충분하면 통화 신청
							if (Application.userInfo != null) // 1 유저정보가 없으면 패스
								Application.userInfo.put("user_point", userPoint);
							((CallWaitFragment) Application.getFragment(Application.mainActivity, Application.TAG_FRAGMENT_POPUP_VOICE_CALL)).startCallFlowForRoom();
						}
					} else if (viewType == Application.VIDEO_CALL_RECEIVED) {
						int userPoint = result.getInt("user_point");
						// 포인트가 부족하고 남자인 경우에 한해서만 포인트 부족 알림
						if (userPoint < needPoint && result.getString("user_gender").equals("남성")) {
							Application.showAlert(Application.mainActivity, Application.TAG_ALERT_LACK, String.format(mContext.getString(R.string.show_me_the_point), needPoint));
						} else {
							// Reached both when the balance is enough and when user_gender is
							// anything other than "남성", so a short balance alone does not stop the
							// room resuming.
							Application.mainActivity.resumeCallRoom();
						}
					} else if (viewType == Application.VOICE_CALL_REQUEST) {
						int userPoint = result.getInt("user_point");
						// Voice requests need at least VOICEPERMINPOINT points, and an equal
						// balance passes.
						if (userPoint < Application.VOICEPERMINPOINT) {
							Application.showAlert(Application.mainActivity, Application.TAG_ALERT_LACK, String.format(mContext.getString(R.string.show_me_the_point_voice), Application.VOICEPERMINPOINT));
						} else {
							// 2 포인트가 충분하면 통화 신청
							if (Application.userInfo != null) // 1 유저정보가 없으면 패스
								Application.userInfo.put("user_point", userPoint);
							Log.d(TAG, "onPostExecute: ");
							((CallWaitFragment) Application.getFragment(Application.mainActivity, Application.TAG_FRAGMENT_POPUP_VOICE_CALL)).startCallFlowForRoom();
						}
					} else if (viewType == Application.VOICE_CALL_RECEIVED) {
						int userPoint = result.getInt("user_point");
						// 포인트가 부족하고 남자인 경우에 한해서만 포인트 부족 알림
						if (userPoint < Application.VOICEPERMINPOINT && result.getString("user_gender").equals("남성")) {
							Application.showAlert(Application.mainActivity, Application.TAG_ALERT_LACK, String.format(mContext.getString(R.string.show_me_the_point_voice), needPoint));
						} else {
							Application.mainActivity.resumeCallRoom();
						}
					} else {
						// Any other viewType only logs here, although doInBackground has already
						// stored the new balance.
						Log.d(TAG, "onPostExecute:else");
					}
				} else {
					// A non-success response is expected to carry "reason". If that key is absent,
					// the JSONException handler below swallows it.
					Utils.log(TAG, "실패 : " + result.getString("reason"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
