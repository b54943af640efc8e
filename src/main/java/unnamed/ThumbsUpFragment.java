/*
 * Shows a user-profile popup built from the UserInfo in the "pb" argument. onCreateView binds the
 * views, fills in texts and images, and routes six clickable views to onClick. onClick sends like,
 * bookmark and call requests through the app's API client, or swaps popup fragments. The "more"
 * button arms pendingSelection before opening the spinner, so only a choice made after that press
 * acts. updateReaction shows the reaction overlay for one second and adjusts the like and bookmark
 * icons and counts according to a string resource id.
 */
package unnamed;

import kr.norlarix.R;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import kr.norlarix.Application;
import kr.norlarix.fragment.ReportPopupFragment;
import kr.norlarix.listener.ViewAnimationListener;
import kr.norlarix.view.MySpinner;

public class ThumbsUpFragment extends BaseFragment implements View.OnClickListener {

    public Handler handler;
    public Animation fadeInAnimation, fadeOutAnimation;
    public UserInfo item;
    public TextView headerView, titleView, subtitleView, commentTotalView,
                    likeCountView, commentCountView, viewCountView,
                    contentView, scoreView, actionView;
    public ImageView thumbnailView, reactionView, shareView, thumbnailBlurView;
    public ImageButton backButton, commentButton, likeButton, moreButton;
    public String title, subtitle;
    public LinearLayout container;
    public MySpinner menuSpinner;
    public int likeTotal, itemId, itemType;
    /**
     * pendingSelection is true only between a press of the more button and the next spinner
     * selection; chatMode is the "isChatFragment" argument.
     */
    public boolean pendingSelection, chatMode;
    public boolean started = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_live_info_popup, container, false);

        pendingSelection = false;
        // Arguments must hold a UserInfo under "pb", as both factory methods arrange. If the key
        // is missing, item is null and the next line throws NullPointerException.
        item = (UserInfo)getArguments().getSerializable("pb");
        // Defaults to false, so popups made by newInstance keep the menu, more and chat buttons.
        chatMode = getArguments().getBoolean("isChatFragment", false);
        itemId = item.userNo;
        title = item.userNickName;
        subtitle = item.userGender;
        likeTotal = item.userAge;
        // Field names do not match their sources. likeTotal holds userAge, likeCount feeds
        // commentCountView, and viewCount holds bookmarkCount and feeds likeCountView.
        int likeCount = item.likeCount;
        itemType = item.userPartTime;
        int viewCount = item.bookmarkCount;
        String content = item.conversationTxt;
        String imageUrl = item.userImgUrl;
        float grade = item.userStarGrade;
        int viewTotal = item.userLiveAverage;
        headerView = v.findViewById(R.id.averageTextView);
        thumbnailView = v.findViewById(R.id.liveInfoThumnailImageView);
        menuSpinner = v.findViewById(R.id.liveInfoMoreSpinner);
        commentButton = v.findViewById(R.id.liveInfoLikeBtn);
        likeButton = v.findViewById(R.id.liveInfoBookmarkBtn);
        backButton = v.findViewById(R.id.liveInfoPopupXBtn);
        moreButton = v.findViewById(R.id.liveInfoMoreBtn);
        titleView = v.findViewById(R.id.liveInfoNickNameTextView);
        scoreView = v.findViewById(R.id.liveInfoConversationTextView);
        subtitleView = v.findViewById(R.id.liveInfoGenderTextView);
        likeCountView = v.findViewById(R.id.liveInfoBookmarkTextView);
        commentCountView = v.findViewById(R.id.liveInfoLikeTextView);
        viewCountView = v.findViewById(R.id.liveInfoAverageTimeTextView);
        commentTotalView = v.findViewById(R.id.liveInfoAverageScoreTextView);
        actionView = v.findViewById(R.id.liveInfoPopupCallBtn);
        contentView = v.findViewById(R.id.liveInfoAgeTextView);
        thumbnailBlurView = v.findViewById(R.id.liveInfoBackgroundView);
        shareView = v.findViewById(R.id.liveChatBtn);
        reactionView = v.findViewById(R.id.liveInfoBLImageViewPopup);
        this.container = v.findViewById(R.id.liveInfoBLLayoutPopup);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

        fadeInAnimation.setAnimationListener(new ViewAnimationListener(this.container, Application.OPEN));


        fadeOutAnimation.setAnimationListener(new ViewAnimationListener(this.container, Application.CLOSE));

        // All six views share onClick, which branches on the clicked view's id.
        commentButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        actionView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        // In chat mode the spinner, the more button and the chat button are hidden, so spinner
        // actions and opening a chat are unreachable from this popup.
        if(chatMode) {

            menuSpinner.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
        }

        // The header text, action text and spinner adapter are set only when
        // ToastUtil.isKorean() is false.
        if (!ToastUtil.isKorean()) {

            headerView.setText(getString(R.string.average_call_time_en));
            actionView.setText(getString(R.string.live_call_en));

            // Only the non-Korean path replaces the spinner entries. The index meanings in
            // onItemSelected therefore rely on both entry arrays keeping the same order.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.live_info_mores_en,
                                                                  android.R.layout.simple_spinner_dropdown_item);
            menuSpinner.setAdapter(adapter);
        }

        titleView.setText(title);
        scoreView.setText(content);
        subtitleView.setText(subtitle);
        // For example, an age of 25 is shown as "25" followed by the R.string.se text.
        contentView.setText(likeTotal + getString(R.string.se));
        // Counts are written as plain decimal strings because updateReaction parses them back with
        // Integer.parseInt; text that is not numeric there would throw NumberFormatException.
        likeCountView.setText("" + viewCount);
        commentCountView.setText("" + likeCount);
        viewCountView.setText("" + viewTotal);
        commentTotalView.setText("" + grade);

        // A userPartTime of 3 replaces the action label, including the English one set above;
        // onClick uses the same test to choose a voice call.
        if(itemType == 3) {

            actionView.setText(R.string.voiceting_request);
        }

        String thumbUrl = ToastUtil.getProfileImageUrl(getContext(), itemId, subtitle, "index_thumbs_up_thumnail");

        // The "NONE" marker means there is no stored image, so both views load the computed
        // fallback URL. Otherwise the thumbnail has no error image, while the rounded background
        // falls back to thumbUrl.
        if (imageUrl.equals("NONE")) {

            Glide.with(getContext()).load(thumbUrl).error(thumbUrl).into(thumbnailView);
            Glide.with(getContext()).load(thumbUrl).error(thumbUrl)
                                      .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10,2)))
                                      .into(thumbnailBlurView);
        } else {

            Glide.with(getContext()).load(imageUrl).into(thumbnailView);
            Glide.with(getContext()).load(imageUrl).error(thumbUrl)
                                      .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10,2)))
                                      .into(thumbnailBlurView);
        }

        menuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

                // Spinner can report a selection when it is first laid out or given an adapter;
                // the flag ignores such calls until the more button is pressed.
                if (pendingSelection) {

                    Log.d(TAG, "onItemSelected: i " + i);

                    // Index 0 hides the overlay, reloads live info with mode 1 and closes this
                    // popup with left-slide animations. Index 1 blocks the user. Index 2 shows the
                    // overlay and opens the report popup for this user.
                    if (i == 0) {

                        ((BaseActivity)getContext()).hideOverlay();

                        app.getApiClient().loadLiveInfo(getContext(), itemId, 1);
                        app.removeFragment(requireActivity(), app.tagFragmentPopupLiveInfo, R.anim.anim_left_in_back_btn_move_view, R.anim.anim_left_out_back_btn_move_view);

                    } else if (i == 1) {

                        app.getApiClient().blockUser(getContext(), itemId);

                    } else if (i == 2) {

                        ((BaseActivity)getContext()).showOverlay();

                        app.addFragment(requireActivity(), new ReportPopupFragment().newInstance(itemId), app.tagFragmentPopupReport,
                                        R.id.main_popup_container, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                    }

                    // Cleared after acting, so each further action needs another press of the more
                    // button.
                    pendingSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only a value of exactly 1 shows the "on" icon; any other value shows the default icon.
        if(item.reservedCountA == 1){

            commentButton.setImageResource(R.drawable.new_girl_like_on);
        }else{

            commentButton.setImageResource(R.drawable.icon_profile_like_big);
        }
        
        if(item.reservedCountB == 1){

            likeButton.setImageResource(R.drawable.new_girl_bookmark_on);

        } else {

            likeButton.setImageResource(R.drawable.icon_profile_bookmark_big);
        }

        return v;
    }

    /**
     * Kept in a field so that the same instance can be removed from the handler before it is
     * re-posted.
     */
    public Runnable fadeOutTask = new Runnable() {
        @Override
        public void run() {

            container.startAnimation(fadeOutAnimation);
        }
    };

    /**
     * Each call restarts the one-second timer. The fade-out still pending on the old handler is
     * removed, so after rapid calls the fade-out runs 1000 ms after the last one. new Handler()
     * binds to the calling thread's Looper, so this must run on a Looper thread.
     */
    public void updateReaction(int reaction) {

        container.startAnimation(fadeInAnimation);

        if (handler != null) { handler.removeCallbacks(fadeOutTask); }

        handler = new Handler();

        handler.postDelayed(fadeOutTask, 1000);
        // String resource ids serve as reaction codes. For example, callStatusMessageNotice turns
        // on commentButton's like icon and raises commentCountView from "7" to "8". The Alt notice
        // only changes the overlay icon. An unmatched id only triggers the fade animations.
        if (R.string.callStatusMessageNotice == reaction) {

            commentButton.setImageResource(R.drawable.new_girl_like_on);
            commentCountView.setText("" +
                                     (Integer.parseInt(commentCountView.getText().toString()) + 1));
            reactionView.setImageResource(R.drawable.round_good_black_icon_on);

        } else if (R.string.callStatusAltMessageNotice == reaction) {

            reactionView.setImageResource(R.drawable.round_good_black_icon_off);

        } else if (R.string.callStatusMessage == reaction) {

            likeButton.setImageResource(R.drawable.new_girl_bookmark_on);
            likeCountView.setText("" +
                                  (Integer.parseInt(likeCountView.getText().toString()) + 1));
            reactionView.setImageResource(R.drawable.round_like_black_icon);

        } else if (R.string.callStatusAltMessage == reaction) {

            // This branch undoes the bookmark: it restores the icon and lowers likeCountView by 1,
            // for example "3" to "2".
            likeButton.setImageResource(R.drawable.icon_profile_bookmark_big);
            likeCountView.setText("" +
                                  (Integer.parseInt(likeCountView.getText().toString()) - 1));
            reactionView.setImageResource(R.drawable.round_like_black_icon_off);
        }
    }

    /**
     * The receiver is not used; a fresh fragment is returned, so callers write new
     * ThumbsUpFragment().newInstance(post).
     */
    public ThumbsUpFragment newInstance(UserInfo post) {

        ThumbsUpFragment f = new ThumbsUpFragment();
        Bundle args = new Bundle();
        args.putSerializable("pb", post);
        f.setArguments(args);

        return f;
    }

    public ThumbsUpFragment newChatInstance(UserInfo post, boolean isChatFragment) {

        ThumbsUpFragment f = new ThumbsUpFragment();
        Bundle args = new Bundle();
        args.putSerializable("pb", post);
        // Setting the flag to true hides the menu, more and chat controls in onCreateView.
        args.putBoolean("isChatFragment", isChatFragment);
        f.setArguments(args);

        return f;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onClick(final View v) {

        int viewId = v.getId();

        if(viewId == R.id.liveInfoPopupXBtn) {

            ((BaseActivity)getContext()).hideOverlay();
            // The close button uses bottom animations, while spinner index 0 closes with
            // left-slide animations.
            app.removeFragment(requireActivity(), app.tagFragmentPopupLiveInfo, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);

        }else if(viewId == R.id.liveInfoLikeBtn) {

            // The fragment itself is passed to the API client along with the user number.
            app.getApiClient().setLikeAndNotify(getContext(), itemId, this);

        }else if(viewId == R.id.liveInfoBookmarkBtn) {

            app.getApiClient().setBookMarkWithResult(getContext(), itemId, false, this);

        }else if(viewId == R.id.liveInfoMoreBtn) {

            // The flag must be set before performClick so that the selection that follows is acted
            // on.
            pendingSelection = true;
            menuSpinner.performClick();

        }else if(viewId == R.id.liveChatBtn) {

            ((BaseActivity)getContext()).hideOverlay();

            // The popup is removed before the chat fragment for the same item is added to the chat
            // container.
            app.removeFragment(requireActivity(), app.tagFragmentPopupLiveInfo, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
            app.addFragment(requireActivity(), new ChatFragment().newInstance(item),
                            app.tagFragmentChattngMsg, R.id.main_chat_container, R.anim.anim_left_in_move_view, R.anim.anim_left_out_move_view);

        } else if(viewId == R.id.liveInfoPopupCallBtn) {

            // The session's userPartTime is read only when userNo is positive, and has no effect
            // on the call.
            if (app.getSession().userNo > 0) {
                // read but not used
                int lastType = app.getSession().userPartTime;
            }
            // Matches the label choice in onCreateView: type 3 starts a voice call, and anything
            // else starts a regular call with the same item.
            if(itemType == 3){

                app.getApiClient().startVoiceCall(getContext(), item);

            }else{

                app.getApiClient().startCall(getContext(), item);
            }
        }
    }
}
