/*
 * Sends one chat message as a POST with a JSON body, then updates the stored point balance and the
 * open chat screen. doInBackground URL-encodes the text and, when a third argument is given, a
 * translated copy, which also sets isTranslated; onPostExecute uses that flag to remove a loading
 * indicator. The reply's result, user_type and error_code fields choose between refreshing the
 * chat screen, ending the app process, a lack-of-points alert, a blocked-member toast, or a log
 * line.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import kr.garsato.ChatDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.R;
import unnamed.ChatFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSendAsynctask extends AsyncTask<String, Void, JSONObject> {
 String TAG = "ChatSendAsynctask ==============";
 Context mctx;
    /**
     * When true, a successful send skips both the point display update and the chat screen
     * refresh.
     */
    boolean nonChatLoad = false;

/**
 * Leaves mctx null, so this form fits only sends where onPostExecute never casts the context: no
 * translation argument and a user_type other than 1.
 */
public ChatSendAsynctask(){
}

    public ChatSendAsynctask(boolean nonChatLoad, Context context){
        this.mctx = context;
        this.nonChatLoad = nonChatLoad;
        isTranslated = false;
    }

 public ChatSendAsynctask(Context context){
  this.mctx = context;
     }

 protected void onPreExecute() {
  super.onPreExecute();
     }

 ArrayList<ChatDTO> items ;

 /**
  * Set only when a translation argument was passed; onPostExecute then calls removeLoading, so the
  * context must be a CommonActivity.
  */
 private boolean isTranslated = false;

 @Override
 protected JSONObject doInBackground(String... params) {
  JSONObject result = null;
  // items is recreated on each run rather than at construction.
  this.items = new ArrayList<ChatDTO>();
  try {
      Log.d(TAG, "FCM 보내는지 확인 -채팅 메세지 보내기  ");
   JSONObject jo = new JSONObject();
   jo.put("user_no", Application.getUser_no());
   // params[0] is the partner user number and params[1] the message text; the FCM token goes along
   // as pushKey.
   jo.put("to_user_no", params[0]);
   // The one-argument URLEncoder.encode uses the platform default charset.
   jo.put("chat_text", URLEncoder.encode(params[1]));
   jo.put("chat_type", 0);
      if(params.length > 2) {
          isTranslated = true;
          jo.put("chat_text_trans", URLEncoder.encode(params[2]) );
          Log.d(TAG, "doInBackground:send chat_text_trans " +params[2]);
      }
   jo.put("pushKey", Application.fcmToken);


   String urlStr = Application.getServerAddress() + Application.API_TYPE_CHAT_SEND;

   String connResult = NetworkUtils.connection(urlStr , jo);

   result = new JSONObject(connResult);
   if(Application.SUCCESS.equals(result.getString("result"))) {

    // The new point balance is written into Application.userInfo before the list is parsed, so it
    // stays written even if a later chat entry fails.
    Application.userInfo.put("user_point", result.getInt("user_point"));

    JSONArray chatList = result.getJSONArray("chatList");
Log.d(TAG, "CHATTEST doInBackground: " + chatList.length());
    for (int i = 0; i < chatList.length(); i++) {
     JSONObject chatJo = chatList.getJSONObject(i);

     ChatDTO dto = new ChatDTO();
     dto.setUser_nick_name(chatJo.getString("user_nick_name"));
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

     items.add(dto);
    }

   } 
  } catch (Exception e) {
   e.printStackTrace();
   // Any failure, including a missing key in one chat entry, nulls result, so onPostExecute
   // returns right after its log.
   result = null;
  }
  return result;
 }//doInBackground

 protected void onPostExecute(JSONObject result) {
  super.onPostExecute(result);
     Log.d(TAG, "CHATTEST onPostExecute:");

     if(isTranslated) {
         ((CommonActivity) mctx).removeLoading();
     }

  if(result == null) {
      Log.d(TAG, "CHATTEST onPostExecute: error ");
      return;
  }

      try {
   if(Application.SUCCESS.equals(result.getString("result"))) {

       // A user_type of 1 in a successful reply moves the task to the back, finishes it and kills
       // the process; mctx must be a MainActivity here.
       if(result.getInt("user_type") == 1) {
           ((MainActivity)mctx).moveTaskToBack(true);
           ((MainActivity)mctx).finishAndRemoveTask();
           android.os.Process.killProcess(android.os.Process.myPid());
       } else {
           if(!nonChatLoad &&Application.mainActivity != null) {
               Application.mainActivity.setCashOrPoint();

               // The chat screen refresh and input clear run only when that fragment is both
               // visible and found.
               if (Application.getFragmentVisible(Application.mainActivity, Application.TAG_FRAGMENT_CHATING_MSG)) {
                   ChatFragment dialogFragment = (ChatFragment) Application.getFragment(Application.mainActivity, Application.TAG_FRAGMENT_CHATING_MSG);
                   if (dialogFragment != null) {
                       dialogFragment.refreshChat();
                       dialogFragment.clearInput();
                   }
               }
           }
       }

   } else if(result.getInt("error_code") == 1) {
       //포인트 에러
       if (Application.mainActivity != null) {
           // error_code 1 means the user has too few points; the alert is shown on the main
           // activity, not on mctx.
           Application.showAlert(Application.mainActivity, Application.TAG_ALERT_LACK, Application.mainActivity.getString(R.string.show_me_the_point_chat));
       }

   } else if(result.getInt("error_code") == 2) {
       //블럭 멤버 메세지 에러
       if (Application.mainActivity != null) {
           // error_code 2 means the partner is a blocked member; the toast needs the main activity
           // to be alive.
           Utils.makeToast(Application.mainActivity, Application.mainActivity.getString(R.string.ban_text_chat));
       }
   } else {
    // Reached for any other error_code; a reply with no error_code throws before this point and
    // the exception is only printed.
    Utils.log(TAG, "실패 : "+ result.getString("reason"));
   }
      } catch (JSONException e) {
   e.printStackTrace();
      }

     }//onPostExecute

}
