/*
 * Displays one image from a URL and, on tap, runs the action chosen by click_flag with the link
 * text. Flag 1 opens an in-app event when the link has the form "move=<number>", flag 2 starts web
 * payment through the main activity, and flag 3 hands the link to the activity's web URL handler.
 */
package kr.norlarix.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.garsato.BannerDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.asynctask.EventViewAsynctask;

public class ImageViewFragment extends Fragment implements View.OnClickListener{
    String TAG = "ImageViewFragment =====================";

    String linkUrl;
    ImageView imageView;
    int click_flag;

    ArrayList<BannerDTO> bannerList;
    public ImageViewFragment() {

    }

    /**
     * Instance method that stores the image URL, link and action flag in the arguments read back
     * by onCreateView.
     */
    public ImageViewFragment newInstance(String imgUrl, String linkUrl,int click_flag) {
        ImageViewFragment fragment = new ImageViewFragment();

        Bundle args = new Bundle();

        args.putString("imgUrl", imgUrl);
        args.putString("linkUrl", linkUrl);
        args.putInt("click_flag", click_flag);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_imageview, container, false);

        String imgUrl = getArguments().getString("imgUrl");
        // Defaults give an empty link and flag 0, and flag 0 makes taps do nothing.
        linkUrl = getArguments().getString("linkUrl", "");
        click_flag = getArguments().getInt("click_flag",0);
        imageView = (ImageView)view.findViewById(R.id.imageView);
        Glide.with(getActivity())
                .load(imgUrl)
                .dontAnimate()
                .into(imageView);

        imageView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageView:
                Log.d(TAG, "onClick: " +click_flag);
                if(click_flag == 1){

                    // "move=12" yields event number 12; a non-numeric tail makes parseInt throw,
                    // and links without the prefix are ignored.
                    if (linkUrl.startsWith("move=")) {
                        String move = linkUrl.substring(linkUrl.indexOf("=") + 1);

                        int eventNo = Integer.parseInt(move);

                        new EventViewAsynctask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{eventNo});
                    }
                } else if (click_flag == 2){
                    // Skipped when no main activity is registered, so the tap does nothing then.
                    if (Application.mainActivity != null){
                        Application.mainActivity.goToWebPayment();
                    }
                } else if (click_flag == 3){
                    ((CommonActivity) getActivity()).moveWebUrl(linkUrl);
                }
                break;

        }
    }
}
