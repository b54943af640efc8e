/*
 * Requests the message history between the signed-in user and one partner and, when the chat
 * message screen is showing, tells it to refresh. doInBackground parses the reply's chatList into
 * items, including the translated text field, and returns the reply, or null on any failure. No
 * context is held: onPostExecute reaches the screen through Application.mainActivity and the
 * fragment tag.
 */
package kr.norlarix.asynctask;

import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.ChatDTO;
import kr.norlarix.Application;
import unnamed.ChatFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgListAsynctask extends AsyncTask<Integer, Void, JSONObject> {
	String TAG = "ChatMsgListAsynctask ==============";
    /**
     * Written only by doInBackground, one ChatDTO per chatList entry, in array order.
     */
    ArrayList<ChatDTO> items = new ArrayList<ChatDTO>();
	
	public ChatMsgListAsynctask(){
    }
	
	protected void onPreExecute() {
		super.onPreExecute();
    }//onPreExecute
	
	@Override
	protected JSONObject doInBackground(Integer... params) {
        JSONObject result = null;
		try {
			// params[0] is the partner's user number.
			String urlStr = Application.getServerAddress() 
					+ Application.API_TYPE_CHAT_MSG_LIST                   
                    + "?user_no="	+ Application.getUser_no()
					+ "&to_user_no="	+ params[0];

			
			String connResult = NetworkUtils.connection(urlStr);
			
			result = new JSONObject(connResult);
			// Entries must also include chat_text_trans and user_nick_name; a missing key aborts
			// the whole parse.
			if(Application.SUCCESS.equals(result.getString("result"))) {
				JSONArray chatList = result.getJSONArray("chatList");
				for (int i = 0; i < chatList.length(); i++) {
					JSONObject chatJo = chatList.getJSONObject(i);

                    ChatDTO dto = new ChatDTO();
                    dto.setFrom_user_no(chatJo.getInt("from_user_no"));
                    dto.setTo_user_no(chatJo.getInt("to_user_no"));
                    dto.setChat_text(chatJo.getString("chat_text"));
                    dto.setChat_text_trans(chatJo.getString("chat_text_trans"));
                    dto.setFrom_visible(chatJo.getInt("from_visible"));
                    dto.setTo_visible(chatJo.getInt("to_visible"));
                    dto.setTo_agree(chatJo.getInt("to_agree"));
                    dto.setSdate(chatJo.getString("sdate"));
                    dto.setPartner_user_thumnail(chatJo.getString("partner_user_thumnail"));
                    dto.setUser_gender(chatJo.getString("user_gender"));
                    dto.setUser_nick_name(chatJo.getString("user_nick_name"));

                    items.add(dto);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Nulling result sends any parse failure down the same path as a network failure in
			// onPostExecute.
			result = null;
		}
		return result;
	}//doInBackground
	
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if(result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");
		}else {
			try {
				if(Application.SUCCESS.equals(result.getString("result"))) {

                    // The main activity may be gone by the time the reply arrives; in that case
                    // the task ends here.
                    if(Application.mainActivity == null) {
                        return;
                    }

					// Checking visibility first means the cast and the refresh call happen only
					// when the chat screen is shown.
					if(Application.getFragmentVisible(Application.mainActivity, Application.TAG_FRAGMENT_CHATING_MSG)){
						ChatFragment dialogFragment = (ChatFragment)Application.getFragment(Application.mainActivity, Application.TAG_FRAGMENT_CHATING_MSG);
                        dialogFragment.refreshChat(); // the chat screen loads the same list on its own record
                    }
                } else {
					Utils.log(TAG, "실패 : "+ result.getString("reason"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}//onPostExecute

}
