/*
 * Lists events, each row showing its banner, subject and a start~end term, and opening the event's
 * detail on tap. getView inflates view_event once per row and caches the children in an
 * EventViewHolder. On every bind it resets the texts, loads the banner with Glide and sets a new
 * click listener.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.garsato.EventDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.fragment.EventViewFragment;
import kr.norlarix.viewholder.EventViewHolder;

public class EventListAdapter extends BaseAdapter {
    String TAG = "EventListAdapter =====";
    ArrayList<EventDTO> items;
    Context mContext;

    public EventListAdapter(Context mContext, ArrayList<EventDTO> items){
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public EventDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EventViewHolder holder;

        if(view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_event, null);

            holder = new EventViewHolder();
            holder.eventBannerImageView = (ImageView) view.findViewById(R.id.eventBannerImageView);
            holder.eventTitleTextView = (TextView) view.findViewById(R.id.eventTitleTextView);
            holder.eventTermTextView = (TextView) view.findViewById(R.id.eventTermTextView);
            holder.eventLayout = (LinearLayout) view.findViewById(R.id.eventLayout);

            view.setTag(holder);
        } else {
            holder = (EventViewHolder) view.getTag();
        }

        holder.eventTitleTextView.setText(getItem(i).getEvent_subject() );
        holder.eventTermTextView.setText(getItem(i).getEvent_term_start() + "~" + getItem(i).getEvent_term_end() );

        Glide.with(mContext).load(getItem(i).getEvent_banner()).into(holder.eventBannerImageView);
        // The listener is replaced on each bind so that a recycled row opens its current event. It
        // puts an EventViewFragment built from the subject and content image into
        // R.id.fragmentLayout. mContext must be a CommonActivity, or the cast throws on tap.
        holder.eventLayout.setOnClickListener( v -> Application.replaceFragment( (CommonActivity) mContext, new EventViewFragment().newInstance(getItem(i).getEvent_subject(), getItem(i).getEvent_content_img() ), Application.TAG_FRAGMENT_EVENT_VIEW, R.id.fragmentLayout, R.anim.anim_left_in_back_btn_move_view, R.anim.anim_left_out_back_btn_move_view ));

        return view;
    }

}
