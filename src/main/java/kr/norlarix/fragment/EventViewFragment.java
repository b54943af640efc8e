/*
 * Full-screen view of one event that shows a given title and loads the given image URL with Glide;
 * its only action, the back button, removes it by its fragment tag.
 */
package kr.norlarix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import kr.norlarix.Application;
import kr.norlarix.R;

public class EventViewFragment extends Fragment implements View.OnClickListener{
    String TAG = "EventViewFragment =====";

    ImageButton backKeyBtn;

    ImageView eventImageView;

    TextView eventTitleTextView;

    public EventViewFragment() {

    }

    /**
     * Instance method that bundles the title and image URL under "title" and "imgUrl" for
     * onCreateView to read.
     */
    public EventViewFragment newInstance(String title, String imgUrl) {
        EventViewFragment fragment = new EventViewFragment();

        Bundle args = new Bundle();

        args.putString("title", title);
        args.putString("imgUrl", imgUrl);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_event_view, container, false);

        String title = getArguments().getString("title");
        String imgUrl = getArguments().getString("imgUrl");

        backKeyBtn = (ImageButton)view.findViewById(R.id.backKeyBtn);

        eventImageView = (ImageView)view.findViewById(R.id.eventImageView);

        eventTitleTextView = (TextView)view.findViewById(R.id.eventTitleTextView);
        eventTitleTextView.setText(title);

        backKeyBtn.setOnClickListener(this);

        // Loading through Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this)
                .load(imgUrl)
                .into(eventImageView);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backKeyBtn:
                // Uses the back-style slide animations while removing the fragment registered
                // under TAG_FRAGMENT_EVENT_VIEW.
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_EVENT_VIEW, R.anim.anim_left_in_back_btn_move_view, R.anim.anim_left_out_back_btn_move_view);
                break;
        }

    }
}
