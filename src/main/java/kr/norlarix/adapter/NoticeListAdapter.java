/*
 * Shows notices in a list where tapping a title expands or collapses its body. Holders are kept in
 * the view tag, and the open state lives on each BoardDTO through isOpened, so it survives row
 * recycling and rebinding.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.garsato.BoardDTO;
import kr.norlarix.R;
import kr.norlarix.viewholder.NoticeViewHolder;

public class NoticeListAdapter extends BaseAdapter {
    String TAG = "NoticeListAdapter =======";
    
    ArrayList<BoardDTO> items;
    Context mContext;


    public NoticeListAdapter(Context context, ArrayList<BoardDTO> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BoardDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        NoticeViewHolder holder = null;

        if(v == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.view_notice, null);

            holder = new NoticeViewHolder();
            holder.noticeTitleLayout = (RelativeLayout)v.findViewById(R.id.noticeTitleLayout);
            holder.noticeSubjectTextView = (TextView)v.findViewById(R.id.noticeSubjectTextView);
            holder.noticeDateTextView = (TextView)v.findViewById(R.id.noticeDateTextView);
            holder.noticeArrowImageBtn = (ImageButton)v.findViewById(R.id.noticeArrowImageBtn);
            holder.noticeContentLayout = (LinearLayout)v.findViewById(R.id.noticeContentLayout);
            holder.noticeContentTextView = (TextView)v.findViewById(R.id.noticeContentTextView);


            v.setTag(holder);
        }else {
            holder = (NoticeViewHolder) v.getTag();
        }

        // Subject, date and body text are rewritten on every bind, whether or not the body is
        // shown.
        holder.noticeSubjectTextView.setText(getItem(position).getBoard_subject());
        holder.noticeDateTextView.setText(getItem(position).getSdate());
        holder.noticeContentTextView.setText(getItem(position).getBoard_text());

        // Rebuilding from isOpened, not from the recycled view, stops one notice's expanded state
        // appearing on another.
        if(getItem(position).isOpened()){
            holder.noticeContentLayout.setVisibility(View.VISIBLE);
            holder.noticeArrowImageBtn.setImageResource(R.drawable.select_arrow_up);
        }else{
            holder.noticeContentLayout.setVisibility(View.GONE);
            holder.noticeArrowImageBtn.setImageResource(R.drawable.select_arrow_down);
        }

        // Copied to an effectively final local because the anonymous listener cannot capture the
        // reassigned holder.
        NoticeViewHolder finalHolder = holder;
        // Replaced on every bind so the listener toggles the item at the current position.
        holder.noticeTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the new open flag and the arrow both read the visibility before
                // it is flipped on the last line. Example: body GONE gives setOpened(true) and the
                // up arrow, then the body becomes VISIBLE; a second tap reverses all three.
                getItem(position).setOpened(finalHolder.noticeContentLayout.getVisibility() != View.VISIBLE);

                finalHolder.noticeArrowImageBtn.setImageResource(finalHolder.noticeContentLayout.getVisibility() == View.VISIBLE ? R.drawable.select_arrow_down:R.drawable.select_arrow_up);
                finalHolder.noticeContentLayout.setVisibility(finalHolder.noticeContentLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        return v;
    }
}
