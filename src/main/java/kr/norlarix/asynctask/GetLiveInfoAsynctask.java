/*
 * Loads another user's live profile, relative to the current user, and opens either a call profile
 * popup or a chat screen for that user. The first execute argument selects the screen and the
 * second is the target user number; both are required. doInBackground copies the reply into a
 * LiveCallInfoPB. onPostExecute builds the UserInfo that the fragments receive by running the same
 * reply through the application's ApiClient. The Context must be a CommonActivity whose
 * application object is Application.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import unnamed.ApiClient;
import unnamed.ChatFragment;
import unnamed.ThumbsUpFragment;
import unnamed.UserInfo;
import kr.norlarix.parcelable.LiveCallInfoPB;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveInfoAsynctask extends AsyncTask<Integer, Void, JSONObject> {

    String TAG = "GetLiveInfoAsynctask ==============";
    LiveCallInfoPB pb;
    Context mContext;
    /**
     * Set from the first argument in doInBackground and read in onPostExecute; it stays -1 until
     * the task runs.
     */
    int getInfoType = -1;

    /**
     * Screen codes compared against getInfoType. Any other value opens nothing.
     */
    int chatMsg = 1;
    int videoCall = 0;
    int voiceCall = 2;

    public GetLiveInfoAsynctask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected JSONObject doInBackground(Integer... integers) {

        // The type is read outside the try, so an empty argument list throws here instead of being
        // reported as a network error.
        getInfoType = integers[0]; // 0 = 비디오 콜창 열기
                                   // 1 = 채팅 화면 열기
                                   // 2 = 보이콜창 열기


        JSONObject json = null;

        try {

            // A missing second argument throws inside the try, so that case ends as a null result.
            String params = "?user_no=" + Application.getUser_no() + "&to_user_no=" + integers[1];
            String result = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_GET_LIVE_INFO + params);
            json = new JSONObject(result);

            if(Application.SUCCESS.equals(json.getString("result"))) {

                pb = new LiveCallInfoPB();

                pb.setUser_no(json.getInt("user_no"));
                pb.setUser_id(json.getString("user_id"));
                pb.setUser_email(json.getString("user_email"));
                pb.setUser_nick_name(json.getString("user_nick_name"));
                pb.setUser_age(json.getInt("user_age"));
                pb.setUser_gender(json.getString("user_gender"));
                pb.setConversation_no(json.getInt("conversation_no"));
                pb.setUser_cash(json.getInt("user_cash"));
                pb.setUser_point(json.getInt("user_point"));
                pb.setSdate(json.getString("sdate"));
                pb.setConnect_user_no(json.getInt("connect_user_no"));
                pb.setConversation(json.getString("conversation"));

                pb.setUser_imgs(json.getString("user_imgs"));
                // When the image field is JSON null, a default thumbnail picked from the user
                // number and gender is set as well.
                if(json.isNull("user_imgs"))
                    pb.setDefault_user_imgs(Utils.getRandomUserImage(json.getInt("user_no"), json.getString("user_gender"), "basic_profile_thumnail"));

                pb.setLike_cnt(json.getInt("like_cnt"));
                pb.setBookmark_cnt(json.getInt("bookmark_cnt"));
                // The star grade is sent as text. A non-numeric value throws, and the whole result
                // becomes null.
                pb.setUser_star_grade(Float.parseFloat(json.getString("user_star_grade")));
                pb.setUser_live_average(json.getInt("user_live_average"));
                pb.setUser_total_live_time(json.getString("user_total_live_time"));
                pb.setMy_bookmark_chk(json.getInt("my_bookmark_chk"));
                pb.setMy_like_chk(json.getInt("my_like_chk"));

                pb.setUser_part_time(json.getInt("user_part_time"));
                pb.setUser_newbie_time(json.getString("user_newbie_time"));
                pb.setImg_url(json.getString("img_url")); //유저썸네일

                // 국가코드, 언어코드
                pb.setCountry_code(json.isNull("user_country_code") ? "KR" : json.getString("user_country_code"));
                // A missing or null country code falls back to KR, and a missing or null language
                // code falls back to ko, so neither field fails the parse.
                pb.setLanguage_code(json.isNull("user_language_code") ? "ko" : json.getString("user_language_code"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the connection or from a required field makes the result null,
            // and onPostExecute logs that as a network error.
            json = null;
        }

        return json;

    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        if (null == jsonObject) {
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }

        try {
            if(Application.SUCCESS.equals(jsonObject.getString("result"))) {
                // The popup and the chat are the main screen's (ApiClient.loadLiveInfo opens the same), on the frame's user record.
                ApiClient client = ((Application) mContext.getApplicationContext()).getApiClient();
                // The fragments receive a UserInfo that ApiClient builds from the same JSON reply.
                // The cast requires parseResponse to return a UserInfoResponse for the code passed
                // in; otherwise a ClassCastException escapes, since only JSONException is caught
                // here.
                UserInfo user = ((ApiClient.UserInfoResponse) client.parseResponse(30, jsonObject)).user;

                // Video and voice calls open the same popup. Only the user record is passed to it, so
                // the call type does not reach the popup.
                if(getInfoType == videoCall || getInfoType == voiceCall) {
                    ((CommonActivity)mContext).popupFadeInAnimation();

                    //콜 프로필 팝업 띄우기
                    Application.replaceFragment(
                            ((CommonActivity)mContext),
                            new ThumbsUpFragment().newInstance(user),
                            Application.TAG_FRAGMENT_POPUP_LIVE_INFO,
                            R.id.popupLayout
                            ,R.anim.bottom_in_move_fade_in_view,
                            R.anim.bottom_out_move_fade_out_view);

                } else if(getInfoType == chatMsg){

                    // The chat opens in the main fragment area with a sideways slide, while both
                    // call types use the popup area.
                    Application.replaceFragment(
                            (CommonActivity)mContext,
                            new ChatFragment().newInstance(user),
                            Application.TAG_FRAGMENT_CHATING_MSG,
                            R.id.fragmentLayout,
                            R.anim.anim_left_in_move_view,
                            R.anim.anim_left_out_move_view);
                }

            } else {
                // Only the failure is logged; the server's reason field is not read.
                Utils.log(TAG, "실패 ===================================================");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
