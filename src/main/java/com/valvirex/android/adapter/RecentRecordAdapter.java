/*
 * Shows call records in a RecyclerView, one list_record_item row per record in the list given to
 * setRecords. Row 0 is drawn as the user's own entry, with a "me" flag in place of the call-state
 * icon. Every other row shows a call-state icon, an avatar picked by call type or device type, and
 * fixed names for two service numbers. Both kinds of row get a date label from the record's start
 * time, and they pass clicks and long clicks to the adapter's listeners along with the position
 * captured at bind time.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.utils.imagecache.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.business.IconType;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<CallRecord> records;

    /**
     * Taken from ImageLoader.getInstance() in the constructor; every avatar below is loaded
     * through it.
     */
    public ImageLoader imageLoader;

    public RecentRecordAdapter(Context context) {
        this.context = context;

        this.inflater = LayoutInflater.from(context);

        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Keeps the caller's list itself and does not notify the adapter, so the caller has to call
     * notifyDataSetChanged, or a narrower notify, after setting or changing it.
     */
    public void setRecords(List<CallRecord> records) {
        this.records = records;
    }

    public List<CallRecord> getRecords() {
        return records;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows use one layout and getItemViewType is not overridden, so any holder can be
        // recycled into any position, including row 0.
        View itemView = inflater.inflate(R.layout.list_record_item, parent, false);
        return new CallRecordViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CallRecordViewHolder) {
            CallRecordViewHolder callRecordViewHolder = (CallRecordViewHolder) holder;
            bindViewHolder(callRecordViewHolder, position);
        }
    }

    /**
     * The branch depends on position, not on the record's data: whatever index 0 holds is always
     * drawn as the user's own entry.
     */
    private void bindViewHolder(final CallRecordViewHolder holder, final int position) {
        CallRecord record;
        if (position == 0) {
            record = records.get(0);
            // Row 0 hides the state icon and shows the me flag. The other branch sets both back,
            // which a holder recycled from row 0 needs.
            holder.stateView.setVisibility(View.GONE);
            holder.meFlagView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(record.getUserPictureUrl(),holder.avatarView, R.drawable.ic_conference_pic);
            holder.nameView.setText(record.getDisplayName());
            holder.numberView.setText(record.getDailNumber());
            Calendar today = Calendar.getInstance();
            Calendar startTimeCalendar = Calendar.getInstance();
            long time = record.getStartTime();
            String dateText = "";
            // A start time of 0 leaves the label empty, but only on this row.
            if (time != 0) {
                Date  startTime = new Date(record.getStartTime());
                startTimeCalendar.setTime(startTime);
                // A different calendar year, past or future, gives the fixed last-year text. The
                // same day of year gives the time in the call_history_today pattern, and the
                // previous day gives the yesterday text; anything else uses the before-yesterday
                // pattern. Example: on day 60, a call from day 59 reads as yesterday and one from
                // day 58 uses the pattern. On 1 January, a call from 31 December reads as last
                // year.
                if (today.get(Calendar.YEAR) != startTimeCalendar.get(Calendar.YEAR)) {
                    dateText = context.getString(R.string.call_history_last_year);
                } else if (today.get(Calendar.DAY_OF_YEAR) == startTimeCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // The pattern comes from a string resource; Locale.US sets the locale for
                    // digits and for any month or day names, whatever the device language.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            context.getString(R.string.call_history_today), Locale.US);
                    dateText = sdf.format(startTime);
                } else if (today.get(Calendar.DAY_OF_YEAR) - 1 == startTimeCalendar
                        .get(Calendar.DAY_OF_YEAR)) {
                    dateText = context.getString(R.string.call_history_yesterday);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            context.getString(R.string.call_history_before_yesterday), Locale.US);
                    dateText = sdf.format(startTime);
                }
            }
            holder.timeView.setText(dateText);

            // Only the exact language code "en" picks the English flag image; any other language,
            // or an empty one, gets the other drawable.
            String language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(language) && language.equals("en")) {
                holder.meFlagView.setImageResource(R.drawable.english_me_image);
            } else {
                holder.meFlagView.setImageResource(R.drawable.me_meeting_img);
            }

        } else {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.meFlagView.setVisibility(View.GONE);
            record = records.get(position);

            // 1: dialed, 2: incoming, 3: missed
            if (record.getCallStatus() == 1) {
                holder.stateView.setBackgroundResource(R.drawable.call_out_image);
            } else if (record.getCallStatus() == 2) {
                holder.stateView.setBackgroundResource(R.drawable.call_in_image);
            } else if (record.getCallStatus() == 3) {
                holder.stateView.setBackgroundResource(R.drawable.call_miss_image);
            } else {
                // Any status other than 1, 2 or 3 falls back to the outgoing icon.
                holder.stateView.setBackgroundResource(R.drawable.call_out_image);
            }

            // A positive call type picks the avatar by type; zero or below goes to the device-type
            // rules in the else branch.
            if (record.getCallType() > 0) {
                if (imageLoader != null) {
                    switch (record.getCallType()) {
                        // Types 2 and 3 load the record's picture URL with a drawable for that
                        // type. The other listed types show only a local drawable, and types 6 and
                        // 7 share the same one.
                        case 2:
                            imageLoader.displayImage(record.getUserPictureUrl(), holder.avatarView,
                                    R.drawable.ic_contact_detail_user_capture);
                            break;
                        case 6:
                            imageLoader.displayLocalImage( holder.avatarView,
                                    R.drawable.ic_me_small);
                            break;
                        case 7:
                            imageLoader.displayLocalImage( holder.avatarView,
                                    R.drawable.ic_me_small);
                            break;
                        case 5:
                            imageLoader.displayLocalImage( holder.avatarView,
                                    R.drawable.ic_h323_small);
                            break;
                        case 3:
                            imageLoader.displayImage(record.getUserPictureUrl(), holder.avatarView,
                                    R.drawable.ic_conference_pic);
                            break;
                        case 4:
                            imageLoader.displayLocalImage( holder.avatarView,
                                    R.drawable.ic_nemo_group);
                            break;
                        case 1:
                            imageLoader.displayLocalImage( holder.avatarView,
                                    R.drawable.ic_nemo_circle_nemo);
                            break;
                        case 11:
                            imageLoader.displayLocalImage( holder.avatarView,
                                    R.drawable.icon_pstngw_outgoing);
                            break;
                        // Positive types not listed show the local icon for the device type.
                        default:
                            imageLoader.displayLocalImage(holder.avatarView,
                                    IconType.getIcon(record.getDeviceType()));
                            break;
                    }
                }
            } else {
                // The device type gives the icon and decides how it is loaded: conference devices
                // get a remote picture, users get displayImageWithFallback with the icon for both
                // drawable arguments, and all others get the local icon alone. isConference is
                // tested first, so a type matching both takes the conference path.
                int icon = IconType.getIcon(record.getDeviceType());
                if (IconType.isConference(record.getDeviceType())) {
                    imageLoader.displayImage(record.getUserPictureUrl(), holder.avatarView,
                            icon);
                } else if (IconType.isUser(record.getDeviceType())) {
                    imageLoader.displayImageWithFallback(record.getUserPictureUrl(), holder.avatarView, icon, icon);
                } else {
                    imageLoader.displayLocalImage(holder.avatarView,icon);
                }
            }

            // This runs after the avatar choice, so numbers 100001 and 100002 replace both the
            // avatar and the name set above. A null dial number throws NullPointerException here.
            if(record.getDailNumber().equals("100001")){
                holder.nameView.setText(context.getString(R.string.callCloudVideoServiceCenter));
                imageLoader.displayLocalImage(holder.avatarView,R.drawable.image_288288);
            } else if (record.getDailNumber().equals("100002")) {
                holder.nameView.setText(context.getString(R.string.callServiceCenter));
                imageLoader.displayLocalImage(holder.avatarView,R.drawable.image_188188);

            } else {
                holder.nameView.setText(record.getDisplayName());
            }

            holder.numberView.setText(record.getDailNumber());
            Calendar today = Calendar.getInstance();
            Calendar startTimeCalendar = Calendar.getInstance();
            // Unlike row 0, a start time of 0 is still formatted: it becomes the epoch date, whose
            // year differs from the current one, so the label reads last year.
            Date startTime = new Date(record.getStartTime());
            startTimeCalendar.setTime(startTime);
            String dateText = "";
            if (today.get(Calendar.YEAR) != startTimeCalendar.get(Calendar.YEAR)) {
                dateText = context.getString(R.string.call_history_last_year);
            } else if (today.get(Calendar.DAY_OF_YEAR) == startTimeCalendar.get(Calendar.DAY_OF_YEAR)) {
                SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.call_history_today), Locale.US);
                dateText = sdf.format(startTime);
            } else if (today.get(Calendar.DAY_OF_YEAR) - 1 == startTimeCalendar.get(Calendar.DAY_OF_YEAR)) {
                dateText = context.getString(R.string.call_history_yesterday);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        context.getString(R.string.call_history_before_yesterday), Locale.US);
                dateText = sdf.format(startTime);
            }

            holder.timeView.setText(dateText);
        }

        // Listeners are set again on every bind, replacing those from the holder's previous
        // position. The position passed on is the one captured at this bind, not the holder's
        // current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setOnItemClickListener is called do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(holder.itemView, position);
                }
                // Returns true even with no listener set, so a long press is always consumed and
                // no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setRecords is called.
        return records != null ? records.size() : 0;
    }

    class CallRecordViewHolder extends RecyclerView.ViewHolder {

        // 呼叫时间
        private TextView timeView;

        // 呼叫的用户编号
        private TextView numberView;

        // 呼叫的用户名称
        private TextView nameView;

        // 用户头像
        private RoundedImageView avatarView;

        private ImageView stateView;

        private ImageView meFlagView;

        private Context context;

        /**
         * Each child view is looked up once when the holder is created; binding then only sets
         * content.
         */
        public CallRecordViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            timeView = (TextView) itemView.findViewById(R.id.caller_time);
            numberView = (TextView) itemView.findViewById(R.id.caller_number);
            nameView = (TextView) itemView.findViewById(R.id.caller_name);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.call_header);
            stateView = (ImageView) itemView.findViewById(R.id.call_state);
            meFlagView= (ImageView) itemView.findViewById(R.id.call_me_flag);
        }
    }

    /**
     * Both listeners are optional; while one is null its gesture is ignored, though long presses
     * are still consumed.
     */
    private OnItemLongClickListener longClickListener;

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

}
