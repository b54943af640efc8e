/*
 * Deletes the conversation between the signed-in user and one partner, then closes the open chat
 * screen and shows a confirmation toast. onPreExecute shows the host activity's loading indicator
 * and onPostExecute removes it, so the context passed in must be a CommonActivity. doInBackground
 * parses the reply's chatList into items before handing the reply over, and onPostExecute decides
 * what to do from the reply's result and reason fields.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.ChatDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDeleteAsynctask extends AsyncTask<Integer, Void, JSONObject> {
    String TAG = "ChatDeleteAsynctask ==============";
	Context mContext;
    /**
     * Filled on the background thread and read only after it finishes; an AsyncTask runs once, so
     * each request needs a new instance.
     */
    ArrayList<ChatDTO> items = new ArrayList<ChatDTO>();
	
	public ChatDeleteAsynctask(Context ctx){
		this.mContext = ctx;
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity)mContext).nowLoading();
	}//onPreExecute
	
	@Override
	protected JSONObject doInBackground(Integer... params) {
		JSONObject result = null ;
		try {
			// params[0] is the partner's user number; the signed-in user's number comes from
			// Application.getUser_no().
			String urlStr = Application.getServerAddress() 
					+ Application.API_TYPE_CHAT_DELETE                   
                    + "?user_no="	+ Application.getUser_no()
					+ "&to_user_no="	+ params[0];

            String connResult = NetworkUtils.connection(urlStr);
			
			JSONObject parsed = new JSONObject(connResult);
			
			// A reply whose result is not the success value skips the list but is still returned,
			// so onPostExecute can log its reason.
			if(Application.SUCCESS.equals(parsed.getString("result"))) {
				JSONArray chatList = parsed.getJSONArray("chatList");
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

                    items.add(dto);
                }
			}
			// only handed on once the whole list parsed
			result = parsed;
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// Any missing key in a chat entry throws before result is assigned, so null comes back and
		// onPostExecute logs it as a network error while the chat screen stays open.
		return result;
	}//doInBackground
	
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
        ((CommonActivity)mContext).removeLoading();
		if(result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");
		}else {
			try {
				if(Application.SUCCESS.equals(result.getString("result"))) {
                    // Removes the chat message fragment with the back-slide animations, which
                    // takes the user out of the conversation.
                    Application.removeFragment((CommonActivity)mContext, Application.TAG_FRAGMENT_CHATING_MSG, R.anim.anim_left_in_back_btn_move_view, R.anim.anim_left_out_back_btn_move_view);
					// The chat list is requested again only while the main pager shows page index
					// 3.
					if(Application.mainActivity.viewPager.getCurrentItem() == 3) {
						Application.mainActivity.getMyChatingList(false);
					}

                    Utils.makeToast(mContext, mContext.getString(R.string.chat_msg_delete_ok));
				} else {
					Utils.log(TAG, "실패 : "+ result.getString("reason"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}//onPostExecute

}
