/*
 * List adapter that shows UserInfo rows, each with a profile image, nickname, gender, age and
 * action buttons. getView reuses row views through a view holder and wires click lambdas to the
 * handlers. Those handlers call the application's API client with the row's bookmarkUserNo or show
 * a toast. selectedId is compared with the application's current user number to decide whether
 * detail buttons show, and updateItems swaps the list and redraws. startHour, endHour and
 * timeRestricted are shared state: the hour check writes them and the reserve handler reads them
 * to build its message.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.norlarix.Application;

public class TimeSlotAdapter extends BaseAdapter {
   public Context context;
   public ArrayList items;
   public Application app;
   /**
    * When this equals the application's currentUserNo, every row shows its detail button.
    */
   public int selectedId;
   /**
    * Two-character hour strings cut from a user's newbie time by isWithinAllowedHours; the reserve
    * toast reads them back.
    */
   public String startHour;
   public String endHour;
   /**
    * Result of the last isWithinAllowedHours call, that is whether the current hour was inside the
    * user's window.
    */
   public boolean timeRestricted;

   public TimeSlotAdapter(Context context, ArrayList items, int selectedId) {
      this.items = items;
      this.context = context;
      this.selectedId = selectedId;
      this.app = (Application)context.getApplicationContext();
   }

   /**
    * Checks the current hour on the default clock against a window written as its first two
    * characters for the start and the rest for the end. The start is inclusive and the end
    * exclusive: for "0922" it returns true at 21:30 and false at 22:00. Null, the text "null" and
    * the empty string give false without touching startHour or endHour. Any hour can match only
    * when start is less than end; input shorter than two characters or with non-digits throws.
    */
   public boolean isWithinAllowedHours(String newbieTime) {
      if (newbieTime == null) {
         return false;
      } else if (newbieTime.equals("null")) {
         return false;
      } else if (newbieTime.equals("")) {
         return false;
      } else {
         String hour = (new SimpleDateFormat("HH", Locale.getDefault())).format(new Date());
         if (hour.equals("")) {
            return false;
         } else {
            int currentHour = Integer.parseInt(hour);
            this.endHour = newbieTime.substring(2);
            this.startHour = newbieTime.substring(0, 2);
            int start = Integer.parseInt(this.startHour);
            int end = Integer.parseInt(this.endHour);
            return start <= currentHour && currentHour < end;
         }
      }
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public UserInfo getItem(int position) {
      return (UserInfo)this.items.get(position);
   }

   /**
    * Every row reports id 0, so the id says nothing about the item.
    */
   @Override
   public long getItemId(int position) {
      return 0L;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      TimeSlotViewHolder holder;
      // Only a new row inflates the layout and caches its child views in a holder; a recycled row
      // takes its holder from the view tag.
      if (convertView == null) {
         convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.timeSlotItem, (ViewGroup)null);
         holder = new TimeSlotViewHolder();
         holder.profileImage = (ImageView)convertView.findViewById(R.id.profileImage);
         holder.nicknameText = (TextView)convertView.findViewById(R.id.nicknameText);
         holder.genderText = (TextView)convertView.findViewById(R.id.genderText);
         holder.ageText = (TextView)convertView.findViewById(R.id.ageText);
         holder.bookButton = (ImageButton)convertView.findViewById(R.id.bookButton);
         holder.cancelButton = (ImageButton)convertView.findViewById(R.id.cancelButton);
         holder.detailButton = (ImageButton)convertView.findViewById(R.id.detailButton);
         holder.reserveButton = (ImageButton)convertView.findViewById(R.id.reserveButton);
         convertView.setTag(holder);
      } else {
         holder = (TimeSlotViewHolder)convertView.getTag();
      }

      // userPartTime 3 shows the reserve button in place of cancel; any other value shows cancel.
      if (((UserInfo)this.items.get(position)).userPartTime == 3) {
         holder.cancelButton.setVisibility(View.GONE);
         holder.reserveButton.setVisibility(View.VISIBLE);
      } else {
         holder.cancelButton.setVisibility(View.VISIBLE);
         holder.reserveButton.setVisibility(View.GONE);
      }

      // Listeners are set again on every bind, so a recycled row always acts on the position it
      // now shows.
      holder.reserveButton.setOnClickListener(view -> onReserveClicked(position, view));
      // The thumbnail URL comes from the user's number and gender and is passed to both image
      // chains below.
      String thumbnailUrl = ToastUtil.getProfileImageUrl(this.context, ((UserInfo)this.items.get(position)).bookmarkUserNo, ((UserInfo)this.items.get(position)).userGender, "basic_profile_thumnail");
      holder.profileImage.setClipToOutline(true);
      // The literal "NONE" makes the thumbnail URL the first image argument; otherwise the user's
      // own URL is used. userImgUrl must not be null.
      if (((UserInfo)this.items.get(position)).userImgUrl.equals("NONE")) {
         com.bumptech.glide.a.A(this.context).u(thumbnailUrl).t0(thumbnailUrl).A0(holder.profileImage);
      } else {
         com.bumptech.glide.a.A(this.context).u(((UserInfo)this.items.get(position)).userImgUrl).t0(thumbnailUrl).A0(holder.profileImage);
      }

      holder.nicknameText.setText(((UserInfo)this.items.get(position)).userNickName);
      holder.genderText.setText(((UserInfo)this.items.get(position)).userGender);
      // Age is shown with a localized suffix appended.
      holder.ageText.setText(((UserInfo)this.items.get(position)).userAge + this.context.getString(R.string.ageSuffix));
      holder.bookButton.setOnClickListener(view -> onBookClicked(position, view));
      holder.cancelButton.setOnClickListener(view -> onCancelClicked(position, view));
      int selected = this.selectedId;
      int currentUserNo = this.app.currentUserNo;
      ImageButton detailButton = holder.detailButton;
      // The detail button shows for all rows or none, depending on whether selectedId is the
      // current user's number.
      if (selected == currentUserNo) {
         detailButton.setVisibility(View.VISIBLE);
         holder.detailButton.setOnClickListener(view -> onDetailClicked(position, view));
      } else {
         detailButton.setVisibility(View.GONE);
      }

      return convertView;
   }

   /**
    * Stores the given list reference as is, keeps the new selectedId, then asks the list to redraw
    * every row.
    */
   public void updateItems(ArrayList items, int selectedId) {
      this.items = items;
      this.selectedId = selectedId;
      this.notifyDataSetChanged();
   }

   /**
    * Clears startHour before the check, so a null startHour afterwards means the user's time was
    * missing and the fixed message is used instead of the hour range. For userType 0 inside the
    * window it requests a call with argument 2. Outside the window it shows a toast: for "1822" at
    * 23:00 the message embeds "18" and "22". Other user types get the unavailable-user toast.
    */
   public final void onReserveClicked(int position, View view) {
      this.timeRestricted = false;
      String newbieTime = this.getItem(position).userNewbieTime;
      this.startHour = null;
      this.timeRestricted = this.isWithinAllowedHours(newbieTime);
      String message;
      if (this.getItem(position).userType == 0) {
         if (this.timeRestricted) {
            this.app.getApiClient().requestCall(this.context, this.getItem(position).bookmarkUserNo, 2);
         } else {
            if (this.startHour == null) {
               message = "\uc694\uccad\ud558\uc2e0 \ud68c\uc6d0\ub2d8\uc740 \ud604\uc7ac \ubcf4\uc774\uc2a4\ud305 \ud65c\ub3d9\uc2dc\uac04\uc774 \uc544\ub2d9\ub2c8\ub2e4.";
            } else {
               message = "\uc694\uccad\ud558\uc2e0 \ud68c\uc6d0\ub2d8\uc740 " + this.startHour + ":00 ~ " + this.endHour + ":00 \uc2dc\uac04\uc5d0\ub9cc \ubcf4\uc774\uc2a4\ud305 \uc694\uccad\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.";
            }

            ToastUtil.showToast(this.context, message);
         }
      } else {
         Context context = this.context;
         ToastUtil.showToast(context, context.getString(R.string.unavailableUser));
      }
   }

   public final void onCancelClicked(int position, View view) {
      if (this.app.getSession().userNo < 0) {
         int partTime = this.app.getSession().userPartTime;
      }

      // Cancel has no hour check: userType 0 requests a call with argument 0, and any other type
      // gets the unavailable-user toast.
      if (this.getItem(position).userType == 0) {
         this.app.getApiClient().requestCall(this.context, this.getItem(position).bookmarkUserNo, 0);
      } else {
         Context context = this.context;
         ToastUtil.showToast(context, context.getString(R.string.unavailableUser));
      }
   }

   public final void onDetailClicked(int position, View view) {
      // Opens the row user's profile, passing true and null as the last two arguments.
      this.app.getApiClient().openProfile(this.context, this.getItem(position).bookmarkUserNo, true, null);
   }

   /**
    * Same as cancel but with argument 1.
    */
   public final void onBookClicked(int position, View view) {
      if (this.getItem(position).userType == 0) {
         this.app.getApiClient().requestCall(this.context, this.getItem(position).bookmarkUserNo, 1);
      } else {
         Context context = this.context;
         ToastUtil.showToast(context, context.getString(R.string.unavailableUser));
      }
   }
}
