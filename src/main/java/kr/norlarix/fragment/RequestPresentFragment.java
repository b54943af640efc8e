/*
 * Collects a recipient name, a phone number and a choice between a 5000- and a 10000-heart gift,
 * then checks them against the user's heart balance before handing a HeartPresent to a
 * confirmation alert. The two radio buttons set requestItemNum and priceHeart through onClick and
 * selectPresentItem. The request button reads those fields together with the text fields and
 * userHeart, which onCreateView loads once from Application. The host activity must be a
 * CommonActivity, since onStart and onDestroy cast it to run the popup fade animations.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import kr.garsato.HeartPresent;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.Utils;

public class RequestPresentFragment extends Fragment implements View.OnClickListener {
    String TAG = "RequestPresentFragment ==============";

    EditText nameEtPresent, phNumEtPresent;
    RadioButton sb5000RadioBt, sb10000RadioBt;
    Button cancelBtRequest, requestBtRequest;

    String name;
    String phoneNum;
    /**
     * Holds 1 for the 5000 option or 2 for the 10000 option, as set in onClick, and is copied into
     * the HeartPresent as its request item.
     */
    int requestItemNum;

    int userHeart = 0; // 요청자 하트
    int priceHeart = 0; // 지불할 하트


    public RequestPresentFragment() {
        // Required empty public constructor
    }

    public RequestPresentFragment newInstance() {
        RequestPresentFragment fragment = new RequestPresentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_request_present, container, false);

        // Reset on each view creation so a re-created view starts with no gift chosen, which the
        // request button reports with the notSelectPresent toast.
        priceHeart = 0;

        nameEtPresent = (EditText) view.findViewById(R.id.nameEtPresent);
        phNumEtPresent = (EditText) view.findViewById(R.id.phNumEtPresent);
        sb5000RadioBt = (RadioButton) view.findViewById(R.id.sb5000RadioBt);
        sb10000RadioBt = (RadioButton) view.findViewById(R.id.sb10000RadioBt);
        cancelBtRequest = (Button) view.findViewById(R.id.cancelBtRequest);
        requestBtRequest = (Button) view.findViewById(R.id.requestBtRequest);

        sb5000RadioBt.setOnClickListener(this);
        sb10000RadioBt.setOnClickListener(this);
        cancelBtRequest.setOnClickListener(this);
        requestBtRequest.setOnClickListener(this);


        // Without user info, userHeart keeps its earlier value, which is 0 on first creation, so
        // every gift then fails the balance check in onClick.
        if (Application.userInfo != null) {
            userHeart = Application.getUserHeart();
        }

        return view;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onStart() {
        super.onStart();

        ((CommonActivity) getActivity()).popupFadeInAnimation();

    }

    @Override
    public void onDestroy() {
        ((CommonActivity) getActivity()).popupFadeOutAnimation();
        // The fade-out runs and Application.live_req_user_no is reset to -1 whenever the fragment
        // is destroyed, whichever button closed it.
        Application.live_req_user_no = -1;
        super.onDestroy();
    }

    /**
     * Maps option 1 to 5000 hearts and option 2 to 10000, unchecking the other radio by hand so
     * the two buttons act as a single choice; any other value leaves priceHeart unchanged.
     */
    private void selectPresentItem(int i) {

        switch (i) {
            case 1: {
                priceHeart = 5000;
                sb10000RadioBt.setChecked(false);
                break;
            }
            case 2: {
                priceHeart = 10000;
                sb5000RadioBt.setChecked(false);
                break;
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sb5000RadioBt: {
                requestItemNum = 1;
                selectPresentItem(1);
                break;
            }
            case R.id.sb10000RadioBt: {
                requestItemNum = 2;
                selectPresentItem(2);
                break;
            }
            case R.id.cancelBtRequest: {
                Application.removeFragment(getActivity(),Application.TAG_FRAGMENT_PRESENT, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
            }
            case R.id.requestBtRequest: {
                name = nameEtPresent.getText().toString();
                String p = phNumEtPresent.getText().toString();


                // Checks run in the order name, phone, gift, balance, and the first failure shows
                // its toast and returns with no alert and the form still open.
                if (name.equals("")) {
                    Utils.makeCenterToast(getActivity(), getActivity().getString(R.string.nameVacant));
                    return;
                }
                if (p.equals("")) {
                    Utils.makeCenterToast(getActivity(), getActivity().getString(R.string.phoneNumVacant));
                    return;
                }

                phoneNum = p;

                // Example: with the 10000 option chosen and userHeart 7000, 10000 > 7000 shows
                // lackHeart; with the 5000 option chosen the check passes.
                if (priceHeart == 0) {
                    Utils.makeCenterToast(getActivity(), getActivity().getString(R.string.notSelectPresent));
                    return;
                } else if (priceHeart > userHeart) {
                    Utils.makeCenterToast(getActivity(), getActivity().getString(R.string.lackHeart));
                    return;
                }

                // The same formatted amount fills both the heart cost and the gift value in the
                // confirmation text.
                String s = Utils.setCntComma(priceHeart);
                String msg = s + "하트를 사용해 스타벅스 " + s + "원 기프티콘을 신청하시겠습니까?";

                // Only the name, phone and item number go into the request, and the heart price
                // follows from the item number.
                HeartPresent o = new HeartPresent();
                o.setName(name);
                o.setUserMobile(phoneNum);
                o.setRequestItem(requestItemNum);

                Application.showAlert(getActivity(), Application.TAG_ALERT_PRESENT_REQUEST, msg, o);


                // The form closes as soon as the alert is requested, using the same animation pair
                // as the cancel button.
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_PRESENT, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                break;
            }
        }

    }
}
