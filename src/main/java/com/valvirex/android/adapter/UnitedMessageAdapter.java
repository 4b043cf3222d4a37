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
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UnitedMessage;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The new-messages list (NewMsgsActivity): one row per notification or scheduled meeting, with its
 * title, its text and an avatar. A terminal's request shows the terminal's avatar, taken from the
 * terminal-id-to-avatar map the service hands over; other rows show the notification's picture.
 */
public class UnitedMessageAdapter extends BaseAdapter {

    private final Context context;
    private List<UnitedMessage> messages;
    private long loginUserId;
    private Map<Long, String> nemoId2Avatars = new HashMap<>();

    public UnitedMessageAdapter(Context context, List<UnitedMessage> messages, long loginUserId) {
        this.context = context;
        this.messages = messages;
        this.loginUserId = loginUserId;
    }

    public void updateData(List<UnitedMessage> messages, long loginUserId, Map<Long, String> nemoId2Avatars) {
        this.messages = messages;
        this.loginUserId = loginUserId;
        this.nemoId2Avatars = nemoId2Avatars != null ? nemoId2Avatars : new HashMap<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.united_message_item, parent, false);
        }
        ImageView avatar = convertView.findViewById(R.id.head_img);
        TextView title = convertView.findViewById(R.id.title);
        TextView content = convertView.findViewById(R.id.content);
        UnitedMessage message = messages.get(position);
        Notification notification = message.getNotification();
        String picture = null;
        if (notification != null) {
            title.setText(notification.getTitle());
            content.setText(!TextUtils.isEmpty(notification.getContent()) ? notification.getContent() : notification.getMessage());
            if ("NEMO_REQ".equalsIgnoreCase(notification.getType())) {
                // my own request to a terminal shows that terminal, a request from a terminal shows the requester
                picture = nemoId2Avatars.get(notification.getRequesterUserId() == loginUserId
                        ? notification.getRequesteeNemoDeviceId() : notification.getRequesterId());
            } else {
                picture = notification.getPicture();
            }
        } else {
            ScheduledMeeting meeting = message.getScheduledMeeting();
            title.setText(meeting != null ? meeting.getTitle() : null);
            content.setText(null);
        }
        avatar.setImageResource(R.drawable.ic_contact_detail_user_capture);
        if (!TextUtils.isEmpty(picture)) {
            ImageLoader.getInstance().load(picture, avatar, 0);
        }
        return convertView;
    }
}
