/*
 * Shows one row per chat conversation, with the partner's thumbnail, nickname, gender, age, date,
 * message text and a delete checkbox. Delete state is kept in each ChatDTO: delectBtnOn shows or
 * hides every checkbox, and delectAll checks or clears them all. The rows read both flags on each
 * bind. getIsCheckedCount and selectedDeleteCheckbox count the checked rows, and getDelectNos
 * turns them into a comma-separated list of partner numbers.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.garsato.ChatDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.util.Utils;
import kr.norlarix.viewholder.ChatViewHolder;

public class ChatingListAdapter extends BaseAdapter {
    String TAG = "ChatingListAdapter =====";
    ArrayList<ChatDTO> items;
    Context mContext;

    public ChatingListAdapter(Context mContext, ArrayList<ChatDTO> items){
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public ChatDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChatViewHolder holder;

        // Children are looked up once per inflated row and kept in the view's tag, which recycled
        // rows read back.
        if(view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_chat, null);

            holder = new ChatViewHolder();
            holder.itemRelative = (RelativeLayout) view.findViewById(R.id.itemRelative);
            holder.rankingLayout = (LinearLayout) view.findViewById(R.id.rankingLayout);
            holder.chatThumnailImageView = (ImageView) view.findViewById(R.id.chatThumnailImageView);
            holder.chatCntTextView = (TextView) view.findViewById(R.id.chatCntTextView);
            holder.rankingNicknameTextView = (TextView) view.findViewById(R.id.rankingNicknameTextView);
            holder.rankingGenderLayout = (LinearLayout) view.findViewById(R.id.rankingGenderLayout);
            holder.rankingGenderTextView = (TextView) view.findViewById(R.id.rankingGenderTextView);
            holder.rankingAgeTextView = (TextView) view.findViewById(R.id.rankingAgeTextView);
            holder.chatDateTextView = (TextView) view.findViewById(R.id.chatDateTextView);
            holder.chatMsgTextView = (TextView) view.findViewById(R.id.chatMsgTextView);
            holder.chatDelLayout = (LinearLayout) view.findViewById(R.id.chatDelLayout);
            holder.chatDelCheckBox = (CheckBox) view.findViewById(R.id.chatDelCheckBox);

            view.setTag(holder);
        } else {
            holder = (ChatViewHolder) view.getTag();
        }
        holder.chatThumnailImageView.setClipToOutline(true);

        // Given the Application.NONE marker, the image comes from Utils.getRandomUserImage, using
        // the recipient number, the gender and the base name basic_profile_thumnail.
        if( Application.NONE.equals(getItem(i).getPartner_user_thumnail()) ) {
            String defaultImage = Utils.getRandomUserImage(getItem(i).getTo_user_no(), getItem(i).getUser_gender(), "basic_profile_thumnail" );
            Glide.with(mContext).load(defaultImage).into(holder.chatThumnailImageView);
        }else{
            Glide.with(mContext).load(getItem(i).getPartner_user_thumnail()).into(holder.chatThumnailImageView);
        }

        // Checkbox visibility and checked state are both set on every bind, because a recycled row
        // may still carry another conversation's state.
        if(getItem(i).isDelOpen()){
            holder.chatDelLayout.setVisibility(View.VISIBLE);
        }else{
            holder.chatDelLayout.setVisibility(View.GONE);
        }
        holder.chatDelCheckBox.setChecked(getItem(i).isDelSelected());

        holder.rankingNicknameTextView.setText(getItem(i).getUser_nick_name() );
        holder.rankingGenderTextView.setText(getItem(i).getUser_gender() );
        // The age is followed by the R.string.se text.
        holder.rankingAgeTextView.setText(getItem(i).getUser_age() + mContext.getString(R.string.se));

        holder.chatDateTextView.setText(getItem(i).getSdate() );
        holder.chatMsgTextView.setText(getItem(i).getChat_text());
        return view;
    }

    public void delectBtnOn(boolean onBoolean){
        // Writes the flag into every item, so the mode stays on each row until this is called
        // again.
        for( ChatDTO item : items){
            item.setDelOpen(onBoolean);
        }
        notifyDataSetChanged();
    }

    public int getIsCheckedCount(){
        int cnt = 0;
        for( ChatDTO item : items){
            if(item.isDelSelected()){
                cnt++;
            }
        }
        return cnt;
    }

    public void delectAll(boolean isCheck){
        for( ChatDTO item : items){
            item.setDelSelected(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * For each checked row, the partner is whichever side is not the current user: the recipient
     * if the user sent the row, otherwise the sender. Checked rows with partners 5 and 9 build
     * ",5,9", and substring(1) drops the leading comma to give "5,9". At least one row must be
     * checked, since substring(1) of an empty string throws.
     */
    public String getDelectNos(){
        String delectNos = "";
        for( ChatDTO item : items){
            if(item.isDelSelected()){
                delectNos += "," + (Application.getUser_no() == item.getFrom_user_no() ? item.getTo_user_no() : item.getFrom_user_no());
            }
        }
        return delectNos.substring(1);
    }

    /**
     * Counts the checked rows, the same way getIsCheckedCount does.
     */
    public int selectedDeleteCheckbox(){
        int selectedCnt = 0;
        for( ChatDTO item : items){
            if(item.isDelSelected()){
                selectedCnt++;
            }
        }
        return selectedCnt;
    }

}
