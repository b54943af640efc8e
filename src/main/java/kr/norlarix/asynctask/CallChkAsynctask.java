/*
 * Asks the server whether a call can start and, if so, opens NewCallActivity as the sender. The
 * one-argument constructor checks one partner, given to execute as a LiveCallInfoPB. The random
 * constructor checks by image number instead and forwards the image list to the call screen. The
 * loading indicator is shown before the request and removed afterwards on a CommonActivity
 * context.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.NewCallActivity;
import kr.norlarix.R;
import kr.norlarix.parcelable.LiveCallInfoPB;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Shared;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call 가능 유무 체크
 */
public class CallChkAsynctask extends AsyncTask<LiveCallInfoPB, Void, JSONObject> {
	LiveCallInfoPB partnerUser;
	int partnerUserNo;
	ArrayList<String> partnerImageList;

	Context mContext;
	String TAG = "CallChkAsynctask ==============";

	/**
	 * Chooses the endpoint and whether execute arguments are read; in random mode params is never
	 * touched.
	 */
	private boolean isRandomCall = false;
	int randomImgNo;

	public CallChkAsynctask(Context context) {
		mContext = context;
	}

	public CallChkAsynctask(Context context, boolean randomFlg, ArrayList<String> imgList, int currentImgNo) {
		mContext = context;
		isRandomCall = randomFlg;
		partnerImageList = imgList;
		randomImgNo = currentImgNo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity) mContext).nowLoading();
	}

	@Override
	protected JSONObject doInBackground(LiveCallInfoPB... params) {
		JSONObject json = null;
		try {
			String uri;

			if(isRandomCall){
				uri = Application.getServerAddress() + Application.API_TYPE_CALL_INFO_CHK_Random +
						"?user_no=" + Application.getUser_no() + "&image_no=" + randomImgNo + "&pushKey=" + Application.fcmToken;
			}else{
				partnerUser = params[0];
				partnerUserNo = partnerUser.getUser_no();

				// Both endpoints also send the stored FCM token as pushKey along with the user
				// numbers.
				uri = Application.getServerAddress() + Application.API_TYPE_CALL_INFO_CHK +
						"?user_no=" + Application.getUser_no() + "&partner_user_no=" + partnerUserNo + "&pushKey=" + Application.fcmToken;
			}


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
		((CommonActivity) mContext).removeLoading();
		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");

		} else {
			try {
				if (Application.SUCCESS.equals(result.getString("result"))) {
					String successCode = result.getString("success_code");
					JSONObject myInfo = result.getJSONObject("myInfo");
					JSONObject partnerInfo = result.getJSONObject("partnerInfo");
					// Stored per-second point cost, used only to build the point-shortage message.
					int pointPerSec = Shared.getPointPerSecond(mContext);

					// 남성 유저이고 포인트가 부족하면
					if (mContext.getString(R.string.male).equals(myInfo.getString("user_gender")) && "2".equals(successCode)) {
						// The alert shows the cost of one minute; for example, 5 points per second
						// gives 300.
						Application.showAlert((CommonActivity) mContext, Application.TAG_ALERT_LACK, String.format(mContext.getString(R.string.show_me_the_point), (pointPerSec * 60)));

					} else if (mContext.getString(R.string.male).equals(myInfo.getString("user_gender")) && "3".equals(successCode)) {
						Utils.makeToast(mContext, mContext.getString(R.string.already_call));

					} else {
						Intent intent = new Intent(mContext, NewCallActivity.class);
						intent.putExtra("roomId", result.getString("roomId"));
						intent.putExtra("isSender", true);
						// partnerInfo's no, user_imgs, user_nick_name and user_age are required; a
						// missing key throws JSONException and the call screen is not opened.
						intent.putExtra("partnerNo", partnerInfo.getInt("no"));
						intent.putExtra("partnerImage", partnerInfo.getString("user_imgs"));
						intent.putExtra("partnerNickName", partnerInfo.getString("user_nick_name"));
						intent.putExtra("userAge", partnerInfo.getInt("user_age"));
						intent.putExtra("isRandomCall", isRandomCall);

						if(isRandomCall){
							// Only random mode passes the image list, since only the random
							// constructor sets it.
							intent.putExtra("partnerImageList", partnerImageList);
						}

						mContext.startActivity(intent);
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
