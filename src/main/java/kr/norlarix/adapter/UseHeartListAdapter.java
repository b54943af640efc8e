/*
 * Shows a list of UseHistoryDTO records in rows of the view_usage_history layout. Each row has its
 * content text, date, heart count, and a label and icon chosen by use_type. getView inflates a row
 * only when the list supplies no recycled view, and keeps the row's five child views in a
 * UseHistoryViewHolder stored as the view's tag, so recycled rows skip the lookups. Each branch
 * below sets every field it touches, so nothing from a previously bound item stays on a reused
 * row.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.garsato.UseHistoryDTO;
import kr.norlarix.R;
import kr.norlarix.viewholder.UseHistoryViewHolder;

public class UseHeartListAdapter extends BaseAdapter {

    String TAG = "UseHeartListAdapter ===========";
    ArrayList<UseHistoryDTO> items;
    Context mContext;

    public UseHeartListAdapter(Context mContext, ArrayList<UseHistoryDTO> items) {
        this.items = items;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UseHistoryDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell rows apart; rows are identified by
        // position only.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        UseHistoryViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_usage_history,null);

            viewHolder = new UseHistoryViewHolder();

            viewHolder.usageSayuTextView = (TextView)view.findViewById(R.id.usageSayuTextView);
            viewHolder.usageTypeTextView = (TextView)view.findViewById(R.id.usageTypeTextView);
            viewHolder.usageDateTextView = (TextView)view.findViewById(R.id.usageDateTextView);
            viewHolder.usageTypeImageView = (ImageView)view.findViewById(R.id.usageTypeImageView);
            viewHolder.usageLengthTextView = (TextView)view.findViewById(R.id.usageLengthTextView);

            // The tag is what lets the else branch recover this holder when the row is recycled.
            view.setTag(viewHolder);

        }else {
            viewHolder = (UseHistoryViewHolder)view.getTag();
        }

        int use_type = getItem(position).getUse_type();


        //타입 40 은 내용 뒤에 " 신청" 을 붙여서 표기
        if(use_type == 40 ){
            viewHolder.usageSayuTextView.setText(getItem(position).getUse_content()+" 신청");
        }else{
            viewHolder.usageSayuTextView.setText(getItem(position).getUse_content());
        }

        viewHolder.usageDateTextView.setText(getItem(position).getSdate());
        // Concatenating with an empty string turns the count into text; a bare int passed to
        // setText would be read as a string resource id.
        viewHolder.usageLengthTextView.setText(""+getItem(position).getHeart_cnt());

        //타입 4 의 경우 닉네임을 추가로 표기
        if(use_type == 4 ) {
            // For example, a nickname abc shows as (abc) next to the plus icon.
            String nickNm = "(" + getItem(position).getUser_nick_name() + ")";
            viewHolder.usageTypeTextView.setText(nickNm);
            viewHolder.usageTypeImageView.setImageResource(R.drawable.plus_heart_icon);
        }else if (use_type == 5 ){
            // Type 5 still clears the label, because a reused row may carry a type 4 nickname.
            viewHolder.usageTypeTextView.setText("");
            viewHolder.usageTypeImageView.setImageResource(R.drawable.minus_heart_icon);

        }else{
            // Every other type, 40 included, gets an empty label and the neutral icon.
            viewHolder.usageTypeTextView.setText("");
            viewHolder.usageTypeImageView.setImageResource(R.drawable.none_heart_icon);
        }


        return view;
    }
}
