/*
 * Loads the signed-in user's chat rooms and hands them to the main chat fragment. The constructor
 * flag decides whether the host activity's loading indicator is shown in onPreExecute and removed
 * in onPostExecute, so the two calls stay paired. doInBackground builds one ChatDTO per chatList
 * entry into items, and onPostExecute passes that same list to the fragment on the UI thread. The
 * context must be a MainActivity on the success path, and a CommonActivity whenever loading is
 * true.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import kr.garsato.ChatDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.fragment.MainChatingFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMainListAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "ChatMainListAsynctask ==============";
    Context mContext;
    /**
     * Set by the constructor; false skips both nowLoading and removeLoading.
     */
    boolean loading = true;
    ArrayList<ChatDTO> items = new ArrayList<ChatDTO>();

    public ChatMainListAsynctask(Context context, boolean loading){
        this.mContext = context;
        this.loading = loading;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if(loading) {
            ((CommonActivity) mContext).nowLoading();
        }
    }//onPreExecute

    @Override
    protected JSONObject doInBackground(String... strings) {
        JSONObject result = null;
        try {
            String urlStr = Application.getServerAddress()
                    + Application.API_TYPE_CHAT_MAIN_LIST
                    + "?user_no="	+ Application.getUser_no();

            // Only the user number is sent; the strings arguments are not read.
            String connResult = NetworkUtils.connection(urlStr);

            result = new JSONObject(connResult);
            // Each entry must carry every key read below, including user_age, user_nick_name and
            // user_imgs; a single missing key throws out of the loop.
            if(Application.SUCCESS.equals(result.getString("result"))) {
                JSONArray chatList = result.getJSONArray("chatList");
                for (int i = 0; i < chatList.length(); i++) {
                    JSONObject chatJo = chatList.getJSONObject(i);

                    ChatDTO dto = new ChatDTO();
                    dto.setFrom_user_no(chatJo.getInt("from_user_no"));
                    dto.setTo_user_no(chatJo.getInt("to_user_no"));
                    dto.setChat_text(chatJo.getString("chat_text"));
                    dto.setFrom_visible(chatJo.getInt("from_visible"));
                    dto.setTo_visible(chatJo.getInt("to_visible"));
                    dto.setTo_agree(chatJo.getInt("to_agree"));
                    dto.setSdate(chatJo.getString("sdate"));
                    dto.setPartner_user_thumnail(chatJo.getString("partner_user_thumnail"));
                    dto.setUser_gender(chatJo.getString("user_gender"));
                    dto.setUser_age(chatJo.getInt("user_age"));
                    dto.setUser_nick_name(chatJo.getString("user_nick_name"));
                    dto.setUser_imgs(chatJo.getString("user_imgs"));

                    items.add(dto);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing result on any failure means a half-filled items list is never applied,
            // because onPostExecute then only logs the null.
            result = null;
        }
        return result;
    }//doInBackground

    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if(loading) {
            ((CommonActivity) mContext).removeLoading();
        }
        if(result == null) {
            Log.d(TAG, "onPostExecute:null ");
        }else {
            Log.d(TAG, "onPostExecute:not null ");
            try {
                if(Application.SUCCESS.equals(result.getString("result"))) {

                    // Index 2 of the main activity's fragments is cast to MainChatingFragment, so
                    // any other fragment type there throws ClassCastException.
                    MainChatingFragment chatingFragment = (MainChatingFragment) ((MainActivity)mContext).getMainFragment(2);

                    Log.d(TAG, "onPostExecute: " + items.size());
                    // An empty chatList still reaches this point and passes an empty list.
                    chatingFragment.setChatingData(items);
                    // The delete button is hidden after each successful load.
                    chatingFragment.delBtnVisible(false);
                } else {
                    Utils.log(TAG, "실패 : "+ result.getString("reason"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }//onPostExecute

}
