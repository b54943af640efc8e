/*
 * Downloads the list of selectable conversation entries in the device's language and delivers it
 * to the screen that started the task. doInBackground collects ConversationDTO items.
 * onPostExecute picks the receiver by the simple class name of the Context and supports
 * JoinActivity and ProfileModifyActivity; for any other class the list is dropped. No loading
 * indicator is shown.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

import kr.garsato.ConversationDTO;
import kr.norlarix.Application;
import kr.norlarix.JoinActivity;
import kr.norlarix.ProfileModifyActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConversationListAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "GetConversationListAsynctask ==============";
    Context mContext;

    ArrayList<ConversationDTO> items = new ArrayList<ConversationDTO>();

    public GetConversationListAsynctask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        JSONObject json = null;

        try {

            // 파라미터에 언어코드 추가
            String params = "?language_code=" + Locale.getDefault().getLanguage();
            // getLanguage gives the language code of the default locale, for example "ko" or "en".
            String result = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_CONVERSATION + params);
            json = new JSONObject(result);

            if(Application.SUCCESS.equals(json.getString("result"))) {

                JSONArray mainArray = json.getJSONArray("coList");

                for(int i = 0 ; i < mainArray.length(); i++) {
                    JSONObject object = mainArray.getJSONObject(i);

                    ConversationDTO dto = new ConversationDTO();
                    dto.setNo(object.getInt("no"));
                    dto.setCov_content(object.getString("cov_content"));

                    items.add(dto);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // json was already assigned before parsing, so it is reset here. Any failure,
            // including a bad list element, then looks like a network error.
            json = null;
        }

        return json;

    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        String className = mContext.getClass().getSimpleName();

        if (null == jsonObject) {
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }

        try {

            if (Application.SUCCESS.equals(jsonObject.getString("result"))) {
                // Matching by simple name means a subclass or a renamed activity does not receive
                // the list, even though the cast would succeed.
                if ("JoinActivity".equals(className)) {
                    ((JoinActivity)mContext).showItemList(items);
                } else if ("ProfileModifyActivity".equals(className)) {
                    ((ProfileModifyActivity)mContext).setConversation(items);
                }

            } else {
                Utils.log(TAG, "실패 : " + jsonObject.getString("reason"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
