/*
 * Fetches the current user's call history and shows it in UseHistoryActivity as UseHistoryDTO
 * rows. Each call record is mapped into the generic usage-history shape, with a fixed type code
 * marking it as a call, and collected into the items field for onPostExecute. The raw response is
 * returned so the UI side can check the result code. Loading is cleared first, before any outcome
 * is handled.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.UseHistoryDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.UseHistoryActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCallListAsynctask extends AsyncTask<Integer, Void, JSONObject> {

    String TAG = "GetUseListAsynctask ==============";
    Context mContext;

    ArrayList<UseHistoryDTO> items = new ArrayList<UseHistoryDTO>();

    public GetCallListAsynctask(Context context) {

        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        ((CommonActivity)mContext).nowLoading();

    }

    @Override
    protected JSONObject doInBackground(Integer... integers) {

        JSONObject json = null;


        try {

            String params = "?user_no=" + Application.getUser_no();
            String result = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_CALL_HISTORY_LIST + params);
            JSONObject resultJson = new JSONObject(result);

            if(Application.SUCCESS.equals(resultJson.getString("result"))) {

                // Reading the value as text and then parsing it again accepts callList whether it
                // is sent as a JSON array or as a string that holds one.
                JSONArray mainArray = new JSONArray(resultJson.getString("callList"));

                for(int i = 0 ; i < mainArray.length(); i++) {
                    JSONObject listObject = mainArray.getJSONObject(i);

                    UseHistoryDTO dto = new UseHistoryDTO();

                    // Fields with no counterpart in a call record get fixed values: zero for the
                    // number, -1 for the other user and an empty nick name. The record's
                    // user_nick_name goes into use_content instead.
                    dto.setNo(0);
                    dto.setUse_type(99); //  99=통화내역
                    dto.setUse_content(listObject.getString("user_nick_name"));
                    // The call duration in seconds is stored in the count field, and start_time
                    // becomes the row date.
                    dto.setUse_cnt(listObject.getInt("call_history_second"));
                    dto.setUser_no(listObject.getInt("user_no"));
                    dto.setUse_etc(listObject.getString("room_id"));
                    dto.setUse_etc_user_no(-1);
                    dto.setUser_nick_name("");
                    dto.setSdate(listObject.getString("start_time"));

                    items.add(dto);
                }
            }

            // Also reached for non-success replies, so only connection or parse failures produce
            // null.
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

        ((CommonActivity)mContext).removeLoading();

        if(null == jsonObject){
            Utils.log(TAG, "네트워크 에러 ===================");
        }else {

            try {

                if (Application.SUCCESS.equals(jsonObject.getString("result"))) {

                    ((UseHistoryActivity)mContext).setUseList(items);

                } else {
                    Utils.log(TAG, "실패 : " + jsonObject.getString("reason"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
