/*
 * Polls the server for a call room's status and reacts according to which screen started the task.
 * The screen is recognised by the simple class name of mContext. Depending on the status, it ends
 * a call in CallActivity or VoiceCallActivity, or joins the room from MainActivity using the room
 * data kept in Application's service fields. requestType is only passed through to
 * MainActivity.connectToRoom.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.CallActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.VoiceCallActivity;
import kr.norlarix.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomStatusAsynctask extends AsyncTask<String, Void, JSONObject> {
	Context mContext;
	String TAG = "GetRoomStatusAsynctask";
	int requestType;


	public GetRoomStatusAsynctask(Context mContext, int requestType) {
		Log.d(TAG, "GetRoomStatusAsynctask: ");
		this.mContext = mContext;
		this.requestType = requestType;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject result = null;

		// This is read outside the try, so execute must be given the room id as its first
		// argument.
		String roomId = params[0];
		Log.d(TAG, "doInBackground: " +  Application.getServerAddress() + Application.API_TYPE_GET_ROOM_STATUS + "?room_id=" + roomId);
		try {
			String serverUri = Application.getServerAddress() + Application.API_TYPE_GET_ROOM_STATUS + "?room_id=" + roomId;
			String jsonStr = NetworkUtils.connection(serverUri);
			result = new JSONObject(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		if (result == null) {
			Log.d(TAG, "onPostExecute: 네트워크 에러 ");
		} else {
			Log.d(TAG, "onPostExecute: " + result);
			// The match is by simple class name, so a subclass of these activities matches none of
			// the branches below.
			String className = mContext.getClass().getSimpleName();
			try {
				if (Application.SUCCESS.equals(result.getString("result"))) {
					JSONObject roomInfo = result.getJSONObject("roomInfo");
					if (roomInfo != null) {
						int room_status = roomInfo.getInt("room_status");
						Log.d(TAG, "onPostExecute:room_status " + room_status);
						// Statuses -1, 2 and 0 end a running call. For example, status 2 in
						// VoiceCallActivity calls endOnPartnerMissing and returns here.
						if (room_status == -1 || room_status == 2 || room_status == 0) {
							if (className.equals("CallActivity")) {
								((CallActivity) mContext).endCallOnTimeout();
								return;
							}else if(className.equals("VoiceCallActivity")){
								((VoiceCallActivity) mContext).endOnPartnerMissing();
								return;
							}
						}
						// Status 0 still reaches this check, because the returns above only fire
						// inside the two call activities. From MainActivity, statuses 0 and 1 join
						// the room, while -1 and 2 do nothing.
						if((room_status == 0 || room_status == 1 )&& className.equals("MainActivity")){
							((MainActivity) mContext).connectToRoom(Application.serviceOpenner,Application.serviceRoomId,Application.serviceReq_user_no,requestType);
						}
					}
				} else {
					Log.d(TAG, "실패 : ");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
