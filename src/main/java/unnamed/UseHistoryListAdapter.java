/*
 * ListView adapter that shows one row per usage-history entry and reuses inflated rows through a
 * UseHistoryViewHolder kept as the row's tag. getView sets every row field on each call, because a
 * reused row still shows its previous entry until overwritten. A row shows the content label, an
 * optional target in parentheses, the date, an icon chosen by type and sign, and the amount
 * without its minus sign.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.norlarix.viewholder.UseHistoryViewHolder;

public class UseHistoryListAdapter extends BaseAdapter {
   /**
    * Raw list read by index; getItem casts each element to UseHistoryInfo, so any other element
    * type fails with ClassCastException when its row is drawn.
    */
   public ArrayList items;
   public Context context;
   public String logTag = "UseHistoryListAdapter ===========";
   /**
    * Text colours of the amount view as first inflated, before any setTextColor call, kept so rows
    * of other types can get them back after reuse.
    */
   ColorStateList defaultAmountColors;

   public UseHistoryListAdapter(Context context, ArrayList items) {
      this.items = items;
      this.context = context;
   }

   @Override
   public UseHistoryInfo getItem(int position) {
      return (UseHistoryInfo)this.items.get(position);
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public long getItemId(int position) {
      return 0L;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      UseHistoryViewHolder holder;
      // A new row is inflated and its views looked up once, while a recycled row brings its holder
      // back from the tag.
      if (convertView == null) {
         holder = new UseHistoryViewHolder();
         convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.use_history_item, (ViewGroup)null);
         holder.usageSayuTextView = (TextView)convertView.findViewById(R.id.history_title);
         holder.usageTypeTextView = (TextView)convertView.findViewById(R.id.history_target);
         holder.usageDateTextView = (TextView)convertView.findViewById(R.id.history_date);
         holder.usageTypeImageView = (ImageView)convertView.findViewById(R.id.history_icon);
         holder.usageLengthTextView = (TextView)convertView.findViewById(R.id.history_amount);
         if (defaultAmountColors == null) {
            defaultAmountColors = holder.usageLengthTextView.getTextColors();
         }
         convertView.setTag(holder);
      } else {
         holder = (UseHistoryViewHolder)convertView.getTag();
      }

      String title = ((UseHistoryInfo)this.getItem(position)).useContent;
      // Only types 0, 1 and 2 set the icon and amount colour here. Other types clear the icon and
      // restore the layout's colour; type 99 then sets its colour further down.
      if (((UseHistoryInfo)this.getItem(position)).useType == 1) {
         int iconRes;
         // A count below zero picks the minus icon and the negative colour; zero counts as
         // positive, so a useCnt of 0 shows the plus icon.
         if (((UseHistoryInfo)this.getItem(position)).useCnt < 0) {
            iconRes = R.drawable.ic_history_type1_minus;
            holder.usageLengthTextView.setTextColor(this.context.getResources().getColor(R.color.amount_negative));
         } else {
            iconRes = R.drawable.ic_history_type1_plus;
            holder.usageLengthTextView.setTextColor(this.context.getResources().getColor(R.color.amount_positive));
         }

         holder.usageTypeImageView.setImageResource(iconRes);
      } else if (((UseHistoryInfo)this.getItem(position)).useType == 0 || ((UseHistoryInfo)this.getItem(position)).useType == 2) {
         int iconRes;
         if (((UseHistoryInfo)this.getItem(position)).useCnt < 0) {
            iconRes = R.drawable.ic_history_minus;
            holder.usageLengthTextView.setTextColor(this.context.getResources().getColor(R.color.amount_negative));
         } else {
            iconRes = R.drawable.ic_history_plus;
            // Types 0 and 2 use amount_positive_alt for counts that are not negative, unlike type
            // 1.
            holder.usageLengthTextView.setTextColor(this.context.getResources().getColor(R.color.amount_positive_alt));
         }

         holder.usageTypeImageView.setImageResource(iconRes);
      } else {
         // Needed because a recycled row may still carry the previous entry's icon and colour.
         holder.usageTypeImageView.setImageDrawable(null);
         holder.usageLengthTextView.setTextColor(defaultAmountColors);
      }

      // A useEtcUserNo of -1 clears the target text; any other value shows useEtc in parentheses,
      // so "abc" shows "(abc)".
      if (((UseHistoryInfo)this.getItem(position)).useEtcUserNo == -1) {
         holder.usageTypeTextView.setText("");
      } else {
         holder.usageTypeTextView.setText("(" + ((UseHistoryInfo)this.getItem(position)).useEtc + ")");
      }

      // When isKorean returns false, two fixed content labels are replaced by the
      // video_call_points string and a third by attendance_check; all other content, and all
      // content when it returns true, is shown as stored.
      if (!ToastUtil.isKorean()) {
         if (!((UseHistoryInfo)this.getItem(position)).useContent.equals("영상통화 적립") && !((UseHistoryInfo)this.getItem(position)).useContent.equals("영상 통화 차감")) {
            if (((UseHistoryInfo)this.getItem(position)).useContent.equals("출석체크")) {
               holder.usageSayuTextView.setText(this.context.getString(R.string.attendance_check));
            } else {
               holder.usageSayuTextView.setText(((UseHistoryInfo)this.getItem(position)).useContent);
            }
         } else {
            holder.usageSayuTextView.setText(this.context.getString(R.string.video_call_points));
         }
      } else {
         holder.usageSayuTextView.setText(((UseHistoryInfo)this.getItem(position)).useContent);
      }

      holder.usageDateTextView.setText(((UseHistoryInfo)this.getItem(position)).sdate);
      // The count becomes text with every '-' removed, so -300 and 300 both show "300".
      String amountText = ("" + ((UseHistoryInfo)this.getItem(position)).useCnt).replaceAll("-", "");
      String shownText;
      // Type 99 appends amount_unit and always uses amount_positive, replacing the saved colours
      // set above: a useCnt of -50 shows "50" plus the unit in that colour.
      if (((UseHistoryInfo)this.getItem(position)).useType == 99) {
         shownText = amountText + this.context.getString(R.string.amount_unit);
         holder.usageLengthTextView.setTextColor(this.context.getResources().getColor(R.color.amount_positive));
      } else {
         shownText = amountText;
      }

      holder.usageLengthTextView.setText(shownText);
      return convertView;
   }
}
