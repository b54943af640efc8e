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

import kr.norlarix.Application;
import kr.norlarix.view.MySpinner;

/**
 * Shows one UserInfo passed in the arguments, with comment and like buttons, a more-menu spinner
 * and a fade-in/fade-out reaction overlay.
 */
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
    public boolean pendingSelection, chatMode;
    public boolean started = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.F, container, false);

        pendingSelection = false;
        // Arguments must hold a UserInfo under "pb", as set by newInstance or newChatInstance.
        // Without them this line throws.
        item = (UserInfo)getArguments().getSerializable("pb");
        // Defaults to false when the key is absent, which is the case for newInstance.
        chatMode = getArguments().getBoolean("isChatFragment", false);
        itemId = item.userNo;
        title = item.userNickName;
        subtitle = item.userGender;
        likeTotal = item.userAge;
        int likeCount = item.likeCount;
        itemType = item.userPartTime;
        int viewCount = item.bookmarkCount;
        String content = item.conversationTxt;
        String imageUrl = item.userImgUrl;
        float grade = item.userStarGrade;
        int viewTotal = item.userLiveAverage;
        headerView = v.findViewById(R.id.s);
        thumbnailView = v.findViewById(R.id.I3);
        menuSpinner = v.findViewById(R.id.E3);
        commentButton = v.findViewById(R.id.B3);
        likeButton = v.findViewById(R.id.x3);
        backButton = v.findViewById(R.id.H3);
        moreButton = v.findViewById(R.id.D3);
        titleView = v.findViewById(R.id.F3);
        scoreView = v.findViewById(R.id.z3);
        subtitleView = v.findViewById(R.id.A3);
        likeCountView = v.findViewById(R.id.y3);
        commentCountView = v.findViewById(R.id.C3);
        viewCountView = v.findViewById(R.id.r3);
        commentTotalView = v.findViewById(R.id.q3);
        actionView = v.findViewById(R.id.G3);
        contentView = v.findViewById(R.id.p3);
        thumbnailBlurView = v.findViewById(R.id.w3);
        shareView = v.findViewById(R.id.o3);
        reactionView = v.findViewById(R.id.t3);
        this.container = v.findViewById(R.id.v3);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

        fadeInAnimation.setAnimationListener(new VisibilityAnimationListener(this.container, AppConstants.J));


        fadeOutAnimation.setAnimationListener(new VisibilityAnimationListener(this.container, AppConstants.K));

        commentButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        actionView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        // In chat mode the menu, more and share controls are hidden.
        if(chatMode) {

            menuSpinner.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
        }

        // The header text, action text and spinner adapter are set only when
        // ToastUtil.isAvailable() is false.
        if (!ToastUtil.isAvailable()) {

            headerView.setText(getString(R.string.p));
            actionView.setText(getString(R.string.I0));

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.c,
                                                                  android.R.layout.simple_spinner_dropdown_item);
            menuSpinner.setAdapter(adapter);
        }

        titleView.setText(title);
        scoreView.setText(content);
        subtitleView.setText(subtitle);
        contentView.setText(likeTotal + getString(R.string.b2));
        // Counts are written as plain decimal text. updateReaction parses them back with
        // Integer.parseInt, so these views must hold integers only.
        likeCountView.setText("" + viewCount);
        commentCountView.setText("" + likeCount);
        viewCountView.setText("" + viewTotal);
        commentTotalView.setText("" + grade);

        // Type 3 items get a different action label, and onClick routes them to
        // handlePartTimeAction.
        if(itemType == 3) {

            actionView.setText(R.string.J2);
        }

        String thumbUrl = ToastUtil.buildThumbnailUrl(getContext(), itemId, subtitle, "index_thumbs_up_thumnail");

        // "NONE" means the item has no image, so the thumbnail URL built from itemId and subtitle
        // is loaded instead.
        if (imageUrl.equals("NONE")) {

            com.bumptech.glide.a.z(getContext()).u(thumbUrl).t0(thumbUrl).A0(thumbnailView);
            com.bumptech.glide.a.z(getContext()).u(thumbUrl).t0(thumbUrl)
                                      .a(ImageRequestOptions.roundedCorners(new RoundedCornersTransform(10,2)))
                                      .A0(thumbnailBlurView);
        } else {

            com.bumptech.glide.a.z(getContext()).u(imageUrl).A0(thumbnailView);
            com.bumptech.glide.a.z(getContext()).u(imageUrl).t0(thumbUrl)
                                      .a(ImageRequestOptions.roundedCorners(new RoundedCornersTransform(10,2)))
                                      .A0(thumbnailBlurView);
        }

        menuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

                // Only the more button sets pendingSelection. Selection events it did not trigger,
                // such as the one a Spinner fires on first layout, are ignored.
                if (pendingSelection) {

                    Log.d(tag, "onItemSelected: i " + i);

                    // Index 0 sets reaction 1 and closes the screen. Index 1 removes the reaction.
                    // Index 2 opens the report popup.
                    if (i == 0) {

                        ((BaseActivity)getContext()).beforeNavigate();

                        app.getUploadManager().setReaction(getContext(), itemId, 1);
                        app.removeFragment(getContext(), app.tagFragmentMain, R.anim.c, R.anim.f);

                    } else if (i == 1) {

                        app.getUploadManager().removeReaction(getContext(), itemId);

                    } else if (i == 2) {

                        ((BaseActivity)getContext()).beforeDialog();

                        app.addFragment(getContext(), new ItemRequest().withItemId(itemId), app.tagFragmentPopupReport,
                                        R.id.j, R.anim.i, R.anim.k);
                    }

                    // Cleared after handling, so each more-button press acts on one selection at
                    // most.
                    pendingSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the value 1 shows the active icon. Any other value shows the default.
        if(item.reservedCountA == 1){

            commentButton.setImageResource(R.drawable.r0);
        }else{

            commentButton.setImageResource(R.drawable.F);
        }
        
        if(item.reservedCountB == 1){

            likeButton.setImageResource(R.drawable.s0);

        } else {

            likeButton.setImageResource(R.drawable.E);
        }

        return v;
    }

    /**
     * A single shared instance, so removeCallbacks can cancel a fade-out that is still pending.
     */
    public Runnable fadeOutTask = new Runnable() {
        @Override
        public void run() {

            container.startAnimation(fadeOutAnimation);
        }
    };

    public void updateReaction(int reaction) {

        container.startAnimation(fadeInAnimation);

        // Cancelling the previous fade-out keeps the overlay visible for a full 1000 ms after the
        // latest reaction, not the first.
        if (handler != null) { handler.removeCallbacks(fadeOutTask); }

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a Looper thread such as the UI thread.
        handler = new Handler();

        handler.postDelayed(fadeOutTask, 1000);
        if (R.string.V1 == reaction) {

            commentButton.setImageResource(R.drawable.r0);
            // The counter is derived from the displayed text: "4" becomes "5". Non-integer text
            // throws NumberFormatException.
            commentCountView.setText("" +
                                     (Integer.parseInt(commentCountView.getText().toString()) + 1));
            reactionView.setImageResource(R.drawable.v0);

        } else if (R.string.U1 == reaction) {

            reactionView.setImageResource(R.drawable.w0);

        } else if (R.string.v == reaction) {

            likeButton.setImageResource(R.drawable.s0);
            likeCountView.setText("" +
                                  (Integer.parseInt(likeCountView.getText().toString()) + 1));
            reactionView.setImageResource(R.drawable.x0);

        } else if (R.string.u == reaction) {

            likeButton.setImageResource(R.drawable.E);
            likeCountView.setText("" +
                                  (Integer.parseInt(likeCountView.getText().toString()) - 1));
            reactionView.setImageResource(R.drawable.y0);
        }
    }

    /**
     * Builds and returns a new fragment. The instance it is called on is not used.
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

        if(viewId == R.id.H3) {

            ((BaseActivity)getContext()).beforeNavigate();
            app.removeFragment(getContext(), app.tagFragmentMain, R.anim.i, R.anim.k);

        }else if(viewId == R.id.B3) {

            app.getUploadManager().likeItem(getContext(), itemId, this);

        }else if(viewId == R.id.x3) {

            app.getUploadManager().dislikeItem(getContext(), itemId, false, this);

        }else if(viewId == R.id.D3) {

            // Set before performClick so the selection that follows is handled.
            pendingSelection = true;
            menuSpinner.performClick();

        }else if(viewId == R.id.o3) {

            ((BaseActivity)getContext()).beforeNavigate();

            // The main fragment is removed before the message fragment is added for the same item.
            app.removeFragment(getContext(), app.tagFragmentMain, R.anim.i, R.anim.k);
            app.addFragment(getContext(), new UserMessageFragment().newInstance(item),
                            app.tagFragmentChattngMsg, R.id.p2, R.anim.d, R.anim.g);

        } else if(viewId == R.id.G3) {

            if (app.getSession().count > 0) {
                // read but not used
                int lastType = app.getSession().lastType;
            }
            if(itemType == 3){

                app.getUploadManager().handlePartTimeAction(getContext(), item);

            }else{

                app.getUploadManager().handleAction(getContext(), item);
            }
        }
    }
}
