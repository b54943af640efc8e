/*
 * Loads the users waiting for live calls, plus a list of random image entries, and hands both to
 * the video-call fragment in MainActivity. The query carries the sort order from params[0] and the
 * country filter from params[1], and asks for users of the gender opposite to the stored one. The
 * loading indicator is skipped when the notification code is 2 or voice talk is on. onPostExecute
 * applies the same test to choose between removing the indicator and doing that case's follow-up
 * work.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import kr.garsato.RandomData;
import kr.garsato.WaitingUserDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.fragment.MainVideoCallFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Shared;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCallWatingAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "LiveCallWatingAsynctask =================";

    /**
     * Both lists are filled in doInBackground and handed over in onPostExecute only on a
     * successful result.
     */
    ArrayList<WaitingUserDTO> waitingList = new ArrayList<>();
    ArrayList<RandomData> randomDataArrayList = new ArrayList<>();

    Context mContext = null;

    public LiveCallWatingAsynctask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (Application.FCM_NOTI_GET_CODE != 2 && !Application.isVoiceTalk) {
            Log.d(TAG, "onPreExecute: 로딩한다");
            ((CommonActivity) mContext).nowLoading();
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject jSon = null;
        Log.d(TAG, "doInBackground: ");
        // Starts as 남성 and changes to 여성 only when the stored gender is 남성.
        String stringWatingGender = "남성";
        try {

            // waiting list is requested for the opposite gender
            String myUserGender = Shared.getUserGender(mContext);
            // Example: a stored gender of 남성 asks for 여성; any other value, including an empty or
            // unexpected one, keeps 남성.
            if (myUserGender.equals("남성")) {
                stringWatingGender = "여성";
            }


            String url = Application.getServerAddress() + Application.API_TYPE_LIVE_CALL_WAITING + "?user_no=" + Application.getUser_no()
                    + "&order=" + params[0] + "&countryKind=" + params[1] + "&waiting_gender=" + stringWatingGender;

            String jsonString = NetworkUtils.connection(url);

            jSon = new JSONObject(jsonString);
            Log.d(TAG, "doInBackground: ");
            // Both arrays are required. A missing key, a missing field or a non-numeric star grade
            // in any entry makes the whole task return null, and neither list is shown. The key
            // spelling "watingList" must match the server's.
            JSONArray jSonList = jSon.getJSONArray("watingList");
            JSONArray randomArray = jSon.getJSONArray("randomImageList");


            for (int i = 0; i < jSonList.length(); i++) {
                JSONObject jSonObject = jSonList.getJSONObject(i);

                WaitingUserDTO waitingUserDTO = new WaitingUserDTO();

                waitingUserDTO.setNo(jSonObject.getInt("no"));
                waitingUserDTO.setUser_no(jSonObject.getInt("user_no"));
                waitingUserDTO.setConnect_user_no(jSonObject.getInt("connect_user_no"));
                waitingUserDTO.setUser_id(jSonObject.getString("user_id"));
                waitingUserDTO.setUser_nick_name(jSonObject.getString("user_nick_name"));
                waitingUserDTO.setUser_age(jSonObject.getInt("user_age"));
                waitingUserDTO.setUser_gender(jSonObject.getString("user_gender"));
                waitingUserDTO.setLike_cnt(jSonObject.getInt("like_cnt"));
                waitingUserDTO.setUser_point(jSonObject.getInt("user_point"));
                waitingUserDTO.setBookmark_cnt(jSonObject.getInt("bookmark_cnt"));
                waitingUserDTO.setUser_imgs(jSonObject.getString("user_imgs"));
                waitingUserDTO.setConversation(jSonObject.getString("conversation"));
                // The star grade arrives as a string and is parsed to a float here.
                waitingUserDTO.setUser_star_grade(Float.parseFloat(jSonObject.getString("user_star_grade")));
                waitingUserDTO.setUser_live_average(jSonObject.getInt("user_live_average"));
                waitingUserDTO.setUser_total_live_time(jSonObject.getString("user_total_live_time"));

                // isNull is also true when a key is missing. A missing or JSON-null country or
                // language defaults to KR and ko, and a missing flag URL falls back to a fixed KR
                // image.
                if (jSonObject.isNull("user_country_code")) {
                    waitingUserDTO.setCountry_code("KR");
                } else {
                    waitingUserDTO.setCountry_code(jSonObject.getString("user_country_code"));
                }

                if (jSonObject.isNull("user_language_code")) {
                    waitingUserDTO.setLanguage_code("ko");
                } else {
                    waitingUserDTO.setLanguage_code(jSonObject.getString("user_language_code"));
                }
                if (jSonObject.isNull("user_country_url")) {
                    waitingUserDTO.setCountry_image_url("https://app-host.example/images/country-image/KR.png");
                } else {
                    waitingUserDTO.setCountry_image_url(jSonObject.getString("user_country_url"));
                }

                waitingList.add(waitingUserDTO);
            }

            for (int i = 0; i < randomArray.length(); i++) {
                JSONObject randomObj = randomArray.getJSONObject(i);

                RandomData randomData = new RandomData();

                randomData.setNo(randomObj.getInt("no"));
                randomData.setHitCount(randomObj.getInt("hit_count"));
                randomData.setImageText(randomObj.getString("image_text"));
                randomData.setImageUrl(randomObj.getString("image_url"));

                randomDataArrayList.add(randomData);
            }


        } catch (Exception e) {
            Log.d(TAG, "doInBackground: error");
            e.printStackTrace();
            return null;
        }

        return jSon;
    }

    @Override
    protected void onPostExecute(JSONObject jSon) {
        super.onPostExecute(jSon);
        Log.d(TAG, "onPostExecute: ");
        if (jSon == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
        } else {
            try {
                // A non-success result logs the same message as a network failure.
                if (Application.SUCCESS.equals(jSon.getString("result"))) {
                    ((MainVideoCallFragment) ((MainActivity) mContext).getMainFragment(0)).setLiveCallList(randomDataArrayList, waitingList);
                } else {
                    Utils.log(TAG, "네트워크 에러 ===================");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "onPostExecute: " + Application.FCM_NOTI_GET_CODE);
        // When onPreExecute skipped the indicator, it is not removed here either. For code 2, the
        // notification code and data are reset to -1 and "" so the next run shows loading again.
        // Voice talk refreshes the profile point instead.
        if (Application.FCM_NOTI_GET_CODE == 2 || Application.isVoiceTalk) {
            if (Application.isVoiceTalk) {
                ((MainActivity) mContext).updateProfilePoint();
            } else {
                Application.FCM_NOTI_GET_CODE = -1;
                Application.FCM_NOTI_GET_DATA = "";
            }
        } else {
            ((CommonActivity) mContext).removeLoading();
        }
    }

}
