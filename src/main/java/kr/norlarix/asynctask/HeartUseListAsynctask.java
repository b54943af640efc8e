/*
 * Fetches the current user's heart usage history from the server on a background thread and hands
 * it to the history screen as a list of UseHistoryDTO. doInBackground fills the items field while
 * it parses the response. onPostExecute runs on the UI thread and passes that same list to the
 * activity only when the result field equals Application.SUCCESS. The context must be a
 * CommonActivity, which shows and removes the loading indicator, and also a UseHistoryActivity,
 * which receives the list.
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

public class HeartUseListAsynctask extends AsyncTask<Integer, Void, JSONObject> {
    String TAG = "HeartUseListAsynctask ==============";

    Context mContext;
    /**
     * Written only by doInBackground and read in onPostExecute; AsyncTask runs the background work
     * to completion before the post-execute callback reads it.
     */
    ArrayList<UseHistoryDTO> items = new ArrayList<>();

    public HeartUseListAsynctask(Context context) {

        mContext = context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity) mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(Integer... params) {
        JSONObject jSon = null;

        try {
            // The Integer params passed to execute are not read; the request is identified only by
            // the stored user number in the query string.
            String url = Application.getServerAddress() + Application.API_TYPE_HEART_HISTORY_LIST + "?user_no=" + Application.getUser_no();

            String jsonString = NetworkUtils.connection(url);
            jSon = new JSONObject(jsonString);

            if (Application.SUCCESS.equals(jSon.getString("result"))) {
                // heartList is read as a string and parsed again, so the server may send either a
                // JSON array or a string that contains one.
                JSONArray jSonList = new JSONArray(jSon.getString("heartList"));

                for (int i = 0; i < jSonList.length(); i++) {
                    JSONObject useHistoryObject = jSonList.getJSONObject(i);

                    UseHistoryDTO useHistoryDTO = new UseHistoryDTO();

                    // Every entry gets number 0 here, and the response is not read for a number.
                    useHistoryDTO.setNo(0);
                    useHistoryDTO.setUse_type(99);
                    useHistoryDTO.setUse_type(useHistoryObject.getInt("use_type"));
                    useHistoryDTO.setUse_content(useHistoryObject.getString("use_content"));
                    useHistoryDTO.setHeart_cnt(useHistoryObject.getInt("heart_cnt"));
                    useHistoryDTO.setCall_history_second(useHistoryObject.getString("call_history_second"));
                    useHistoryDTO.setUser_nick_name(useHistoryObject.getString("user_nick_name"));
                    useHistoryDTO.setSdate(useHistoryObject.getString("start_time"));

                    items.add(useHistoryDTO);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether network, parse or a missing key in one element, returns null. A
            // partly filled items list is then never shown, and onPostExecute logs it as a network
            // error.
            return null;
        }

        return jSon;
    }

    @Override
    protected void onPostExecute(JSONObject jSon) {
        super.onPostExecute(jSon);

        ((CommonActivity) mContext).removeLoading();

        if (jSon == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
        } else {
            try {
                // On a non-success result the server's reason field is logged; if that key is
                // absent, getString throws and the catch below prints it.
                if (Application.SUCCESS.equals(jSon.getString("result"))) {
                    ((UseHistoryActivity) mContext).setHeartList(items);
                } else {
                    Utils.log(TAG, "실패 : " + jSon.getString("reason"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
