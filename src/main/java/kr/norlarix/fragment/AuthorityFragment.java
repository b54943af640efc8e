/*
 * Shows a permission-explanation screen with one confirm button. onCreateView binds a title, four
 * permission rows (camera, audio, file and phone) and the button. When Utils.checkKoreanLanguage
 * reports false, it swaps every text to an English resource at a smaller size. Pressing the button
 * calls initFcm on the host SplashActivity, then removes this fragment and pops the back stack.
 */
package kr.norlarix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kr.norlarix.R;
import kr.norlarix.SplashActivity;
import kr.norlarix.util.Utils;

public class AuthorityFragment extends Fragment {
    Button yesBt;
    TextView titleAuthority;
    TextView cameraAuthText;
    TextView cameraDescText;
    TextView audioAuthText;
    TextView audioDescText;
    TextView fileAuthText;
    TextView fileDescText;
    TextView phoneAuthText;
    TextView phoneDescText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_authority, container, false);
        yesBt = (Button) view.findViewById(R.id.yes_bt_authority);

        // The host must be a SplashActivity or the cast throws ClassCastException; initFcm runs
        // before the fragment is taken down.
        yesBt.setOnClickListener((View v) -> {
            ((SplashActivity)getActivity()).initFcm();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // commit and popBackStack are both queued rather than run at once, so the removal and
            // the pop take effect after this click handler returns.
            fragmentManager.beginTransaction().remove(AuthorityFragment.this).commit();
            fragmentManager.popBackStack();
        });

        titleAuthority = (TextView)view.findViewById(R.id.titleAuthority);

        cameraAuthText = (TextView)view.findViewById(R.id.cameraAuthText);
        cameraDescText = (TextView)view.findViewById(R.id.cameraDescText);

        audioAuthText = (TextView)view.findViewById(R.id.audioAuthText);
        audioDescText = (TextView)view.findViewById(R.id.audioDescText);

        fileAuthText = (TextView)view.findViewById(R.id.fileAuthText);
        fileDescText = (TextView)view.findViewById(R.id.fileDescText);

        phoneAuthText = (TextView)view.findViewById(R.id.phoneAuthText);
        phoneDescText = (TextView)view.findViewById(R.id.phoneDescText);


        // Only the non-Korean path touches these views; otherwise the layout's own texts and sizes
        // stay. setTextSize with a bare number uses sp units, so titles, labels and the button get
        // 12sp and descriptions get 11sp.
        if(!Utils.checkKoreanLanguage()){
            titleAuthority.setText(getString(R.string.title_authority_en));
            titleAuthority.setTextSize(12);

            cameraAuthText.setText(getString(R.string.camera_authority_en));
            cameraAuthText.setTextSize(12);

            cameraDescText.setText(getString(R.string.camera_desciption_authority_en));
            cameraDescText.setTextSize(11);

            audioAuthText.setText(getString(R.string.audio_authority_en));
            audioAuthText.setTextSize(12);

            audioDescText.setText(getString(R.string.audio_desciption_authority_en));
            audioDescText.setTextSize(11);


            fileAuthText.setText(getString(R.string.file_authority_en));
            fileAuthText.setTextSize(12);

            fileDescText.setText(getString(R.string.file_desciption_authority_en));
            fileDescText.setTextSize(11);


            phoneAuthText.setText(getString(R.string.phone_authority_en));
            phoneAuthText.setTextSize(12);

            phoneDescText.setText(getString(R.string.phone_desciption_authority_en));
            phoneDescText.setTextSize(11);


            yesBt.setText(getString(R.string.yes_authority_en));
            yesBt.setTextSize(12);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
