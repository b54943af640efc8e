/*
 * Shows either the notice board or the event list in one screen, picked by the "title" intent
 * extra. onCreate compares that title with the notice and event title resources and starts the
 * matching API request. The callback turns BoardInfo or EventInfo results into the older BoardDTO
 * or EventDTO rows and sets a fresh adapter on the shared list view. A title matching neither
 * resource leaves the list empty. Back presses are ignored while the loading view shows; otherwise
 * they close an open event-view fragment before closing the screen.
 */
package kr.norlarix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.garsato.BoardDTO;
import kr.garsato.EventDTO;
import kr.norlarix.adapter.EventListAdapter;
import kr.norlarix.adapter.NoticeListAdapter;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.BoardInfo;
import unnamed.EventInfo;
import unnamed.ToastUtil;

public class BoardActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton closeButton;

    public TextView titleView;

    public ListView listView;

    public final void loadNoticeList(){
        // Asks for the board keyed "notice_mc", passing the notice board title and the session's
        // notice filter; the error callback treats errorMsg as a string resource name.
        app.getApiClient().getBoardList(this, "notice_mc", this.getString(R.string.noticeBoardTitle), app.getSession().noticeFilter, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess2(ApiClient.BaseResult bResult) {
                ApiClient.BoardListResponse result = (ApiClient.BoardListResponse)bResult;
                showNoticeList(result.boards);
            }

            @Override
            public void onError(int error_code, String errorMsg) {
                int strId = getResources().getIdentifier(errorMsg, "string", getPackageName());
                ToastUtil.showToast(BoardActivity.this, BoardActivity.this.getString(strId));
            }
        });
    }

    public final void loadFavoriteList(){
        // Requests the event list for the session user; the result is rendered by showBoardList as
        // event rows, not board rows.
        app.getApiClient().requestEventList(this, app.getSession().userNo, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess2(ApiClient.BaseResult bResult) {
                ApiClient.EventListResponse result = (ApiClient.EventListResponse)bResult;
                showBoardList(result.events);
            }

            @Override
            public void onError(int error_code, String errorMsg) {
                int strId = getResources().getIdentifier(errorMsg, "string", getPackageName());
                ToastUtil.showToast(BoardActivity.this, BoardActivity.this.getString(strId));
            }
        });
    }

    public void showNoticeList(ArrayList list){
        // The adapters show the older BoardDTO / EventDTO rows.
        ArrayList<BoardDTO> rows = new ArrayList<>();
        for (Object item : list) {
            BoardInfo board = (BoardInfo) item;
            BoardDTO row = new BoardDTO();
            row.setBoard_subject(board.boardSubject);
            row.setBoard_text(board.boardText);
            row.setBoard_type(board.boardType);
            row.setSdate(board.sdate);
            rows.add(row);
        }
        NoticeListAdapter adapter = new NoticeListAdapter(this, rows);
        listView.setAdapter(adapter);
    }

    public void showBoardList(ArrayList list){
        ArrayList<EventDTO> rows = new ArrayList<>();
        // Each element must be an EventInfo. Its banner, content image, click flag, link and term
        // dates are copied field by field.
        for (Object item : list) {
            EventInfo event = (EventInfo) item;
            EventDTO row = new EventDTO();
            row.setEvent_subject(event.eventSubject);
            row.setEvent_banner(event.eventBanner);
            row.setEvent_content_img(event.eventContentImg);
            row.setClick_flag(event.clickFlag);
            row.setLink_url(event.linkUrl);
            row.setEvent_term_start(event.eventTermStart);
            row.setEvent_term_end(event.eventTermEnd);
            rows.add(row);
        }
        EventListAdapter adapter = new EventListAdapter(this, rows);
        listView.setAdapter(adapter);
    }

    /** The older BoardAsynctask / EventBoardAsynctask hand over rows they already built. */
    public void setNoticeList(ArrayList<BoardDTO> rows) {
        listView.setAdapter(new NoticeListAdapter(this, rows));
    }

    public void setEventList(ArrayList<EventDTO> rows) {
        listView.setAdapter(new EventListAdapter(this, rows));
    }

    @Override
    public void onBackPressed() {
        // Back presses do nothing while the loading view is visible or INVISIBLE, since only GONE
        // lets this branch run.
        if (loadingView.getVisibility() == View.GONE) {
            hideOverlay();
            // An open event-view fragment is closed first, with the back animations, so one press
            // leaves the event detail and a second press finishes the activity.
            if (app.isFragmentVisible(this, app.tagFragmentEventView)) {
                app.removeFragment(this, app.tagFragmentEventView, R.anim.anim_left_in_back_btn_move_view, R.anim.anim_left_out_back_btn_move_view);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnBack) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);
        initBaseViews();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");

        closeButton = (ImageButton) findViewById(R.id.btnBack);

        titleView = (TextView) findViewById(R.id.boardTitle);

        listView = (ListView) findViewById(R.id.boardList);

        closeButton.setOnClickListener(this);

        titleView.setText(title);

        // The intent must carry a "title" extra, because it is dereferenced here without a null
        // check; a title equal to neither resource starts no request.
        if (title.equals(getString(R.string.titleNotice))) {
            loadNoticeList();
        } else if (title.equals(getString(R.string.titleEvent))) {
            loadFavoriteList();
        }
    }
}
