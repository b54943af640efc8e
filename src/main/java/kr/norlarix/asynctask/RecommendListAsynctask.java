/*
 * Fetches the current user's recommendation list on a background thread, turns each JSON entry
 * into a RecommendUserDTO and hands the finished list to the recommend fragment. onPreExecute
 * shows the loading indicator, and onPostExecute always hides it before checking anything else.
 * The context passed in is cast to both CommonActivity and MainActivity, so it must be an activity
 * that is both. recommendList is filled only in doInBackground and read only in onPostExecute.
 * AsyncTask runs these two methods one after the other, so no extra synchronisation is used.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.RecommendUserDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.fragment.MainRecomendFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendListAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "RecommendListAsynctask =================";
    Context mContext = null;
    /**
     * Built up entry by entry in doInBackground. If parsing fails midway, the entries parsed so
     * far stay in the list but are never delivered, because the result is then null.
     */
    ArrayList<RecommendUserDTO> recommendList = new ArrayList<>();


    public RecommendListAsynctask(Context mContext) {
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
            // The request is built only from the stored user number; any arguments passed to
            // execute() are ignored.
            jsonString = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_RECOMMEND_LIST + "?user_no=" + Application.getUser_no());
            JSONObject parsed = new JSONObject(jsonString);
            JSONArray recommendJsonArray =  parsed.getJSONArray("recommendList");
            // An empty "recommendList" array leads to an empty list, which is still delivered when
            // the server reports success.
            for(int i=0; i<recommendJsonArray.length();i++){
                JSONObject recommendJsonOjb = recommendJsonArray.getJSONObject(i);
                RecommendUserDTO recommend = new RecommendUserDTO();

                recommend.setNo(recommendJsonOjb.getInt("no"));
                recommend.setUser_no(recommendJsonOjb.getInt("user_no"));
                recommend.setConnect_user_no(recommendJsonOjb.getInt("connect_user_no"));
                recommend.setUser_id(recommendJsonOjb.getString("user_id"));
                recommend.setUser_nick_name(recommendJsonOjb.getString("user_nick_name"));
                recommend.setUser_age(recommendJsonOjb.getInt("user_age"));
                recommend.setUser_gender(recommendJsonOjb.getString("user_gender"));
                recommend.setLike_cnt(recommendJsonOjb.getInt("like_cnt"));
                recommend.setUser_point(recommendJsonOjb.getInt("user_point"));
                recommend.setBookmark_cnt(recommendJsonOjb.getInt("bookmark_cnt"));
                recommend.setUser_imgs(recommendJsonOjb.getString("user_imgs"));
                recommend.setConversation(recommendJsonOjb.getString("conversation"));
                // The star grade arrives as a string and is parsed here, so "4.5" becomes 4.5f. A
                // non-numeric value throws NumberFormatException, the generic catch handles it,
                // and the whole result becomes null.
                recommend.setUser_star_grade(Float.parseFloat(recommendJsonOjb.getString("user_star_grade")));
                recommend.setUser_live_average(recommendJsonOjb.getInt("user_live_average"));
                recommend.setUser_total_live_time(recommendJsonOjb.getString("user_total_live_time"));
                recommend.setMy_like_chk(recommendJsonOjb.getInt("my_like_chk"));
                recommend.setMy_bookmark_chk(recommendJsonOjb.getInt("my_bookmark_chk"));
                recommend.setLanguage_code(recommendJsonOjb.getString("user_language_code"));
                recommend.setCountry_code(recommendJsonOjb.getString("user_country_code"));
                recommendList.add(recommend);
            }
            // Assigned only after every entry has parsed, so an exception in any single entry
            // leaves jsonResult null and nothing reaches the fragment.
            jsonResult = parsed;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity) mContext).removeLoading();
        if (result == null) { // 무조건 네트워크 에러
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }
        try {
            if (Application.SUCCESS.equals(result.getString("result"))) {
                // Fragment index 1 of MainActivity must hold a MainRecomendFragment for this cast
                // to succeed.
                MainRecomendFragment temp = (MainRecomendFragment) ((MainActivity) mContext).getMainFragment(1);
                temp.setRecommentList(recommendList);
            } else {
                Utils.log(TAG, "네트워크 에러 ===================");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
