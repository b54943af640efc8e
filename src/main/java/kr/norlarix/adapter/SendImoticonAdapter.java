/*
 * Feeds emoticon records to a RecyclerView. Each holder is built from the fragment_imoticon_list
 * layout with the listener given to this adapter, and binding passes the record at the position to
 * the holder's onBind. Selection events therefore go from the holder straight to that listener.
 */
package kr.norlarix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.garsato.EmoticonDTO;
import kr.norlarix.R;
import kr.norlarix.viewholder.SendImoticonHolder;

public class SendImoticonAdapter extends RecyclerView.Adapter<SendImoticonHolder> {
    private ArrayList<EmoticonDTO> listData;
    private OnImoticonSelectedInterface mListener;

    /**
     * Callback implemented by the host; it receives the tapped view and its position.
     */
    public interface OnImoticonSelectedInterface{
        void onOneImoticonSelected(View view, int position);
    }

    public SendImoticonAdapter(ArrayList<EmoticonDTO> listData, OnImoticonSelectedInterface listener) {
        this.listData = listData;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public SendImoticonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view, since the RecyclerView attaches it itself.
        View imoticonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_imoticon_list, parent, false);
        SendImoticonHolder imoticonHolder = new SendImoticonHolder(imoticonView, mListener);
        return imoticonHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SendImoticonHolder holder, int position) {
        if(holder instanceof SendImoticonHolder){
            holder.onBind(listData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
