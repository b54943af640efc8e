/*
 * Loads the current user's block list from the server and hands it to BlackListActivity.
 * doInBackground builds one BlackListDTO per array element into the items field, and onPostExecute
 * passes that list on, so the list is state shared between the background half and the UI half of
 * a single run. The whole response object is returned rather than the list, which lets the UI side
 * re-read the result code and the failure reason. Loading is shown before the request and cleared
 * after the result is handled. The Context must be a BlackListActivity, since it is cast both to
 * that type and to CommonActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.BlackListDTO;
import kr.norlarix.Application;
import kr.norlarix.BlackListActivity;
import kr.norlarix.CommonActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBlackListAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "GetBlackListAsynctask ==============";
    Context mContext;

    /**
     * Filled on the background thread and read in onPostExecute. An AsyncTask runs once per
     * instance, so each new task starts with an empty list.
     */
    ArrayList<BlackListDTO> items = new ArrayList<BlackListDTO>();

    public GetBlackListAsynctask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        ((CommonActivity)mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        JSONObject json = null;

        try {

            // The user number comes from Application, not from the execute arguments, which this
            // task ignores.
            String params = "?user_no=" + Application.getUser_no();
            String result = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_BLACK_LIST + params);
            JSONObject resultJson = new JSONObject(result);

            if(Application.SUCCESS.equals(resultJson.getString("result"))) {

                JSONArray mainArray = resultJson.getJSONArray("mainBlackList");

                for(int i = 0 ; i < mainArray.length(); i++) {
                    JSONObject object = mainArray.getJSONObject(i);

                    BlackListDTO dto = new BlackListDTO();
                    dto.setUser_no(object.getInt("user_no"));
                    dto.setBlack_user_no(object.getInt("black_user_no"));
                    dto.setUser_type(object.getInt("user_type"));
                    dto.setSdate(object.getString("sdate"));
                    dto.setUser_id(object.getString("user_id"));
                    dto.setUser_email(object.getString("user_email"));
                    dto.setUser_nick_name(object.getString("user_nick_name"));
                    dto.setUser_age(object.getInt("user_age"));
                    dto.setUser_gender(object.getString("user_gender"));
                    dto.setConversation_no(object.getInt("conversation_no"));
                    dto.setUser_alarm_popup(object.getInt("user_alarm_popup"));
                    dto.setUser_alarm_push(object.getInt("user_alarm_push"));
                    dto.setUser_alarm_bookmark(object.getInt("user_alarm_bookmark"));
                    dto.setUser_alarm_sound(object.getInt("user_alarm_sound"));
                    dto.setUser_alarm_bive(object.getInt("user_alarm_bive"));
                    dto.setUser_cash(object.getInt("user_cash"));
                    dto.setUser_point(object.getInt("user_point"));
                    dto.setUser_push_key(object.getString("user_push_key"));
                    // The star grade arrives as a string and is parsed here, so a non-numeric
                    // value throws NumberFormatException, which the generic handler below catches.
                    dto.setUser_star_grade(Float.parseFloat(object.getString("user_star_grade")));
                    dto.setUser_live_average(object.getInt("user_live_average"));
                    dto.setUser_total_live_time(object.getString("user_total_live_time"));
                    dto.setBookmark_cnt(object.getInt("bookmark_cnt"));
                    dto.setConversation(object.getString("conversation"));
                    dto.setLike_cnt(object.getInt("like_cnt"));
                    dto.setConnect_user_no(object.getInt("connect_user_no"));
                    dto.setUser_img_url(object.getString("user_img_url"));

                    items.add(dto);
                }
            }

            // Assigned only after the loop finishes, so any failure while parsing leaves json
            // null. A non-success reply skips the loop but still reaches here, and it is returned
            // so that its reason can be logged.
            json = resultJson;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;

    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        if(null == jsonObject){
            Utils.log(TAG, "네트워크 에러 ===================");
        }else {

            try {

                // The result code is read again here because the returned object can be either a
                // success or a refusal.
                if (Application.SUCCESS.equals(jsonObject.getString("result"))) {

                    ((BlackListActivity)mContext).setBlcakList(items);

                } else {
                    // A reply without a reason key throws JSONException here; it is caught and
                    // printed.
                    Utils.log(TAG, "실패 : " + jsonObject.getString("reason"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        ((CommonActivity)mContext).removeLoading();
    }
}
