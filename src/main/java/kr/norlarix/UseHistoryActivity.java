/*
 * Shows the signed-in user's history in one ListView under four tab buttons, each tab loading a
 * different server list. onResume hides tabs by gender and picks the starting tab. selectTab
 * restyles the buttons and starts the request, and each success callback replaces the list
 * adapter. Lists from getUseList and requestCallHistory go straight to UseHistoryListAdapter. Rows
 * from requestHeartHistory are copied into UseHistoryDTO for UseHeartListAdapter. setUseList and
 * setHeartList take UseHistoryDTO lists and feed the same two adapters.
 */
package kr.norlarix;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import kr.garsato.UseHistoryDTO;
import kr.norlarix.adapter.UseHeartListAdapter;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ToastUtil;
import unnamed.UseHistoryInfo;
import unnamed.UseHistoryListAdapter;

/**
 * Registered as the click listener for the back button and all four tab buttons in onCreate.
 */
public class UseHistoryActivity extends BaseActivity implements View.OnClickListener {

    public TextView tvHeaderTitle;
    public TextView tvSubtitle;
    public ImageButton btnBack;
    public TextView tvPoint;
    public ImageView ivBanner;
    public TextView tvEmptyTitle;
    public RelativeLayout rlEmptyState;
    public TextView tvAmount;
    public Button btnTabAll;
    public Button btnTabEarn;
    public Button btnTabUse;
    public Button btnTabExpire;
    public ImageView ivIcon;
    public ImageView ivIcon2;
    public ImageView ivIcon3;
    public ListView lvItems;
    public FrameLayout flContent;
    public FrameLayout flBanner;

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        // Back closes the screen; the four tab ids go to selectTab, and any other id is ignored.
        if (buttonId == R.id.bt_back) {
            finish();
        } else if (buttonId == R.id.bt_tab_all || buttonId == R.id.bt_tab_income || buttonId == R.id.bt_tab_spend || buttonId == R.id.bt_tab_point) {
            selectTab(v.getId());
        }
    }

    public final void loadPointHistory() {
        Context context = this;
        // The bt_tab_spend tab loads this call history and shows it with the general history
        // adapter.
        app.getApiClient().requestCallHistory(this, app.getSession().userNo, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult obj) {
                ApiClient.UseHistoryResponse result = (ApiClient.UseHistoryResponse) obj;
                showHistoryList(result.useHistory);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // errorMsg is looked up as a string resource name. getIdentifier returns 0 when no
                // resource has that name, and getString(0) throws Resources.NotFoundException.
                int resId = getResources().getIdentifier(errorMsg, "string", getPackageName());
                ToastUtil.showToast(context, context.getString(resId));
            }
        });
    }

    public final void loadEarnHistory() {
        Context context = this;
        // The bt_tab_point tab loads this heart history, which goes through showEarnList to the
        // heart adapter.
        app.getApiClient().requestHeartHistory(this, app.getSession().userNo, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult obj) {
                ApiClient.UseHistoryResponse result = (ApiClient.UseHistoryResponse) obj;
                showEarnList(result.useHistory);
            }

            @Override
            public void onError(int code, String errorMsg) {
                int resId = getResources().getIdentifier(errorMsg, "string", getPackageName());
                ToastUtil.showToast(context, context.getString(resId));
            }
        });
    }

    /**
     * The chosen tab gets the tab_selected color and the other three get tab_unselected plus the
     * regular font. The chosen tab's typeface is left as it was. All loads page 0, income loads
     * page 1, spend loads call history and point loads heart history.
     */
    public final void selectTab(int tabId) {
        Typeface customFont = ResourcesCompat.getFont(this, R.font.regular);

        if (tabId == R.id.bt_tab_all) {
            btnTabAll.setTextColor(getResources().getColor(R.color.tab_selected));
            btnTabEarn.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabUse.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabExpire.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabEarn.setTypeface(customFont);
            btnTabUse.setTypeface(customFont);
            btnTabExpire.setTypeface(customFont);
            // Tabs all and income share getUseList and differ only in the page number passed, 0
            // here and 1 below.
            loadHistoryPage(0);
        } else if (tabId == R.id.bt_tab_income) {
            btnTabEarn.setTextColor(getResources().getColor(R.color.tab_selected));
            btnTabAll.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabUse.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabExpire.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabAll.setTypeface(customFont);
            btnTabUse.setTypeface(customFont);
            btnTabExpire.setTypeface(customFont);
            loadHistoryPage(1);
        } else if (tabId == R.id.bt_tab_spend) {
            btnTabEarn.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabAll.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabUse.setTextColor(getResources().getColor(R.color.tab_selected));
            btnTabExpire.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabAll.setTypeface(customFont);
            btnTabEarn.setTypeface(customFont);
            btnTabExpire.setTypeface(customFont);
            loadPointHistory();
        } else if (tabId == R.id.bt_tab_point) {
            btnTabEarn.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabAll.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabUse.setTextColor(getResources().getColor(R.color.tab_unselected));
            btnTabExpire.setTextColor(getResources().getColor(R.color.tab_selected));
            btnTabAll.setTypeface(customFont);
            btnTabEarn.setTypeface(customFont);
            btnTabUse.setTypeface(customFont);
            loadEarnHistory();
        }
    }

    /**
     * Each element is cast to UseHistoryInfo, so a list holding any other type throws
     * ClassCastException. An empty list leaves an empty adapter.
     */
    public void showEarnList(ArrayList useList) {
        // The heart adapter shows the older UseHistoryDTO rows.
        ArrayList<UseHistoryDTO> rows = new ArrayList<>();
        for (Object item : useList) {
            UseHistoryInfo use = (UseHistoryInfo) item;
            UseHistoryDTO row = new UseHistoryDTO();
            row.setNo(use.no);
            row.setUse_type(use.useType);
            row.setUse_content(use.useContent);
            row.setUse_cnt(use.useCnt);
            row.setUser_no(use.userNo);
            row.setUse_etc(use.useEtc);
            row.setUse_etc_user_no(use.useEtcUserNo);
            row.setUser_nick_name(use.userNickName);
            row.setHeart_cnt(use.heartCnt);
            // The numeric call duration becomes text for the DTO; for example 125 becomes "125".
            row.setCall_history_second(String.valueOf(use.callHistorySecond));
            row.setSdate(use.sdate);
            rows.add(row);
        }
        UseHeartListAdapter adapter = new UseHeartListAdapter(this, rows);
        // Setting a new adapter replaces the previous tab's rows and resets the scroll position.
        lvItems.setAdapter(adapter);
    }

    public void showHistoryList(ArrayList useList) {
        // A fresh adapter is built on every load rather than updating the existing one.
        UseHistoryListAdapter adapter = new UseHistoryListAdapter(this, useList);
        lvItems.setAdapter(adapter);
    }

    /** The older GetUseListAsynctask / GetCallListAsynctask hand over UseHistoryDTO rows. */
    public void setUseList(ArrayList<UseHistoryDTO> items) {
        // Copies the display fields into UseHistoryInfo so DTO lists can use the general adapter.
        // Fields that are not set here keep their defaults.
        ArrayList<UseHistoryInfo> rows = new ArrayList<>();
        for (UseHistoryDTO item : items) {
            UseHistoryInfo row = new UseHistoryInfo();
            row.useType = item.getUse_type();
            row.useContent = item.getUse_content();
            row.useCnt = item.getUse_cnt();
            row.useEtc = item.getUse_etc();
            row.useEtcUserNo = item.getUse_etc_user_no();
            row.userNickName = item.getUser_nick_name();
            row.heartCnt = item.getHeart_cnt();
            row.sdate = item.getSdate();
            rows.add(row);
        }
        showHistoryList(rows);
    }

    /** The older HeartUseListAsynctask's rows are what the heart adapter shows. */
    public void setHeartList(ArrayList<UseHistoryDTO> items) {
        // These DTO rows need no conversion because the heart adapter takes UseHistoryDTO
        // directly.
        lvItems.setAdapter(new UseHeartListAdapter(this, items));
    }

    public final void loadHistoryPage(int pageNumber) {
        Context context = this;
        // pageNumber is passed through unchanged; selectTab uses only 0 and 1.
        app.getApiClient().getUseList(this, app.getSession().userNo, pageNumber, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult obj) {
                ApiClient.UseHistoryResponse result = (ApiClient.UseHistoryResponse) obj;
                showHistoryList(result.useHistory);
            }

            @Override
            public void onError(int code, String errorMsg) {
                int resId = getResources().getIdentifier(errorMsg, "string", getPackageName());
                ToastUtil.showToast(context, context.getString(resId));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_history);
        initBaseViews();

        tvHeaderTitle = findViewById(R.id.tv_header_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        flBanner = findViewById(R.id.fl_banner);
        flContent = findViewById(R.id.fl_content);
        ivBanner = findViewById(R.id.iv_banner);
        tvEmptyTitle = findViewById(R.id.tv_empty_title);
        btnBack = findViewById(R.id.bt_back);
        tvPoint = findViewById(R.id.tv_point);
        tvAmount = findViewById(R.id.tv_amount);
        btnTabAll = findViewById(R.id.bt_tab_all);
        btnTabEarn = findViewById(R.id.bt_tab_income);
        btnTabUse = findViewById(R.id.bt_tab_spend);
        btnTabExpire = findViewById(R.id.bt_tab_point);
        lvItems = findViewById(R.id.lv_items);
        rlEmptyState = findViewById(R.id.rl_empty_state);
        ivIcon3 = findViewById(R.id.iv_icon3);
        ivIcon = findViewById(R.id.iv_icon);
        ivIcon2 = findViewById(R.id.iv_icon2);

        // All five buttons share this activity's onClick, which dispatches by view id.
        btnBack.setOnClickListener(this);
        btnTabAll.setOnClickListener(this);
        btnTabEarn.setOnClickListener(this);
        btnTabUse.setOnClickListener(this);
        btnTabExpire.setOnClickListener(this);

        // The point balance is formatted once at creation and is not refreshed on resume.
        tvPoint.setText(ToastUtil.formatNumber(app.getSession().userPoint));

        // Outside Korean locales the labels switch to the other string resources, shrinking the
        // header to 14 sp and the tabs to 12 sp.
        if (!ToastUtil.isKorean()) {
            tvHeaderTitle.setText(R.string.history_header_title);
            tvHeaderTitle.setTextSize(14.0F);
            tvSubtitle.setText(R.string.history_subtitle);
            tvEmptyTitle.setText(R.string.history_empty_title);
            btnTabAll.setText(R.string.tab_all);
            btnTabAll.setTextSize(12.0F);
            btnTabEarn.setText(R.string.tab_income);
            btnTabEarn.setTextSize(12.0F);
            btnTabUse.setText(R.string.tab_spend);
            btnTabUse.setTextSize(12.0F);
            btnTabExpire.setText(R.string.tab_point);
            btnTabExpire.setTextSize(12.0F);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a signed-in user the screen stays empty: no tab is selected and no request is
        // sent.
        if (app.getSession().userNo <= 0) {
            return;
        }

        String maleString = getString(R.string.gender_male);
        String userGender = app.getSession().userGender;
        // A null gender does not equal the male string, so it takes the non-male branch.
        boolean isMale = maleString.equals(userGender);

        // Male users keep only the all tab, so it is selected and page 0 loads.
        if (isMale) {
            rlEmptyState.setVisibility(View.GONE);
            ivIcon.setVisibility(View.GONE);
            btnTabEarn.setVisibility(View.GONE);
            ivIcon2.setVisibility(View.GONE);
            btnTabUse.setVisibility(View.GONE);
            btnTabExpire.setVisibility(View.GONE);
            ivIcon3.setVisibility(View.GONE);
            selectTab(R.id.bt_tab_all);
        } else {
            // Other users see their cash, keep the all, income and spend tabs, and start on
            // income. Because this runs in onResume, the list is reloaded every time the screen
            // returns.
            tvAmount.setText(ToastUtil.formatNumber(app.getSession().userCash));
            btnTabExpire.setVisibility(View.GONE);
            ivIcon3.setVisibility(View.GONE);
            selectTab(R.id.bt_tab_income);
        }
    }
}
