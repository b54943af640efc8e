/*
 * Fetches the event list for the signed-in user and hands it to the board screen. onPreExecute
 * shows the loading indicator, and onPostExecute removes it before anything else, so it is cleared
 * on failure as well. doInBackground turns each eventList entry into an EventDTO in items, and on
 * success onPostExecute passes items to BoardActivity.setEventList, so the context must be a
 * BoardActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.EventDTO;
import kr.norlarix.Application;
import kr.norlarix.BoardActivity;
import kr.norlarix.CommonActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBoardAsynctask extends AsyncTask<Integer, Void, JSONObject> {
    String TAG = "EventBoardAsynctask ==============";
    /**
     * Filled on the background thread in array order and read only in onPostExecute.
     */
    ArrayList<EventDTO> items = new ArrayList<EventDTO>();
    Context mContext;

    public EventBoardAsynctask(Context ctx){
        this.mContext = ctx;
    }
    
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();
    }//onPreExecute
    
    @Override
    protected JSONObject doInBackground(Integer... integers) {
        JSONObject result = null;
        try {
            // Only the user number is sent; the Integer arguments are not read.
            String urlStr = Application.getServerAddress()
                    + Application.API_TYPE_EVENT_LIST
                    + "?user_no="	+ Application.getUser_no();

            String connResult = NetworkUtils.connection(urlStr);

            JSONObject parsed = new JSONObject(connResult);
            if(Application.SUCCESS.equals(parsed.getString("result"))) {
                // eventList is read as a string and then parsed again, so it is accepted either as
                // a nested array or as a string that holds one.
                JSONArray list = new JSONArray(parsed.getString("eventList"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);

                    EventDTO dto = new EventDTO();
                    dto.setEvent_subject(json.getString("event_subject"));
                    dto.setEvent_banner(json.getString("event_banner"));
                    dto.setEvent_content_img(json.getString("event_content_img"));
                    // click_flag is read as an int; a value that cannot be read as a number throws
                    // and fails the whole load.
                    dto.setClick_flag(json.getInt("click_flag"));
                    dto.setLink_url(json.getString("link_url"));
                    dto.setEvent_term_start(json.getString("event_term_start"));
                    dto.setEvent_term_end(json.getString("event_term_end"));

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
        return result;
    }//doInBackground
    
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity)mContext).removeLoading();
        // Null covers both a network failure and any entry that is missing a key.
        if(result == null) {

            Utils.log(TAG, "네트워크 에러 ===================");
        } else {
            try {
                if (Application.SUCCESS.equals(result.getString("result"))) {

                    ((BoardActivity)mContext).setEventList(items);

                } else {
                    Utils.log(TAG, "실패 : " + result.getString("reason"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }//onPostExecute

}
