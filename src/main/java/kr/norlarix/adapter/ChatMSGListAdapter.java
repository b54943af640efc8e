/*
 * Binds chat messages to list rows, showing each either as the current user's bubble or as a
 * partner's bubble with nickname and thumbnail. Rows come from the constructor, from setItems or
 * from setMessages, which converts ChatInfo records into ChatDTO rows. Each setter replaces the
 * whole list and calls notifyDataSetChanged. getView reuses inflated rows through a
 * ChatMSGViewHolder kept in the view's tag. It adds a date header where the day changes from the
 * previous row and shows translated text only when translation is on and the row has some. After
 * layout, a listener sets the time block's margin from the measured bubble width.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.garsato.ChatDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.viewholder.ChatMSGViewHolder;
import unnamed.ChatInfo;

public class ChatMSGListAdapter extends BaseAdapter {
    String TAG = "ChatMSGListAdapter =====";
    /**
     * The row list read directly by getCount and getItem, so it must not be null; each setter
     * swaps this reference rather than editing it.
     */
    ArrayList<ChatDTO> items;
    Context mContext;
    /**
     * Loaded into the partner thumbnail when a row's thumbnail equals Application.NONE.
     */
    String user_default_images;
    /**
     * Fixed for the adapter's life; when false, every translated-text view ends up hidden.
     */
    boolean isNeededTranslation;

    public ChatMSGListAdapter(Context mContext, ArrayList<ChatDTO> items, String user_default_images, boolean isNeededTranslation ){
        this.items = items;
        this.mContext = mContext;
        this.user_default_images = user_default_images;
        this.isNeededTranslation = isNeededTranslation;
    }

    /** The chat screen (ChatFragment) hands in the server's messages; they replace the rows. */
    public void setMessages(ArrayList<ChatInfo> chats) {
        // Each ChatInfo becomes a new ChatDTO with only these seven fields copied; the previous
        // rows are discarded, not merged.
        ArrayList<ChatDTO> rows = new ArrayList<>();
        for (ChatInfo chat : chats) {
            ChatDTO row = new ChatDTO();
            row.setFrom_user_no(chat.fromUserNo);
            row.setTo_user_no(chat.toUserNo);
            row.setUser_nick_name(chat.userNickName);
            row.setChat_text(chat.chatText);
            row.setChat_text_trans(chat.chatTextTrans);
            row.setSdate(chat.sdate);
            row.setPartner_user_thumnail(chat.partnerUserThumbnail);
            rows.add(row);
        }
        // The list is assigned before notifyDataSetChanged so that the list view rereads getCount
        // and getView against the new rows.
        this.items = rows;
        notifyDataSetChanged();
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
        final ChatMSGViewHolder holder;

        // A new row inflates view_chat_msg once and caches its children in a holder stored as the
        // tag. A recycled row only reads the tag back, so every visibility and text below must be
        // set on each bind, or the row would still show an earlier message.
        if(view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_chat_msg, null);

            holder = new ChatMSGViewHolder();

            //날짜
            holder.chatMSGPartnerTranslatedTextView = (TextView) view.findViewById(R.id.chatMSGPartnerTranslatedTextView);
            holder.chatMSGMyTranslatedTextView = (TextView) view.findViewById(R.id.chatMSGMyTranslatedTextView);
            holder.chatMSGDateLayout = (LinearLayout) view.findViewById(R.id.chatMSGDateLayout);
            holder.chatMSGDateTextView = (TextView) view.findViewById(R.id.chatMSGDateTextView);

            //상대가 보낸 메세지
            holder.chatMSGPartnerLayout = (RelativeLayout) view.findViewById(R.id.chatMSGPartnerLayout);
            holder.chatMSGPartnerThumnailImageView = (ImageView) view.findViewById(R.id.chatMSGPartnerThumnailImageView);
            holder.chatMSGPartnerNickNameTextView = (TextView) view.findViewById(R.id.chatMSGPartnerNickNameTextView);
            holder.chatMSGPartnerMSGLayout = (LinearLayout) view.findViewById(R.id.chatMSGPartnerMSGLayout);
            holder.chatMSGPartnerMSGTextView = (TextView) view.findViewById(R.id.chatMSGPartnerMSGTextView);
            holder.chatMSGPartnerEtcLayout = (LinearLayout) view.findViewById(R.id.chatMSGPartnerEtcLayout);
            holder.chatMSGPartnerViewCntLayout = (LinearLayout) view.findViewById(R.id.chatMSGPartnerViewCntLayout);
            holder.chatMSGPartnerTimeTextView = (TextView) view.findViewById(R.id.chatMSGPartnerTimeTextView);

            //내가 보낸 메세지
            holder.chatMSGMyLayout = (RelativeLayout) view.findViewById(R.id.chatMSGMyLayout);
            holder.chatMSGMyMSGLayout = (LinearLayout) view.findViewById(R.id.chatMSGMyMSGLayout);
            holder.chatMSGMyMSGTextView = (TextView) view.findViewById(R.id.chatMSGMyMSGTextView);
            holder.chatMSGMyEtcLayout = (LinearLayout) view.findViewById(R.id.chatMSGMyEtcLayout);
            holder.chatMSGMyTimeTextView = (TextView) view.findViewById(R.id.chatMSGMyTimeTextView);

            view.setTag(holder);
        } else {
            holder = (ChatMSGViewHolder) view.getTag();
        }
        // Clips the thumbnail to its view outline, so it takes the shape of its background.
        holder.chatMSGPartnerThumnailImageView.setClipToOutline(true);

        // The first ten characters of sdate are the day; dots are removed and the rest is compared
        // as an integer. A header shows on the first row and wherever the previous day number is
        // smaller, so rows must be in ascending date order. For example, previous 100 and current
        // 101 shows a header, while equal numbers hide it.
        if( i == 0 || (i > 0 && dateToInt(getItem(i-1).getSdate().substring(0,10)) < dateToInt(getItem(i).getSdate().substring(0,10))) ){
            holder.chatMSGDateLayout.setVisibility(View.VISIBLE);
            holder.chatMSGDateTextView.setText(getItem(i).getSdate().substring(0,10));
        } else {
            holder.chatMSGDateLayout.setVisibility(View.GONE);
        }

        // This first pass sets both translated views; the branches below then override the one on
        // the row's side.
        if( isNeededTranslation && getItem(i).getChat_text_trans() != null ) {
            holder.chatMSGPartnerTranslatedTextView.setVisibility(View.VISIBLE);
            holder.chatMSGMyTranslatedTextView.setVisibility(View.VISIBLE);
        }else{
            holder.chatMSGPartnerTranslatedTextView.setVisibility(View.GONE);
            holder.chatMSGMyTranslatedTextView.setVisibility(View.GONE);
        }

        Log.d(TAG, "getView:no " + getItem(i).getFrom_user_no());
        Log.d(TAG, "getView:isNeededTranslation " + isNeededTranslation);

        // Rows sent by the logged-in user use the own-message layout and hide the partner layout;
        // every other row does the reverse.
        if(getItem(i).getFrom_user_no() == Application.getUser_no()){
            if( isNeededTranslation ) {
                // The literal text "null" counts as a missing translation, as it does for the
                // message text below.
                if( getItem(i).getChat_text_trans() == null || getItem(i).getChat_text_trans().equals("null") ){
                    holder.chatMSGMyTranslatedTextView.setVisibility(View.GONE);
                }else{
                    holder.chatMSGMyTranslatedTextView.setVisibility(View.VISIBLE);
                    holder.chatMSGMyTranslatedTextView.setText(getItem(i).getChat_text_trans());
                }
            }else {
                holder.chatMSGPartnerTranslatedTextView.setVisibility(View.GONE);
            }

            // An empty or literal "null" message hides the whole bubble, its time included.
            if( getItem(i).getChat_text().equals("") || getItem(i).getChat_text().equals("null") ){
                holder.chatMSGMyLayout.setVisibility(View.GONE);
            }else{
                holder.chatMSGMyLayout.setVisibility(View.VISIBLE);
                holder.chatMSGMyMSGTextView.setText(getItem(i).getChat_text());
                // Characters 11 to 15 of sdate are shown as the time, so sdate needs at least
                // sixteen characters or substring throws.
                holder.chatMSGMyTimeTextView.setText(getItem(i).getSdate().substring(11,16));
                // A listener is added on every bind because the bubble width is known only after
                // layout; it stays registered until the margin matches that width.
                holder.chatMSGMyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams)holder.chatMSGMyEtcLayout.getLayoutParams();
                        // The right margin is the bubble width plus R.dimen.eight, which places
                        // the time block just left of the bubble. The parent must be a FrameLayout
                        // or the cast fails.
                        // Set only on a change: setting it lays the window out again, which would call this again without end.
                        if (mlp.rightMargin == holder.chatMSGMyMSGLayout.getWidth() + mContext.getResources().getDimensionPixelSize(R.dimen.eight)) {
                            holder.chatMSGMyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                        mlp.setMargins(0, 0, (holder.chatMSGMyMSGLayout.getWidth() + mContext.getResources().getDimensionPixelSize(R.dimen.eight)), 0);
                        holder.chatMSGMyEtcLayout.setLayoutParams(mlp);
                    }
                });
            }

            holder.chatMSGPartnerLayout.setVisibility(View.GONE);
        }else{
            if( isNeededTranslation ) {
                if( getItem(i).getChat_text_trans() == null || getItem(i).getChat_text_trans().equals("null") ){
                    holder.chatMSGPartnerTranslatedTextView.setVisibility(View.GONE);
                }else{
                    holder.chatMSGPartnerTranslatedTextView.setVisibility(View.VISIBLE);
                    holder.chatMSGPartnerTranslatedTextView.setText(getItem(i).getChat_text_trans());
                }
            }else {
                holder.chatMSGPartnerTranslatedTextView.setVisibility(View.GONE);
            }

            if( getItem(i).getChat_text().equals("") || getItem(i).getChat_text().equals("null") ){
                holder.chatMSGPartnerLayout.setVisibility(View.GONE);
            }else{
                holder.chatMSGPartnerLayout.setVisibility(View.VISIBLE);
                holder.chatMSGPartnerMSGTextView.setText(getItem(i).getChat_text());
                holder.chatMSGPartnerNickNameTextView.setText(getItem(i).getUser_nick_name());
                holder.chatMSGPartnerTimeTextView.setText(getItem(i).getSdate().substring(11,16));
                // Mirrors the own-message case on the left side: the time block is pushed right by
                // the partner bubble width plus R.dimen.fourteen, and the same equality check
                // removes the listener.
                holder.chatMSGPartnerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams)holder.chatMSGPartnerEtcLayout.getLayoutParams();
                        if (mlp.leftMargin == holder.chatMSGPartnerMSGLayout.getWidth() + mContext.getResources().getDimensionPixelSize(R.dimen.fourteen)) {
                            holder.chatMSGPartnerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                        mlp.setMargins((holder.chatMSGPartnerMSGLayout.getWidth() + mContext.getResources().getDimensionPixelSize(R.dimen.fourteen)), 0, 0, 0);
                        holder.chatMSGPartnerEtcLayout.setLayoutParams(mlp);
                    }
                });

                // Application.NONE marks a partner without a thumbnail, and the constructor's
                // default image is loaded instead.
                if( Application.NONE.equals(getItem(i).getPartner_user_thumnail()) ) {
                    Glide.with(mContext).load(user_default_images).into(holder.chatMSGPartnerThumnailImageView);
                }else{
                    Glide.with(mContext).load(getItem(i).getPartner_user_thumnail()).into(holder.chatMSGPartnerThumnailImageView);
                }
            }

            holder.chatMSGMyLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Removes every dot and parses the rest. Any character other than a digit, or a value above
     * Integer.MAX_VALUE, makes parseInt throw NumberFormatException.
     */
    private int dateToInt(String date){
        date = date.replaceAll("\\.", "");
        return Integer.parseInt(date);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show after the next
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList<ChatDTO> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
