/*
 * Binds a list of key events into list rows showing a thumbnail, a built title, a duration, a
 * favourite marker and a processing state. getView reuses rows through a ViewHolder kept in the
 * view tag and sets each per-row view on every bind so recycled rows show no stale state. Callers
 * set the selected id and current user id, and both are read during binding. buildEventTitle uses
 * the current user id to pick the author prefix and the row position to decide on the "moment ago"
 * label.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.net.manager.UrlManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class KeyNemoEventAdapter extends BaseAdapter {

    protected final Context context;
    protected List<KeyNemoEvent> events;
    private final LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Compared against each event's file id, not its id, when choosing the row background, and
     * stays -1 until setSelectedEventId is called.
     */
    private long selectedEventId = -1;
    private long currentUserId = -1;
    private final int stateBackgroundRes = R.drawable.bg_cell_state_small;

    public KeyNemoEventAdapter(Context context, List<KeyNemoEvent> events) {
        this.context = context;
        this.events = events;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Linear search that returns the first index whose event id matches, or -1 when the list is
     * null or no event matches.
     */
    public int indexOfEventId(long eventId) {
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).getId() == eventId)
                    return i;
            }
        }

        return -1;
    }

    /**
     * Removes at most one matching event, and notifies the list even when nothing was removed.
     */
    public void removeEventById(long eventId) {
        int idx = indexOfEventId(eventId);
        if (idx != -1)
            events.remove(idx);
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind, since nothing here refreshes the list.
     */
    public void setSelectedEventId(long selectedEventId) {
        this.selectedEventId = selectedEventId;
    }

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    public int getCount() {
        // Needs a non-null event list, unlike indexOfEventId, which tolerates null.
        return events.size();
    }

    @Override
    public KeyNemoEvent getItem(int i) {
        return events.get(i);
    }

    @Override
    public long getItemId(int i) {
        return events.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyNemoEvent video = events.get(position);

        ViewHolder viewHolder = null;
        View view = convertView;

        // A new row is inflated and its child views are cached in a ViewHolder tag, while a
        // recycled row reuses the holder from its tag.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.keynemoevent_list_item, parent, false);

            viewHolder.previewView = (ImageView) view.findViewById(R.id.vod_list_item_preview);
            viewHolder.dateView = (TextView) view.findViewById(R.id.keyevent_list_item_date);
            viewHolder.durationView = (TextView) view.findViewById(R.id.vod_list_item_duration);
            viewHolder.favorityMarkerView = view.findViewById(R.id.keyevent_item_favority_marker);
            viewHolder.playView = (ImageView) view.findViewById(R.id.vod_list_item_play);
            viewHolder.processingBgView = (ImageView) view.findViewById(R.id.vod_list_item_processing_bg);
            viewHolder.processingView = (TextView) view.findViewById(R.id.vod_list_item_processing);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.durationView.setText(CommonUtils2.formatDuration(video.getDuration()));

        String dateStr = buildEventTitle(video, position);
        viewHolder.dateView.setText(dateStr);
        // 判断是否已经播放
        if (video.isPlayed()) {
            viewHolder.dateView.setTextColor(context.getResources().getColor(R.color.nemo_black_40));
        } else {
            viewHolder.dateView.setTextColor(context.getResources().getColor(R.color.exp_nemo_text));
        }

        if (video.isFavority()) {
            viewHolder.favorityMarkerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.favorityMarkerView.setVisibility(View.GONE);
        }

        // State 0 shows the processing overlay and hides the play button, and any other state
        // shows the play icon instead.
        if (video.getState() == 0) {
            viewHolder.playView.setVisibility(View.GONE);
            viewHolder.processingBgView.setVisibility(View.VISIBLE);
            viewHolder.processingView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.processingBgView.setVisibility(View.GONE);
            viewHolder.processingView.setVisibility(View.GONE);

            viewHolder.playView.setVisibility(View.VISIBLE);
            viewHolder.playView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_vod_list_item_play));
        }

        // Both branches set a background, so a recycled row never keeps the previous row's
        // highlight.
        if (video.getFileId() == selectedEventId) {
            view.setBackgroundColor(context.getResources().getColor(R.color.keyevent_listitem_selected_bg_color));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.keyevent_listitem_normal_bg_color));
        }

        // With a thumbnail, the image loader fetches a URL built from the thumbnail and the file
        // id and is passed the state drawable. Without one, the old image is cleared so a recycled
        // row does not show another event's preview.
        if (video.getThumbnail() != null) {
            String encryptedBasicUrl = UrlManager.getInstance().getEncryptedThumbnailUrl(video.getThumbnail(), video.getFileId());

            imageLoader.load(encryptedBasicUrl, viewHolder.previewView, stateBackgroundRes);
        } else {
            viewHolder.previewView.setImageDrawable(null);
            viewHolder.previewView.setBackgroundResource(stateBackgroundRes);
        }

        return view;
    }

    /**
     * Copies the new events into the existing list instance rather than replacing it, so the list
     * given to the constructor is changed, and no notify happens here.
     */
    public void setEvents(List<KeyNemoEvent> list) {
        this.events.clear();
        this.events.addAll(list);
    }

    /**
     * Builds the author prefix, then either the recent label or an optional yesterday label plus
     * the formatted start time, then the recording suffix. For example, the user's own type 0
     * event that started 2 minutes ago at position 0 gives the "me" text, a space, the moment-ago
     * text and the recording text.
     */
    public String buildEventTitle(KeyNemoEvent event, int position) {
        long now = System.currentTimeMillis();

        String eventDescription = "";
        if (event.getType() == 0) {
            if (event.getAuthor() == currentUserId) {
                eventDescription = context.getString(R.string.keyevent_me) + " ";
            } else {
                eventDescription = event.getDisplayName() + " ";
            }
        }

        // 5 * 60 * 1000 is 300000 ms, so only events started in the last five minutes qualify, and
        // only for the first row.
        if (event.getStartTime() > now -  5 * 60 * 1000 && position == 0) {
            eventDescription += context.getResources().getString(R.string.vod_list_item_moment_ago);
        } else {
            Calendar now2 = Calendar.getInstance();
            now2.setTime(new Date());
            // 昨天的年份和日期
            now2.add(Calendar.DAY_OF_YEAR, -1);
            // Yesterday is found by stepping today back one day and comparing year and day of
            // year, which also works across New Year: on 1 January it matches 31 December of the
            // previous year.
            int yesterdayYear = now2.get(Calendar.YEAR);
            int yesterdayDayOfYear = now2.get(Calendar.DAY_OF_YEAR);


            now2.setTime(new Date(event.getStartTime()));

            if (now2.get(Calendar.YEAR) == yesterdayYear && now2.get(Calendar.DAY_OF_YEAR) == yesterdayDayOfYear) {
                eventDescription += context.getResources().getString(R.string.keyevent_yesterday);
            }

            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(event.getStartTime());

            // The date pattern comes from resources, but Locale.US fixes month and day names
            // whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.vod_file_date_format), Locale.US);
            eventDescription += sdf.format(new Date(event.getStartTime()));
        }

        eventDescription = eventDescription + context.getResources().getString(R.string.keyevent_recording);
        return eventDescription;
    }

    static final class ViewHolder {
        ImageView previewView;
        ImageView playView;
        TextView dateView;
        TextView durationView;
        View favorityMarkerView;
        TextView processingView;
        ImageView processingBgView;
    }
}
