package kr.norlarix;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.BaseParamParser;
import unnamed.BlackListAdapter;
import unnamed.ToastUtil;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton closeButton;

    public ListView listView;

    /**
     * Requests the blocked users for the session's user and shows them in listView once the upload
     * manager answers.
     */
    public final void loadBlackList(){
        app.getUploadManager().getBlockUserList(this, app.getSession().userId, new BaseParamParser.ResponseCallback() {

            @Override
            public void onSuccess(BaseParamParser.BaseResult bResult) {
                BaseParamParser.BlackListResponse result = (BaseParamParser.BlackListResponse)bResult;
                showList(result.blockUsers);
            }

            @Override
            public void onError(int error_code, String errorMsg) {
                int strId = getResources().getIdentifier(errorMsg, "string", getPackageName());
                ToastUtil.showToast(BlackListActivity.this, BlackListActivity.this.getString(strId));
            }
        });
    }

    /**
     * Each call builds a new adapter, so the list shown is always the one from the latest
     * response.
     */
    public void showList(ArrayList list){
        BlackListAdapter adapter = new BlackListAdapter(this, list);
        listView.setAdapter(adapter);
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
        setContentView(R.layout.activityBlackList);
        setupActionBar();

        closeButton = (ImageButton) findViewById(R.id.btnBack);

        listView = (ListView) findViewById(R.id.blackList);

        closeButton.setOnClickListener(this);

        loadBlackList();
    }
}
