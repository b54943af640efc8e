/*
 * Bottom popup that offers camera, album or close, and reports the choice to the activity that
 * hosts it. An optional int "type" argument is read in onCreateView and passed on only to
 * PayBackActivity. On any tap, onClick maps the button to Application.OPEN_CAMERA or OPEN_ALBEM
 * (or -1) and hands it to the host. It then fades out the background and removes itself under
 * TAG_FRAGMENT_POPUP_PICTURE_SELECT.
 */
package kr.norlarix.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.JoinActivity;
import kr.norlarix.PayBackActivity;
import kr.norlarix.ProfileModifyActivity;
import kr.norlarix.R;
import kr.norlarix.util.Utils;

public class PictureSelectPopupFragment extends Fragment implements View.OnClickListener{

    RelativeLayout cameraSelectBtn;        // 카메라 선택 버튼
    RelativeLayout albemSelectBtn;         // 앨범 선택 버튼
    RelativeLayout pictureCloseBtn;        // 닫기 버튼

    TextView cameraText;
    TextView albumText;
    TextView quitText;

    /**
     * Stays -1 when the fragment was built with the no-argument newInstance, because onCreateView
     * reads it with -1 as the default.
     */
    int type = -1;




    public PictureSelectPopupFragment newInstance() {
        PictureSelectPopupFragment fragment = new PictureSelectPopupFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Keeps type in the arguments Bundle, so it is restored along with the fragment; onClick later
     * passes it to PayBackActivity.pictureCall together with the picture choice.
     */
    public PictureSelectPopupFragment newInstance(int type) {
        PictureSelectPopupFragment fragment = new PictureSelectPopupFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_select, container, false);

        // Both factory methods set an arguments Bundle; a fragment created without either would
        // have null arguments and throw here.
        type = getArguments().getInt("type", -1);

        cameraSelectBtn                             = (RelativeLayout) view.findViewById(R.id.cameraSelectBtn);
        albemSelectBtn                             = (RelativeLayout) view.findViewById(R.id.albemSelectBtn);
        pictureCloseBtn                             = (RelativeLayout) view.findViewById(R.id.pictureCloseBtn);

        cameraText                             = (TextView) view.findViewById(R.id.cameraText);
        albumText                             = (TextView) view.findViewById(R.id.albumText);
        quitText                             = (TextView) view.findViewById(R.id.quitText);
        
        // Only when Utils.checkKoreanLanguage returns false are the three labels replaced with the
        // _en strings; otherwise the layout's own text stays.
        if(!Utils.checkKoreanLanguage()){
            cameraText.setText(getString((R.string.camera_en)));
            albumText.setText(getString((R.string.album_en)));
            quitText.setText(getString((R.string.quit_en)));
        }


        cameraSelectBtn.setOnClickListener(this);
        albemSelectBtn.setOnClickListener(this);
        pictureCloseBtn.setOnClickListener(this);



        return view;
    }



    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onClick(View v) {
        String currentActivName              = getActivity().getClass().getSimpleName();
        int id                               = v.getId();

        int pictureType                      = -1;

        // The close button matches no case, so pictureType stays -1, and that -1 still reaches the
        // host's pictureCall below. The host is picked by matching its simple class name against
        // JoinActivity, ProfileModifyActivity and PayBackActivity, so renaming one of them or
        // opening the popup from another activity skips the callback.
        switch(id){
            case R.id.cameraSelectBtn:
                pictureType                  = Application.OPEN_CAMERA;
                break;

            case R.id.albemSelectBtn:
                pictureType                  = Application.OPEN_ALBEM;
                break;
        }

        // 가입페이지일 경우
        if("JoinActivity".equals(currentActivName)) {
            ((JoinActivity) getActivity()).pictureCall(pictureType);
        }
        // 프로필 수정 페이지 일경우
        else if("ProfileModifyActivity".equals(currentActivName)) {
            ((ProfileModifyActivity) getActivity()).pictureCall(pictureType);
        }
        else if("PayBackActivity".equals(currentActivName)){
            ((PayBackActivity) getActivity()).pictureCall(pictureType, type);
        }


        // BG 블러처리 없앤다
        ((CommonActivity)getActivity()).popupFadeOutAnimation();

        // Runs after the callback for every button, close included. The cast to CommonActivity
        // just above requires every host activity to extend it.
        Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_PICTURE_SELECT, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);

    }
}
