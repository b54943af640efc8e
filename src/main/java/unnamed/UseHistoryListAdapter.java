package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * items is kept by reference, not copied, so later changes to that list change what this adapter
 * shows.
 */
public class UseHistoryListAdapter extends BaseAdapter {
   public ArrayList items;
   public Context context;
   public String logTag = "UseHistoryListAdapter ===========";

   public UseHistoryListAdapter(Context context, ArrayList items) {
      this.items = items;
      this.context = context;
   }

   @Override
   public UseHistoryItem getItem(int position) {
      // If the list holds any other type, this throws ClassCastException.
      return (UseHistoryItem)this.items.get(position);
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public long getItemId(int position) {
      // Every row reports id 0, so ids cannot tell rows apart.
      return 0L;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      UseHistoryViewHolder holder;
      // The holder is created once per inflated row and stored as its tag. Recycled rows get it
      // back through getTag.
      if (convertView == null) {
         holder = new UseHistoryViewHolder();
         convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.use_history_item, (ViewGroup)null);
         holder.titleView = (TextView)convertView.findViewById(R.id.history_title);
         holder.targetView = (TextView)convertView.findViewById(R.id.history_target);
         holder.dateView = (TextView)convertView.findViewById(R.id.history_date);
         holder.iconView = (ImageView)convertView.findViewById(R.id.history_icon);
         holder.amountView = (TextView)convertView.findViewById(R.id.history_amount);
         convertView.setTag(holder);
      } else {
         holder = (UseHistoryViewHolder)convertView.getTag();
      }

      String title = ((UseHistoryItem)this.getItem(position)).title;
      // Only types 0, 1 and 2 set the icon and amount colour here. Type 99 sets only the colour,
      // further down.
      if (((UseHistoryItem)this.getItem(position)).type == 1) {
         int iconRes;
         if (((UseHistoryItem)this.getItem(position)).amount < 0) {
            iconRes = R.drawable.ic_history_type1_minus;
            holder.amountView.setTextColor(this.context.getResources().getColor(R.color.amount_negative));
         } else {
            iconRes = R.drawable.ic_history_type1_plus;
            holder.amountView.setTextColor(this.context.getResources().getColor(R.color.amount_positive));
         }

         holder.iconView.setImageResource(iconRes);
      } else if (((UseHistoryItem)this.getItem(position)).type == 0 || ((UseHistoryItem)this.getItem(position)).type == 2) {
         int iconRes;
         if (((UseHistoryItem)this.getItem(position)).amount < 0) {
            iconRes = R.drawable.ic_history_minus;
            holder.amountView.setTextColor(this.context.getResources().getColor(R.color.amount_negative));
         } else {
            iconRes = R.drawable.ic_history_plus;
            holder.amountView.setTextColor(this.context.getResources().getColor(R.color.amount_positive_alt));
         }

         holder.iconView.setImageResource(iconRes);
      }

      // A refId of -1 means there is no target. The text is cleared so a recycled row doesn't show
      // the previous label.
      if (((UseHistoryItem)this.getItem(position)).refId == -1) {
         holder.targetView.setText("");
      } else {
         holder.targetView.setText("(" + ((UseHistoryItem)this.getItem(position)).refLabel + ")");
      }

      // Outside Korean, the three listed titles are replaced by string resources. Any other title
      // is shown as stored.
      if (!ToastUtil.isKorean()) {
         if (!((UseHistoryItem)this.getItem(position)).title.equals("영상통화 적립") && !((UseHistoryItem)this.getItem(position)).title.equals("영상 통화 차감")) {
            if (((UseHistoryItem)this.getItem(position)).title.equals("출석체크")) {
               holder.titleView.setText(this.context.getString(R.string.attendance_check));
            } else {
               holder.titleView.setText(((UseHistoryItem)this.getItem(position)).title);
            }
         } else {
            holder.titleView.setText(this.context.getString(R.string.video_call_points));
         }
      } else {
         holder.titleView.setText(((UseHistoryItem)this.getItem(position)).title);
      }

      holder.dateView.setText(((UseHistoryItem)this.getItem(position)).dateText);
      // The minus sign is removed because the icon and colour already show the sign. For example,
      // -150 is shown as "150".
      String amountText = ("" + ((UseHistoryItem)this.getItem(position)).amount).replaceAll("-", "");
      String shownText;
      // Type 99 gets the unit suffix and the positive colour, whatever the sign.
      if (((UseHistoryItem)this.getItem(position)).type == 99) {
         shownText = amountText + this.context.getString(R.string.amount_unit);
         holder.amountView.setTextColor(this.context.getResources().getColor(R.color.amount_positive));
      } else {
         shownText = amountText;
      }

      holder.amountView.setText(shownText);
      return convertView;
   }
}
