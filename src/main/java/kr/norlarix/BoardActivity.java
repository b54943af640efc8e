package kr.norlarix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.BaseParamParser;
import unnamed.EventListAdapter;
import unnamed.NoticeListAdapter;
import unnamed.ToastUtil;

public class BoardActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton closeButton;

    public TextView titleView;

    public ListView listView;

    /**
     * Loads the notice board. The label is the localized board title and the filter comes from the
     * session.
     */
    public final void loadNoticeList(){
        app.getUploadManager().getBoardList(this, "notice_mc", this.getString(R.string.noticeBoardTitle), app.getSession().noticeFilter, new BaseParamParser.ResponseCallback() {

            @Override
            public void onSuccess(BaseParamParser.BaseResult bResult) {
                BaseParamParser.BoardResponse result = (BaseParamParser.BoardResponse)bResult;
                showNoticeList(result.boards);
            }

            @Override
            public void onError(int error_code, String errorMsg) {
                int strId = getResources().getIdentifier(errorMsg, "string", getPackageName());
                ToastUtil.showToast(BoardActivity.this, BoardActivity.this.getString(strId));
            }
        });
    }

    /**
     * Despite the name, this requests the event list for the user and shows it with the event
     * adapter.
     */
    public final void loadFavoriteList(){
        app.getUploadManager().requestEventList(this, app.getSession().userId, new BaseParamParser.ResponseCallback() {

            @Override
            public void onSuccess(BaseParamParser.BaseResult bResult) {
                BaseParamParser.EventResponse result = (BaseParamParser.EventResponse)bResult;
                showBoardList(result.events);
            }

            @Override
            public void onError(int error_code, String errorMsg) {
                int strId = getResources().getIdentifier(errorMsg, "string", getPackageName());
                ToastUtil.showToast(BoardActivity.this, BoardActivity.this.getString(strId));
            }
        });
    }

    /**
     * notices and events share listView. Each show method replaces its adapter, so whichever
     * response arrives last is what is displayed.
     */
    public void showNoticeList(ArrayList list){
        NoticeListAdapter adapter = new NoticeListAdapter(this, list);
        listView.setAdapter(adapter);
    }

    public void showBoardList(ArrayList list){
        EventListAdapter adapter = new EventListAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (bottomBar.getVisibility() == View.GONE) {
            closeMenu();
            if (app.isFragmentVisible(this, app.tagFragmentEventView)) {
                app.removeFragment(this, app.tagFragmentEventView, R.anim.popEnter, R.anim.popExit);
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
        setContentView(R.layout.activityBoard);
        setupActionBar();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");

        closeButton = (ImageButton) findViewById(R.id.btnBack);

        titleView = (TextView) findViewById(R.id.boardTitle);

        listView = (ListView) findViewById(R.id.boardList);

        closeButton.setOnClickListener(this);

        titleView.setText(title);

        // The caller's "title" extra picks which list loads. It must equal one of the localized
        // titles exactly. Any other title shows the heading with an empty list.
        if (title.equals(getString(R.string.titleNotice))) {
            loadNoticeList();
        } else if (title.equals(getString(R.string.titleEvent))) {
            loadFavoriteList();
        }
    }
}
