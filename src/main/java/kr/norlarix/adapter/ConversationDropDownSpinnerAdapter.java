/*
 * Spinner adapter that shows each ConversationDTO's cov_content in one TextView inflated from
 * view_conversation. getDropDownView is not overridden, so BaseAdapter uses getView for the
 * drop-down rows as well.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.garsato.ConversationDTO;
import kr.norlarix.R;

public class ConversationDropDownSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    String TAG = "ConversationDropDownSpinnerAdapter =====";
    ArrayList<ConversationDTO> items;
    Context mContext;

    public ConversationDropDownSpinnerAdapter(Context mContext, ArrayList<ConversationDTO> items){
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public ConversationDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A row is inflated only when none is passed in; no holder is kept, so the text view is
        // looked up again on each call.
        if(view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_conversation, null);
        }

        TextView conversationTextView = (TextView) view.findViewById(R.id.conversationTextView);
        conversationTextView.setText(getItem(i).getCov_content());

        return view;
    }

}
