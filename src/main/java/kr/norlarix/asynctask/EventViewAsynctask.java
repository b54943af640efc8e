/*
 * Fetches one event's details from the server in the background and, on success, swaps the main
 * full-screen banner for an event detail screen. onPreExecute puts the hosting activity into its
 * loading state. doInBackground requests the event by number and parses the reply into an
 * EventDTO. onPostExecute clears loading, then either logs a failure or removes and replaces
 * fragments. The Context passed in must be a CommonActivity, because every callback casts it to
 * that type.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.garsato.EventDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.fragment.EventViewFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONObject;

public class EventViewAsynctask extends AsyncTask<Integer, Void, EventDTO> {
    String TAG = "EventViewAsynctask ==============";
    Context mContext;

    public EventViewAsynctask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        ((CommonActivity)mContext).nowLoading();
    }

    @Override
    protected EventDTO doInBackground(Integer... integers) {

        // The event number is the first execute argument. Calling execute with no arguments throws
        // here, outside the try block, so it is not turned into a null result.
        int event_no = integers[0];

        EventDTO eventDTO = null;
        JSONObject json = null;

        try {

            String params = "?event_no=" + event_no;
            String result = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_EVENT + params);
            json = new JSONObject(result);

            // When the result field is not SUCCESS the DTO stays null, so the UI side treats a
            // server refusal exactly like a network failure.
            if(Application.SUCCESS.equals(json.getString("result"))) {

                JSONObject mainObj = new JSONObject(json.getString("eventInfo"));

                // 모든 항목을 읽은 뒤에만 결과로 넘김
                EventDTO parsedDTO = new EventDTO();

                parsedDTO.setEvent_subject(mainObj.getString("event_subject"));
                parsedDTO.setEvent_banner(mainObj.getString("event_banner"));
                parsedDTO.setEvent_content_img(mainObj.getString("event_content_img"));
                parsedDTO.setClick_flag(mainObj.getInt("click_flag"));
                parsedDTO.setLink_url(mainObj.getString("link_url"));
                parsedDTO.setEvent_term_start(mainObj.getString("event_term_start"));
                parsedDTO.setEvent_term_end(mainObj.getString("event_term_end"));

                // Publishing only after the last setter means a missing or mistyped field throws
                // before this assignment. The result is then null rather than a half-filled event.
                eventDTO = parsedDTO;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventDTO;
    }

    @Override
    protected void onPostExecute(EventDTO eventDTO) {
        super.onPostExecute(eventDTO);

        ((CommonActivity)mContext).removeLoading();



        // Null covers a failed connection, an unparseable reply, a non-success result and any
        // missing field; each of them only logs, and no screen changes.
        if(null == eventDTO){
            Utils.log(TAG, "네트워크 에러 ===================");
        }else {

            // 메인 배너 프래그먼트 제거
            Application.removeFragment(
                    ((CommonActivity)mContext),
                    Application.TAG_FRAGMENT_MAIN_FULL_BANNER,
                    R.anim.bottom_in_move_fade_in_view,
                    R.anim.bottom_out_move_fade_out_view);


            //상세 이벤트 보여주기
            Application.replaceFragment(
                    ((CommonActivity)mContext),
                    new EventViewFragment().newInstance(eventDTO.getEvent_subject(), eventDTO.getEvent_content_img()),
                    Application.TAG_FRAGMENT_EVENT_VIEW,
                    R.id.fragmentLayout,
                    R.anim.anim_left_in_back_btn_move_view,
                    R.anim.anim_left_out_back_btn_move_view);

        }
    }
}
