/*
 * Loads the newbie user list from the API_TYPE_NEW_GIRL_LIST endpoint, maps each
 * "newbie_user_list" entry into a NewGirlDTO and passes the list to the MainNewGirlFragment at
 * fragment index 1. The loading indicator is shown in onPreExecute and hidden on every path
 * through onPostExecute: the null path hides it itself, and every other path reaches the final
 * call. newGirlList is written in the background step and read on the UI thread after it. Any
 * exception during fetching or mapping turns the whole result into null.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.NewGirlDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.fragment.MainNewGirlFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomListAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "NewGirlListAsynctask =================";
    Context mContext = null;
    /**
     * Filled in doInBackground and handed over whole in onPostExecute. On failure it may hold a
     * partial list that is never delivered.
     */
    ArrayList<NewGirlDTO> newGirlList = new ArrayList<>();


    public RoomListAsynctask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity) mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String jsonString = "";
        JSONObject jsonResult = null;

        try {
            jsonString = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_NEW_GIRL_LIST + "?user_no=" + Application.getUser_no());
            // jsonResult is assigned before the loop, unlike a parse-then-assign order, which is
            // why the catch block has to reset it.
            jsonResult = new JSONObject(jsonString);
            JSONArray newGirlJsonArray = jsonResult.getJSONArray("newbie_user_list");
            for (int i = 0; i < newGirlJsonArray.length(); i++) {
                JSONObject newGirlJsonOjb = newGirlJsonArray.getJSONObject(i);
                NewGirlDTO newGir = new NewGirlDTO();

                newGir.setNo(newGirlJsonOjb.getInt("no"));
                newGir.setUser_no(newGirlJsonOjb.getInt("user_no"));
                newGir.setConnect_user_no(newGirlJsonOjb.getInt("connect_user_no"));
                newGir.setUser_id(newGirlJsonOjb.getString("user_id"));
                newGir.setUser_nick_name(newGirlJsonOjb.getString("user_nick_name"));
                newGir.setUser_age(newGirlJsonOjb.getInt("user_age"));
                newGir.setUser_gender(newGirlJsonOjb.getString("user_gender"));
                newGir.setLike_cnt(newGirlJsonOjb.getInt("like_cnt"));
                newGir.setUser_point(newGirlJsonOjb.getInt("user_point"));
                newGir.setBookmark_cnt(newGirlJsonOjb.getInt("bookmark_cnt"));
                newGir.setUser_imgs(newGirlJsonOjb.getString("user_imgs"));
                newGir.setConversation(newGirlJsonOjb.getString("conversation"));
                // A string star grade such as "3.5" is parsed to 3.5f; a non-numeric value throws
                // and the catch makes the result null.
                newGir.setUser_star_grade(Float.parseFloat(newGirlJsonOjb.getString("user_star_grade")));
                newGir.setUser_live_average(newGirlJsonOjb.getInt("user_live_average"));
                newGir.setUser_total_live_time(newGirlJsonOjb.getString("user_total_live_time"));
                newGir.setUser_part_time(newGirlJsonOjb.getInt("user_part_time"));
                // user_part_time is read as an int, while user_newbie_time is kept as the raw
                // string from the server.
                newGir.setUser_newbie_time(newGirlJsonOjb.getString("user_newbie_time"));
                newGir.setMy_like_chk(newGirlJsonOjb.getInt("my_like_chk"));
                newGir.setMy_bookmark_chk(newGirlJsonOjb.getInt("my_bookmark_chk"));
                newGir.setConnect_user_no(newGirlJsonOjb.getInt("connect_user_no"));
                newGir.setUser_language_code(newGirlJsonOjb.getString("user_language_code"));
                newGir.setUser_country_code(newGirlJsonOjb.getString("user_country_code"));
                newGirlList.add(newGir);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Without this reset, a failure partway through the loop would return the
            // already-parsed response, and onPostExecute could deliver a half-filled list.
            jsonResult = null;
        }
        return jsonResult;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // This early return skips the removeLoading call at the end of the method, so this branch
        // hides the loading indicator itself.
        if (result == null) { // 무조건 네트워크 에러
            Utils.log(TAG, "네트워크 에러 ===================");
            ((CommonActivity) mContext).removeLoading();
            return;
        }
        try {
            if (Application.SUCCESS.equals(result.getString("result"))) {
                ((MainNewGirlFragment) ((MainActivity) mContext).getMainFragment(1)).setRecommentList(newGirlList);
            } else {
                Utils.log(TAG, "네트워크 에러 ===================");
            }
        } catch (JSONException e) {
            // Control falls through to removeLoading even after a JSONException, so the indicator
            // never stays on screen.
            e.printStackTrace();
        }
        ((CommonActivity) mContext).removeLoading();
    }


}
