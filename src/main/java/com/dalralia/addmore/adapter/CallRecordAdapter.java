/*
 * A ListView adapter for recent call records. Each row shows a relative time label, an avatar
 * chosen by number type, a check state and a title. Rows reuse their subviews through a ViewHolder
 * stored in the view's tag. setRecords replaces the whole list and refreshes the view. getCount
 * reads the list directly, so it must not be null while the adapter is attached.
 */
package com.dalralia.addmore.adapter;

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
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.utils.SafeDateFormat;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 呼叫记录adapter
 */

public class CallRecordAdapter extends BaseAdapter {
    private final Context context;
    private List<NewCallRecord> records = null;
    public ImageLoader imageLoader;
    private NemoAvatarLoader avatarHelper;
    /**
     * One formatter serves every row. Each branch sets its pattern before formatting, so one row's
     * pattern never carries over to the next.
     */
    private final SafeDateFormat dateFormatter;

    public CallRecordAdapter(Context context, List<NewCallRecord> records) {
        this.context = context;
        this.records = records;
        this.dateFormatter = new SafeDateFormat();
        imageLoader = ImageLoader.getInstance();
        this.avatarHelper = NemoAvatarLoader.getInstance();
    }

    public void setRecords(List<NewCallRecord> newCallRecordList) {
        this.records = newCallRecordList;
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
        // The position is the id, so ids do not follow a record after setRecords changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Inflates and looks up the subviews only when there is no recycled view. Otherwise the
        // holder comes back from the tag.
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.call_addmore_recent_adapter, parent, false);

            holder.actionButton = (ImageView) view.findViewById(R.id.action_button);
            holder.headImage = view.findViewById(R.id.head_img);
            holder.titleView = view.findViewById(com.peltanex.R.id.title);
            holder.callTimeView = view.findViewById(R.id.call_time);
            holder.promptView = view.findViewById(R.id.prompt_in_calling);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        NewCallRecord record = records.get(position);
        // Picks the time label. A call time of 0 formats the current time with the "today"
        // pattern. The year is checked before the day of year, so the same day in another year
        // counts as a different year. The day of year one less than today gives the plain
        // "yesterday" string, with no formatting. For example, today is day 100: a call on day 100
        // uses "today", day 99 gives "yesterday", and day 97 uses the "before yesterday" pattern.
        Calendar date = Calendar.getInstance();
        Calendar callTime = Calendar.getInstance();
        Date time = new Date(record.getCallTime());
        callTime.setTime(time);
        String timestr;
        if (record.getCallTime() == 0) {
            timestr = dateFormatter.setPattern(context.getString(R.string.call_history_today))
                    .formatDate(new Date());
        } else if (date.get(Calendar.YEAR) != callTime.get(Calendar.YEAR)) { //不同年份
            timestr = dateFormatter.setPattern(context.getString(R.string.call_history_last_year))
                    .formatDate(time);
        } else if (date.get(Calendar.DAY_OF_YEAR) == callTime.get(Calendar.DAY_OF_YEAR)) { //今天
            timestr = dateFormatter.setPattern(context.getString(R.string.call_history_today))
                    .formatDate(time);
        } else if (date.get(Calendar.DAY_OF_YEAR) - 1 == callTime.get(Calendar.DAY_OF_YEAR)) { //昨天
            timestr = context.getString(R.string.call_history_yesterday);
        } else { //前天
            timestr = dateFormatter.setPattern(context.getString(R.string.call_history_before_yesterday))
                    .formatDate(time);
        }

        holder.callTimeView.setText(timestr);
        // An empty number type is shown like a person: an oval avatar loaded from the record, with
        // the contact image as placeholder.
        if (TextUtils.isEmpty(record.getNumberType())) {
            avatarHelper.unbindView(holder.headImage);

            holder.headImage.setOval(true);
            imageLoader.load(record.getAvatar(), holder.headImage, com.jalrovik.common.R.drawable.ic_contact_big);
        } else {
            String numberType = record.getNumberType();
            // Matches exact, case-sensitive strings. Types with a fixed icon clear the image
            // loader first, so a pending load from a recycled row cannot replace the icon. Any
            // unknown type loads the member avatar, with the circle icon as both the loading and
            // the fallback image.
            switch (numberType) {
                case "SOFT":
                case "DESK":
                case "APP":
                    avatarHelper.unbindView(holder.headImage);
                    holder.headImage.setOval(true);
                    imageLoader.load(record.getAvatar(), holder.headImage, com.jalrovik.common.R.drawable.ic_contact_big);
                    break;
                case "H323":
                    imageLoader.clear(holder.headImage);
                    holder.headImage.setOval(false);
                    holder.headImage.setImageResource(com.jalrovik.common.R.drawable.ic_h323_small);
                    break;

                case "BRUCE":
                    imageLoader.clear(holder.headImage);
                    holder.headImage.setOval(false);
                    holder.headImage.setImageResource(com.jalrovik.common.R.drawable.ic_me_small);
                    break;
                case "TVBOX":
                    imageLoader.clear(holder.headImage);
                    holder.headImage.setOval(false);
                    holder.headImage.setImageResource(R.drawable.ic_ce_small);
                    break;
                case "PSTNGW":
                case "PSTN":
                    imageLoader.clear(holder.headImage);
                    holder.headImage.setOval(false);
                    holder.headImage.setImageResource(com.jalrovik.common.R.drawable.icon_pstngw_outgoing);
                    break;
                case "CONFERENCE":
                    imageLoader.clear(holder.headImage);
                    holder.headImage.setOval(false);
                    holder.headImage.setImageResource(com.jalrovik.common.R.drawable.ic_conference_pic);
                    break;
                default:
                    imageLoader.clear(holder.headImage);
                    holder.headImage.setOval(false);
                    avatarHelper.loadMemberAvatar(context, record.getAvatar(), holder.headImage, com.jalrovik.common.R.drawable.ic_nemo_circle_nemo, com.jalrovik.common.R.drawable.ic_nemo_circle_nemo);
                    break;
            }

        }

        // Records in a meeting show the gray unchecked image and leave the row enabled and
        // clickable. Other records show the checkbox drawable, selected per their check status,
        // and the row is disabled and not clickable.
        if (record.isInMeeting()) {
            holder.actionButton.setImageResource(R.drawable.image_uncheck_gray);
            view.setEnabled(true);
            view.setClickable(true);
        } else {
            holder.actionButton.setSelected(record.isCheckstatus());
            view.setEnabled(false);
            view.setClickable(false);
            holder.actionButton.setImageResource(R.drawable.add_more_record_checkbox_style);
        }

        // Falls back to the number when the display name is null or empty.
        holder.titleView.setText(!TextUtils.isEmpty(record.getDisplayName()) ? record.getDisplayName() : record.getNumber());
        return view;
    }

    /**
     * Holds the subviews found once per inflated row, so getView does not look them up again for
     * each bind.
     */
    private static final class ViewHolder {
        RoundedImageView headImage;
        ImageView actionButton;
        TextView titleView;
        TextView callTimeView;
        TextView promptView;
    }
}
