/*
 * Feeds a list with call-history rows built from NewCallRecord entries. setRecords swaps the
 * backing list and triggers a redraw. getView recycles rows through a ViewHolder tag, then fills
 * each row in a fixed order: a direction icon or "me" badge, an avatar chosen from the record's
 * number type, the name with two fixed-number overrides, the raw number, and a time label whose
 * pattern depends on how long ago the call was.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.preferences.UserConfigStore;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallRecordAdapter extends BaseAdapter {

	private Context context;
	private List<NewCallRecord> records;
	public ImageLoader imageLoader;
	public CallRecordAdapter(Context context) {
		this.context = context;
		records = new ArrayList<>();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * The list held before is emptied before the reference is replaced, so anyone still holding
	 * that old list sees it cleared; passing the same list back in empties it. The new list must
	 * be non-null because getCount reads its size.
	 */
	public void setRecords(List<NewCallRecord> records) {
		if(this.records != null){
			this.records.clear();
		}
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById; it is stored on the row
	 * with setTag and read back whenever convertView is non-null.
	 */
	static final class ViewHolder {
		private TextView timeView;
		private TextView numberView;
		private TextView nameView;
		private RoundedImageView avatarView;
		private ImageView stateView;
		private ImageView meFlagView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.list_record_item, null);
			viewHolder.timeView = view.findViewById(R.id.caller_time);
			viewHolder.numberView = view.findViewById(R.id.caller_number);
			viewHolder.nameView = view.findViewById(R.id.caller_name);
			viewHolder.avatarView = view.findViewById(R.id.call_header);
			viewHolder.stateView = view.findViewById(R.id.call_state);
			viewHolder.meFlagView = view.findViewById(R.id.call_me_flag);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		NewCallRecord record = records.get(position);
		String number = record.getNumber();
		// A record whose number equals the value stored under this preference key shows the me
		// badge instead of a call-direction icon; an empty number never matches.
		String myMeetingNo = UserConfigStore.getInstance().getPreference("_key_my_meeting_number");
		if (TextUtils.isEmpty(number) || !number.equals(myMeetingNo)){
			viewHolder.stateView.setVisibility(View.VISIBLE);
			viewHolder.meFlagView.setVisibility(View.GONE);

			// Call types 0, 1 and 2 pick the outgoing, incoming and missed icons, and any other
			// value falls back to the outgoing icon. Both views' visibility is set on every bind
			// because a recycled row may still show the other state.
			if(record.getCallType() == 0){
				viewHolder.stateView.setBackgroundResource(R.drawable.call_out_image);
			} else if(record.getCallType() == 1){
				viewHolder.stateView.setBackgroundResource(R.drawable.call_in_image);

			} else if(record.getCallType() == 2){
				viewHolder.stateView.setBackgroundResource(R.drawable.call_miss_image);
			}else{
				viewHolder.stateView.setBackgroundResource(R.drawable.call_out_image);
			}
		} else{
			viewHolder.stateView.setVisibility(View.GONE);
			viewHolder.meFlagView.setVisibility(View.VISIBLE);

			// The language code is "en" for any English region, so all of them get the English
			// badge and every other language gets the default one.
			String code = Locale.getDefault().getLanguage();
			if(!TextUtils.isEmpty(code) && code.equals("en")){
				viewHolder.meFlagView.setImageResource(R.drawable.english_me_image);
			}else{
				viewHolder.meFlagView.setImageResource(R.drawable.me_meeting_img);
			}

		}
		// 号码类型转为头像类型，-1 表示不加载头像
		int type = -1;
		// A missing loader or number type leaves type at -1, and so does any type string not
		// listed below; for example "XYZ" matches no case.
		if (imageLoader == null || record == null || record.getNumberType() == null) {
			type = -1;
		} else {
			switch (record.getNumberType()) {
				case "NEMO":
					type = 0;
					break;
				case "VIRTUALNEMO":
					type = 1;
					break;
				case "APP":
					type = 2;
					break;
				case "DESK":
					type = 3;
					break;
				case "SOFT":
					type = 4;
					break;
				case "GROUP":
					type = 7;
					break;
				case "CONFERENCE":
					type = 6;
					break;
				case "H323":
					type = 5;
					break;
				case "TVBOX":
					type = 9;
					break;
				case "BRUCE":
					type = 8;
					break;
				case "PSTNGW":
					type = 10;
					break;
			}
		}

		// Types 0 and 1 use the record's avatar only when it is non-null. Types 2 to 4 always pass
		// the avatar URL with the user placeholder. The remaining types show a fixed drawable, and
		// -1 clears the image so a recycled row drops its old picture.
		if (-1 != type) {
			switch (type) {
				case 0:
				case 1:
					if (record.getAvatar() != null)
						imageLoader.load(record.getAvatar(), viewHolder.avatarView, R.drawable.ic_nemo_circle_nemo);
					else {
						imageLoader.load(viewHolder.avatarView, R.drawable.ic_nemo_circle_nemo);
					}
					break;
				case 7:
					imageLoader.load(viewHolder.avatarView, R.drawable.ic_nemo_group);
					break;
				case 2:
				case 3:
				case 4:
					imageLoader.load(record.getAvatar(), viewHolder.avatarView, R.drawable.ic_contact_detail_user_capture);
					break;
				case 6:
					imageLoader.load(viewHolder.avatarView, R.drawable.ic_conference_pic);
					break;
				case 5:
					imageLoader.load(viewHolder.avatarView, R.drawable.ic_h323_small);
					break;
				case 8:
				case 9:
					imageLoader.load(viewHolder.avatarView, R.drawable.ic_me_small);
					break;
				case 10:
					imageLoader.load(viewHolder.avatarView, R.drawable.icon_pstngw_outgoing);
					break;
			}
		} else {
			viewHolder.avatarView.setImageDrawable(null);
		}
		// These two fixed numbers replace the name with a string resource and reload the avatar
		// with a fixed image. This runs after the type switch, so it overrides the avatar that
		// switch chose.
		if("188188".equals(record.getNumber())){
			viewHolder.nameView.setText(context.getString(R.string.callCloudVideoServiceCenter));
			imageLoader.load(viewHolder.avatarView, R.drawable.image_188188);
		}else if("288288".equals(record.getNumber())){
			viewHolder.nameView.setText(context.getString(R.string.callServiceCenter));
			imageLoader.load(viewHolder.avatarView, R.drawable.image_288288);

		}else{
			viewHolder.nameView.setText(record.getDisplayName());
		}

		String numbers = record.getNumber();
		viewHolder.numberView.setText(numbers);

		String myFormat;
		Calendar nowCalendar = Calendar.getInstance();
		Calendar lastTime = Calendar.getInstance();
		Date nowTime = new Date(record.getCallTime());
		lastTime.setTime(nowTime);
		// A call time of 0 shows the current date in the "today" pattern rather than the epoch
		// date.
		if(record.getCallTime() == 0){
			myFormat = context.getString(R.string.call_history_today);
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
			String sDateReturn = sdf.format(new Date());
			viewHolder.timeView.setText(sDateReturn);

		}else if(nowCalendar.get(Calendar.YEAR) != lastTime.get(Calendar.YEAR)) {
			myFormat = context.getString(R.string.call_history_last_year);
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
			String sDateReturn = sdf.format(nowTime);
			viewHolder.timeView.setText(sDateReturn);
		} else {
			if(nowCalendar.get(Calendar.DAY_OF_YEAR) == lastTime.get(Calendar.DAY_OF_YEAR) ){
				myFormat = context.getString(R.string.call_history_today);
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
				String sDateReturn = sdf.format(nowTime);
				viewHolder.timeView.setText(sDateReturn);
			}else if(nowCalendar.get(Calendar.DAY_OF_YEAR) - 1 == lastTime.get(Calendar.DAY_OF_YEAR)){
				myFormat = context.getString(R.string.call_history_yesterday);
				viewHolder.timeView.setText(myFormat);
			}else {
				myFormat = context.getString(R.string.call_history_before_yesterday);
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
				String sDateReturn = sdf.format(nowTime);
				viewHolder.timeView.setText(sDateReturn);
			}
		}

		return view;
	}	
	
	public List<NewCallRecord> getRecords() {
		return records;
	}
}
