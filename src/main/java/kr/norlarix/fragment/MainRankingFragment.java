/*
 * Shows a ranking list that can be filtered by period (day, week or month) and by one of three
 * gender tabs (female, male or newbie). The tab clicks share two fields, selectedOrder and
 * selectedGender: each click updates one field, recolors its tab group and passes both fields to
 * the main activity's getUserRankingList. setRankingData fills the list with a new
 * RankingListAdapter and re-highlights the gender tab it receives. The click and data methods use
 * view fields that onCreateView fills, so the view must exist before any of them runs.
 */
package kr.norlarix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import kr.garsato.UserRankingDTO;
import kr.norlarix.Application;
import kr.norlarix.MainActivity;
import kr.norlarix.R;
import kr.norlarix.adapter.RankingListAdapter;

public class MainRankingFragment extends Fragment implements View.OnClickListener {
    /**
     * Builds a separate fragment with an empty argument bundle. The instance it is called on is
     * not touched, so any existing instance can serve as the factory.
     */
    public MainRankingFragment newInstance() {
        MainRankingFragment fragment = new MainRankingFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public MainRankingFragment() { }

    // 초기화
    ListView rankingListView;

    TextView rankingGenderNewGirlTextView;

    LinearLayout rankingDayRyBtn;
    LinearLayout rankingWeekRyBtn;
    LinearLayout rankingMonthRyBtn;

    TextView rankingDayRyTextView;
    TextView rankingWeekRyTextView;
    TextView rankingMonthRyTextView;
    ImageView rankingDayRyUnderLine;
    ImageView rankingWeekRyUnderLine;
    ImageView rankingMonthRyUnderLine;
    TextView rankingGenderFemaleTextView;
    TextView rankingGenderMaleTextView;
    TextView rankingTitleTextView;

    /**
     * Period key handed to getUserRankingList: "day", "week" or "mon" (note "mon", not "month").
     * onCreateView starts it at "week".
     */
    String selectedOrder;
    /**
     * Gender filter: "female", "male" or "newbie" from the tabs, or whatever string setRankingData
     * passes in. It stays null until setGender first runs, so a period click before that sends a
     * null gender.
     */
    String selectedGender;

    /**
     * Inflates the layout, binds every view field and registers this fragment as the click
     * listener for the three gender tabs and the three period tabs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_ranking, container, false);
        // Only the key is set here. No tab is recolored, so any highlight the week tab shows at
        // start comes from the layout itself.
        selectedOrder = "week";
        // 초기화 v
        rankingGenderNewGirlTextView = view.findViewById(R.id.rankingGenderNewGirlTextView);

        rankingDayRyBtn = view.findViewById(R.id.rankingDayRyBtn);
        rankingWeekRyBtn = view.findViewById(R.id.rankingWeekRyBtn);
        rankingMonthRyBtn = view.findViewById(R.id.rankingMonthRyBtn);

        rankingDayRyTextView = view.findViewById(R.id.rankingDayRyTextView);
        rankingWeekRyTextView = view.findViewById(R.id.rankingWeekRyTextView);
        rankingMonthRyTextView = view.findViewById(R.id.rankingMonthRyTextView);

        rankingDayRyUnderLine = view.findViewById(R.id.rankingDayRyUnderLine);
        rankingWeekRyUnderLine = view.findViewById(R.id.rankingWeekRyUnderLine);
        rankingMonthRyUnderLine = view.findViewById(R.id.rankingMonthRyUnderLine);

        rankingListView = view.findViewById(R.id.rankingListView);

        rankingGenderFemaleTextView = view.findViewById(R.id.rankingGenderFemaleTextView);
        rankingGenderMaleTextView = view.findViewById(R.id.rankingGenderMaleTextView);
        rankingTitleTextView = view.findViewById(R.id.rankingTitleTextView);
        
        // 이벤트 리스너 등록
        rankingGenderNewGirlTextView.setOnClickListener(this);
        rankingDayRyBtn.setOnClickListener(this);
        rankingWeekRyBtn.setOnClickListener(this);
        rankingMonthRyBtn.setOnClickListener(this);
        rankingGenderFemaleTextView.setOnClickListener(this);
        rankingGenderMaleTextView.setOnClickListener(this);

        // For non-Korean users the labels switch to the English strings, with fixed sizes of 12
        // (13 for the title), which setTextSize reads as sp.
        if(!MainActivity.isKorean){
            rankingGenderNewGirlTextView.setText(getString(R.string.newgirl_call_en));
            rankingGenderNewGirlTextView.setTextSize(12);
            rankingTitleTextView.setText(getString(R.string.ranking_call_en));
            rankingTitleTextView.setTextSize(13);
            rankingGenderFemaleTextView.setText(getString(R.string.woman_en));
            rankingGenderFemaleTextView.setTextSize(12);
            rankingGenderMaleTextView.setText(getString(R.string.man_en));
            rankingGenderMaleTextView.setTextSize(12);
            rankingDayRyTextView.setText(getString(R.string.day_en));
            rankingDayRyTextView.setTextSize(12);
            rankingWeekRyTextView.setText(getString(R.string.week_en));
            rankingWeekRyTextView.setTextSize(12);
            rankingMonthRyTextView.setText(getString(R.string.month_en));
            rankingMonthRyTextView.setTextSize(12);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Makes one period tab active (primary color, underline visible) and the other two inactive
     * (placeholder color, underline gone), and stores that tab's key. Example: the month id stores
     * "mon" and shows only the month underline. An id outside the three cases changes nothing but
     * still triggers the request below with the current values.
     */
    private void orderBtnChange (int resId){
        switch (resId){
            case R.id.rankingDayRyBtn:
                selectedOrder = "day";
                rankingDayRyTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                rankingDayRyUnderLine.setVisibility(View.VISIBLE);
                rankingWeekRyTextView.setTextColor(getResources().getColor(R.color.text_place_holder));
                rankingWeekRyUnderLine.setVisibility(View.GONE);
                rankingMonthRyTextView.setTextColor(getResources().getColor(R.color.text_place_holder));
                rankingMonthRyUnderLine.setVisibility(View.GONE);
                break;
            case R.id.rankingWeekRyBtn:
                selectedOrder = "week";
                rankingDayRyTextView.setTextColor(getResources().getColor(R.color.text_place_holder));
                rankingDayRyUnderLine.setVisibility(View.GONE);
                rankingWeekRyTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                rankingWeekRyUnderLine.setVisibility(View.VISIBLE);
                rankingMonthRyTextView.setTextColor(getResources().getColor(R.color.text_place_holder));
                rankingMonthRyUnderLine.setVisibility(View.GONE);
                break;
            case R.id.rankingMonthRyBtn:
                selectedOrder = "mon";
                rankingDayRyTextView.setTextColor(getResources().getColor(R.color.text_place_holder));
                rankingDayRyUnderLine.setVisibility(View.GONE);
                rankingWeekRyTextView.setTextColor(getResources().getColor(R.color.text_place_holder));
                rankingWeekRyUnderLine.setVisibility(View.GONE);
                rankingMonthRyTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                rankingMonthRyUnderLine.setVisibility(View.VISIBLE);
                break;
        }
        // This call sits after the switch, so it runs on every call, even when the tab that is
        // already selected is chosen again.
        Application.mainActivity.getUserRankingList(selectedOrder, selectedGender);
    }

    /**
     * Colors one gender tab: "male" and "female" light their own tab, and any other value,
     * including null and "newbie", lights the newbie tab. The string is stored exactly as given,
     * so an unexpected value ends up in selectedGender while the newbie tab is shown.
     */
    public void setGender (String gender){
        if("male".equals(gender)){
            rankingGenderFemaleTextView.setTextColor(getResources().getColor(R.color.text_title));
            rankingGenderMaleTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            rankingGenderNewGirlTextView.setTextColor(getResources().getColor(R.color.text_title));
        }else if("female".equals(gender)){
            rankingGenderFemaleTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            rankingGenderMaleTextView.setTextColor(getResources().getColor(R.color.text_title));
            rankingGenderNewGirlTextView.setTextColor(getResources().getColor(R.color.text_title));
        }else{
            rankingGenderFemaleTextView.setTextColor(getResources().getColor(R.color.text_title));
            rankingGenderMaleTextView.setTextColor(getResources().getColor(R.color.text_title));
            rankingGenderNewGirlTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        selectedGender = gender;
    }

    /**
     * Each call builds a new adapter over the given list and passes the gender to it. It then
     * syncs both the tab colors and selectedGender to that gender.
     */
    public void setRankingData(ArrayList<UserRankingDTO> userRankingData, String gender){
        rankingListView.setAdapter(new RankingListAdapter(getActivity(), userRankingData, gender));
        setGender(gender);
    }

    /**
     * Gender tabs set the filter and request the list here. Period tabs go through orderBtnChange,
     * which makes its own request, so each handled click sends exactly one request.
     */
    @Override
    public void onClick(View target) {
        switch (target.getId()){
            case R.id.rankingGenderNewGirlTextView:
                setGender("newbie");
                Application.mainActivity.getUserRankingList(selectedOrder, selectedGender);
                break;
            case R.id.rankingGenderFemaleTextView:
                setGender("female");
                Application.mainActivity.getUserRankingList(selectedOrder, selectedGender);
                break;
            case R.id.rankingGenderMaleTextView:
                setGender("male");
                Application.mainActivity.getUserRankingList(selectedOrder, selectedGender);
                break;
            case R.id.rankingDayRyBtn:
                orderBtnChange(R.id.rankingDayRyBtn);
                break;
            case R.id.rankingWeekRyBtn:
                orderBtnChange(R.id.rankingWeekRyBtn);
                break;
            case R.id.rankingMonthRyBtn:
                orderBtnChange(R.id.rankingMonthRyBtn);
                break;
        }
    }
}
