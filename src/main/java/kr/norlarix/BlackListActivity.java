/*
 * Shows the current user's block list. On creation it wires the back button, then asks the API
 * client for the users blocked by the session user and, on success, converts each returned
 * UserInfo into a BlackListDTO row for a BlackListAdapter on the list view. Errors surface as a
 * toast. setBlcakList is a second entry point that puts ready-made rows on the list without any
 * conversion.
 */
package kr.norlarix;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import kr.garsato.BlackListDTO;
import kr.norlarix.adapter.BlackListAdapter;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton closeButton;

    public ListView listView;

    public final void loadBlackList(){
        app.getApiClient().getBlockUserList(this, app.getSession().userNo, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess2(ApiClient.BaseResult bResult) {
                ApiClient.BlackListResponse result = (ApiClient.BlackListResponse)bResult;
                showList(result.blockUsers);
            }

            @Override
            public void onError(int error_code, String errorMsg) {
                // errorMsg is used as the name of a string resource in this package, so the
                // server's error text has to match a resource key for the toast to get its
                // message.
                int strId = getResources().getIdentifier(errorMsg, "string", getPackageName());
                ToastUtil.showToast(BlackListActivity.this, BlackListActivity.this.getString(strId));
            }
        });
    }

    public void showList(ArrayList list){
        // The adapter shows BlackListDTO rows.
        ArrayList<BlackListDTO> rows = new ArrayList<>();
        // The list arrives untyped and each element is cast to UserInfo, so an element of any
        // other type ends the conversion with a ClassCastException.
        for (Object item : list) {
            UserInfo user = (UserInfo) item;
            BlackListDTO row = new BlackListDTO();
            row.setUser_no(user.userNo);
            row.setBlack_user_no(user.blackUserNo);
            row.setUser_nick_name(user.userNickName);
            row.setUser_age(user.userAge);
            row.setUser_gender(user.userGender);
            row.setUser_img_url(user.userImgUrl);
            row.setSdate(user.sdate);
            rows.add(row);
        }
        BlackListAdapter adapter = new BlackListAdapter(this, rows);
        listView.setAdapter(adapter);
    }

    /** The list the older GetBlackListAsynctask reloads after an unblock in this screen's adapter. */
    public void setBlcakList(ArrayList<BlackListDTO> items) {
        listView.setAdapter(new BlackListAdapter(this, items));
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
        setContentView(R.layout.activity_black_list);
        initBaseViews();

        closeButton = (ImageButton) findViewById(R.id.btnBack);

        // listView has to be found before loadBlackList runs, because the success callback puts
        // the adapter on it.
        listView = (ListView) findViewById(R.id.blackList);

        closeButton.setOnClickListener(this);

        loadBlackList();
    }
}
