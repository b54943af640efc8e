/*
 * Shows up to three featured partner slots and a scrolling waiting list on the main video-call
 * tab, and starts a random call when a slot is tapped. The static activity in
 * Application.mainActivity is asked for the waiting list on every resume and on pull-to-refresh.
 * setLiveCallList fills the slots, keeps the featured entries for click handling, collects up to
 * 15 partner image strings and builds the list adapter. A slot tap goes from onClick to
 * checkRandomCall, which checks the stored user JSON before handing the shuffled image list and
 * the slot's number to RandomCallChkAsynctask. Until setLiveCallList has run, randomDataArrayList
 * is null and taps do nothing.
 */
package kr.norlarix.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import kr.garsato.RandomData;
import kr.garsato.WaitingUserDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.adapter.MainVideoListAdapter;
import kr.norlarix.asynctask.RandomCallChkAsynctask;
import kr.norlarix.databinding.FragmentMainVideoCallBinding;
import kr.norlarix.util.HorizontalDetector;
import kr.norlarix.util.Shared;
import kr.norlarix.util.Utils;

import org.json.JSONException;

public class MainVideoCallFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    String TAG = "MainVideoCallFragment =====";
    Context context;
    private FragmentMainVideoCallBinding binding;
    GestureDetector hd;
    private int pointPerMin;

    boolean isSpinnerClicked;
    /**
     * Holds the list passed to setLiveCallList by reference, so onClick reads the same entries
     * that the slots show.
     */
    ArrayList<RandomData> randomDataArrayList;
    MainVideoListAdapter watingAdapter;
    /**
     * Rebuilt on each setLiveCallList, capped at 15 entries, and shuffled in place before each
     * random call.
     */
    ArrayList<String> partnerImageList;
    /**
     * Read once in onCreateView and compared with the escaped literal to choose which gender icon
     * the slots show.
     */
    String userGender;

    /**
     * Builds a new fragment with an empty Bundle. The fragment it is called on plays no part.
     */
    public MainVideoCallFragment newInstance(){
        MainVideoCallFragment newFragment = new MainVideoCallFragment();

        Bundle args = new Bundle();
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_video_call, container, false);

        isSpinnerClicked = false;
        context = getContext();
        hd = new GestureDetector(getActivity(), new HorizontalDetector());

        binding.firstRandomImage.setOnClickListener(this);
        binding.secondRandomImage.setOnClickListener(this);
        binding.thirdRandomImage.setOnClickListener(this);

        binding.mainSwipeRefreshLayout.setOnRefreshListener(this);
        // The waiting list scrolls vertically. The adapter is set later, in setLiveCallList.
        binding.faceListRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Shared stores a per-second rate, so the per-minute value is 60 times larger. For
        // example, 5 points per second gives 300. checkRandomCall requires this as the minimum
        // balance.
        pointPerMin = Shared.getPointPerSecond(getActivity()) * 60;
        userGender = Shared.getUserGender(getActivity());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the static activity reference is null, no request is made and the list keeps its
        // current contents.
        if(Application.mainActivity != null){
            String country = Application.mainActivity.getCountryKind();
            Application.mainActivity.getWaitingList(country);
        }
    }

    public void setLiveCallList(ArrayList<RandomData> arrayList, ArrayList<WaitingUserDTO> waitingList){

        // The group is shown even when arrayList is empty. In that case the slots keep whatever
        // images and texts they already held.
        binding.mainVideoGroup.setVisibility(View.VISIBLE);

        if(arrayList.size() > 0){

            // When the stored gender equals the escaped literal, all three slots get the woman
            // icon. Any other value, including a different spelling, gets the man icon.
            if(userGender.equals("\ub0a8\uc131")){
                binding.firstRandomGenderIcon.setImageResource(R.drawable.random_woman_icon);
                binding.secondRandomGenderIcon.setImageResource(R.drawable.random_woman_icon);
                binding.thirdrandomGenderIcon.setImageResource(R.drawable.random_woman_icon);
            }else {
                binding.firstRandomGenderIcon.setImageResource(R.drawable.random_man_icon);
                binding.secondRandomGenderIcon.setImageResource(R.drawable.random_man_icon);
                binding.thirdrandomGenderIcon.setImageResource(R.drawable.random_man_icon);
            }
            // Both language branches run the same loop. Only indexes 0, 1 and 2 are drawn, into
            // the first, second and third slot. Later entries are not drawn but remain in
            // randomDataArrayList.
            if(!Utils.checkKoreanLanguage()){
                RandomData randomData;
                for(int i = 0; i < arrayList.size(); ++i){
                    randomData = arrayList.get(i);
                    if(i == 0){
                        Glide.with(getActivity()).load(randomData.getImageUrl()).into(binding.firstRandomImage);
                        binding.fisrtRandomClickText.setText(String.valueOf(randomData.getHitCount()));
                        binding.firstRandomText.setText(randomData.getImageText());
                    }else if(i == 1){
                        Glide.with(getActivity()).load(randomData.getImageUrl()).into(binding.secondRandomImage);
                        binding.secondRandomClickText.setText(String.valueOf(randomData.getHitCount()));
                        binding.secondRandomText.setText(randomData.getImageText());
                    }else if(i == 2) {
                        Glide.with(getActivity()).load(randomData.getImageUrl()).into(binding.thirdRandomImage);
                        binding.thirdRandomClickText.setText(String.valueOf(randomData.getHitCount()));
                        binding.thirdRandomText.setText(randomData.getImageText());
                    }
                }
            }else {
                RandomData randomData;
                for(int i = 0; i < arrayList.size(); ++i){
                    randomData = arrayList.get(i);
                    if(i == 0){
                        Glide.with(getActivity()).load(randomData.getImageUrl()).into(binding.firstRandomImage);
                        binding.fisrtRandomClickText.setText(String.valueOf(randomData.getHitCount()));
                        binding.firstRandomText.setText(randomData.getImageText());
                    }else if(i == 1){
                        Glide.with(getActivity()).load(randomData.getImageUrl()).into(binding.secondRandomImage);
                        binding.secondRandomClickText.setText(String.valueOf(randomData.getHitCount()));
                        binding.secondRandomText.setText(randomData.getImageText());
                    }else if(i == 2) {
                        Glide.with(getActivity()).load(randomData.getImageUrl()).into(binding.thirdRandomImage);
                        binding.thirdRandomClickText.setText(String.valueOf(randomData.getHitCount()));
                        binding.thirdRandomText.setText(randomData.getImageText());
                    }
                }
            }
        }

        randomDataArrayList = arrayList;

        // Entries whose image equals Application.NONE are skipped. The loop stops once 15 images
        // are collected, so from 20 waiting users who all have images, only the first 15 are kept.
        partnerImageList = new ArrayList<>();
        for(WaitingUserDTO women : waitingList){
            if(!Application.NONE.equals(women.getUser_imgs()))
                partnerImageList.add(women.getUser_imgs());

            if(partnerImageList.size() == 15)
                break;
        }

        // The adapter receives the whole waiting list, not the capped image list.
        watingAdapter = new MainVideoListAdapter(context, waitingList);
        binding.faceListRecyclerView.setAdapter(watingAdapter);
    }

    @Override
    public void onRefresh() {

        try{

            // A refresh also calls setCashOrPoint on the activity, which resume does not do.
            if(Application.mainActivity != null){

                String country = Application.mainActivity.getCountryKind();
                Application.mainActivity.getWaitingList(country);
                Application.mainActivity.setCashOrPoint();
            }

            // The spinner is switched off within the same call that requested new data.
            binding.mainSwipeRefreshLayout.setRefreshing(false);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns early with no logged-in user JSON. A user_part_time of 3 shows the video-call alert
     * and stops. A user whose gender equals the escaped literal needs user_point of at least
     * pointPerMin; with pointPerMin 300, a balance of 299 shows the lack alert. If a JSON key is
     * missing, the exception is printed and the call still starts.
     */
    private void checkRandomCall(int user_no){

        if(Application.userInfo == null)
            return;

        try{
            if(Application.userInfo.getInt("user_part_time") == 3){
                Application.showAlert(Application.mainActivity, Application.TAG_ALERT_NEWBIEW_VIDEO, getActivity().getString(R.string.cannot_do_videocall), Application.TAG_ALERT_NEWBIEW_VIDEO_DATA);
                return;
            }

            if(Application.userInfo.getString("user_gender").equals("\ub0a8\uc131")){
                if(Application.userInfo.getInt("user_point") < pointPerMin){
                    Application.showAlert(getActivity(), Application.TAG_ALERT_LACK, String.format(getActivity().getString(R.string.show_me_the_point), pointPerMin));
                    return;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The shuffle works in place, so the reordered list is also what the next call starts
        // from.
        if(partnerImageList.size() != 0)
            Collections.shuffle(partnerImageList);

        // Runs on the thread-pool executor, so it does not queue behind other AsyncTasks on the
        // default serial executor.
        new RandomCallChkAsynctask(getActivity(), partnerImageList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user_no);
    }

    @Override
    public void onClick(View view) {

        // Each slot passes the number of the entry at its own index. A slot with no entry at its
        // index does nothing.
        if(randomDataArrayList == null)
            return;
        switch (view.getId()){
            case R.id.firstRandomImage:
                if(randomDataArrayList.size() > 0)
                    checkRandomCall(randomDataArrayList.get(0).getNo());
                break;
            case R.id.secondRandomImage:
                if(randomDataArrayList.size() > 1)
                    checkRandomCall(randomDataArrayList.get(1).getNo());
                break;
            case R.id.thirdRandomImage:
                if(randomDataArrayList.size() > 2)
                    checkRandomCall(randomDataArrayList.get(2).getNo());
                break;
        }
    }
}
