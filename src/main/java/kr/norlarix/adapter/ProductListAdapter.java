/*
 * Shows purchasable products in a RecyclerView as a single-choice list. selectedPosition names the
 * one checked row, and onBindViewHolder checks only that row. A tap on the checkbox or on the row
 * body stores that holder's adapter position there and rebinds every row with
 * notifyDataSetChanged, which unchecks the old choice. Callers read the choice back through
 * getClickPosition.
 */
package kr.norlarix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.garsato.ProductDTO;
import kr.norlarix.R;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    private static final String TAG = "ProductListAdapter";
    Context mctx;
    ArrayList<ProductDTO> productDTOArrayList;

    /**
     * Index of the checked row. It starts at 2, so the third product is preselected; with fewer
     * than three products no row starts checked.
     */
    private int selectedPosition = 2;

    public ProductListAdapter(Context mctx, ArrayList<ProductDTO> productDTOArrayList) {
        this.mctx = mctx;
        this.productDTOArrayList = productDTOArrayList;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) mctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_product, parent, false);

        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        ProductDTO productDTO = this.productDTOArrayList.get(position);
        String price = productDTO.getPrice();
        String ori_price = productDTO.getOri_price();
        String bonus_point = productDTO.getBonus_point();
        String pointAndEvent = productDTO.getName();
        // The plus sign is escaped because split takes a regex. A name like "1000+200" gives
        // "1000" as the point text and "+ 200" as the event text; a name with no plus gives a
        // single part and an empty event text.
        String[] splitTxt = pointAndEvent.split("\\+");

        // The listener is removed before setChecked, so restoring a recycled row's check state
        // does not fire the previous row's listener and move the selection.
        holder.pdCheckBox.setOnCheckedChangeListener(null);
        if (selectedPosition == position) {
            holder.pdCheckBox.setChecked(true);
        } else {
            holder.pdCheckBox.setChecked(false);
        }

        // holder.getAdapterPosition is read at click time instead of the bound position, which can
        // be stale once the list has shifted.
        holder.pdCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            Log.d(TAG, "onBindViewHolder:현재 "+position);
            selectedPosition = holder.getAdapterPosition();
            Log.d(TAG, "onBindViewHolder:클릭"+selectedPosition);
            notifyDataSetChanged();
        });

        holder.productConstraint.setOnClickListener(v -> {
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
        });

        holder.pdPointTxt.setText(splitTxt[0]);
        if (splitTxt.length > 1) {
            holder.eventTxt.setText("+ "+splitTxt[1]);
            holder.eventTxt.setTextColor(Color.RED);
        } else {
            // Clearing is needed because holders are recycled and would otherwise keep an earlier
            // product's event text.
            holder.eventTxt.setText("");
        }
        holder.pdPriceTxt.setText(price);

    }

    public int getClickPosition(){
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return this.productDTOArrayList.size();
    }

    /**
     * Caches the five views of one product row, looked up once when the holder is created, so
     * binding does no lookups.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        CheckBox pdCheckBox;
        TextView eventTxt;
        TextView pdPointTxt;
        TextView pdPriceTxt;
        ConstraintLayout productConstraint;
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            eventTxt = itemView.findViewById(R.id.eventTxt);
            productConstraint = itemView.findViewById(R.id.productConstraint);
            pdCheckBox = itemView.findViewById(R.id.pdCheckBox);
            pdPointTxt = itemView.findViewById(R.id.pdPointTxt);
            pdPriceTxt = itemView.findViewById(R.id.pdPriceTxt);
        }


    }


}
