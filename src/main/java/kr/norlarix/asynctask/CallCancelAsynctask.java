/*
 * Tells the server that a call in a given room was cancelled. Before the request, onPreExecute
 * runs the context's popup fade-out and removes the call popup fragment with the bottom slide
 * animations, so the popup closes without waiting for the network. execute takes the room id and
 * then the call type. The response is only logged when it reports failure, and a null result is
 * ignored.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 통화 취소 처리
 *
 */
public class CallCancelAsynctask extends AsyncTask<String, Void, JSONObject> {
	String TAG = "CallCancelAsynctask ==============";
	Context mContext;

	public CallCancelAsynctask(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity) mContext).popupFadeOutAnimation();
		Application.removeFragment((CommonActivity) mContext,
				Application.TAG_FRAGMENT_POPUP_CALL,
				R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject json = null;
		try {
			// params must hold the room id at index 0 and the call type at index 1; fewer values
			// throw inside the try, leaving json null.
			String roomId = params[0];
			String call_type = params[1];

			String uri = Application.getServerAddress()+ Application.API_TYPE_CALL_CANCEL +
					"?&room_id=" + roomId + "&call_type=" + call_type;

			String responseData = NetworkUtils.connection(uri);
			json = new JSONObject(responseData);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result == null) {
			return;

		} else {
			try {
				if (!Application.SUCCESS.equals(result.getString("result"))) {
					Log.d(TAG, "실패 : " + result.getString("reason"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
