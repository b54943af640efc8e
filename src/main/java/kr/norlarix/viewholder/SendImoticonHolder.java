package kr.norlarix.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kr.garsato.EmoticonDTO;
import kr.norlarix.R;
import kr.norlarix.adapter.SendImoticonAdapter;

/**
 * One emoticon cell. The image carries the emoticon's tag, which the listener reads back as the
 * code to send.
 */
public class SendImoticonHolder extends RecyclerView.ViewHolder {
    ImageView imoticonImageView;

    public SendImoticonHolder(@NonNull View itemView, SendImoticonAdapter.OnImoticonSelectedInterface listener) {
        super(itemView);
        imoticonImageView = itemView.findViewById(R.id.imoticonImageView);
        imoticonImageView.setOnClickListener(v -> listener.onOneImoticonSelected(v, getAdapterPosition()));
    }

    public void onBind(EmoticonDTO emoticon) {
        imoticonImageView.setImageResource(emoticon.getEmoticonId());
        imoticonImageView.setTag(emoticon.getEmoticonTag());
    }
}
