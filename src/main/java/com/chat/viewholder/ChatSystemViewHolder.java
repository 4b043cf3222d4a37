/*
 * Shows a system message with an optional relative-day time header, and exposes its root layout as
 * the touch target.
 */
package com.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chat.R;
import com.chat.enity.MessageInfo;
import com.jalrovik.base.utils.DateUtils;

public class ChatSystemViewHolder extends BaseViewHolder<MessageInfo>{

    public static final String TAG ="ChatSystemViewHolder" ;
    private RelativeLayout rootLayout;
    private TextView timeView;
    private TextView messageView;

    /**
     * Leaves all view fields null, so getTouchableView returns null and touch listeners are not
     * attached.
     */
    public ChatSystemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public @Nullable View getTouchableView() {
        return rootLayout;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public ChatSystemViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        rootLayout = itemView.findViewById(R.id.root_item_system);
        timeView = itemView.findViewById(R.id.tv_time);
        messageView = itemView.findViewById(R.id.tv_system_message);
    }


    @Override
    public void setData(MessageInfo data) {
        super.setData(data);

        // Null data or any other category only stores the data; the views keep whatever this
        // recycled holder last showed.
        if (data != null && "text_system_message".equals(data.getMsgCategory())) {
            if (data.isMergeMessage()) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(DateUtils.formatRelativeDay(data.getTime()));
            }
            messageView.setText(data.getTextMessage());

        }
    }
}
