/*
 * Binds conference-room entries into the rows of a wheel picker, reading items from the mList
 * field inherited from BaseWheelAdapter. bindView reuses rows through a ViewHolder tag, shortens
 * long room names, shows the room description on the number line and colours a status dot from the
 * busy flag.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.view.widget.meeting.BaseWheelAdapter;
import com.jalrovik.base.xyapp.datepicker.meeting.ConferenceRoomInfo;

import java.util.List;

public class ConferenceRoomAdapter extends BaseWheelAdapter<ConferenceRoomInfo> {
    private static final String TAG = "ConferenceAdapter";
    private LayoutInflater inflater;
    private String currentName;
    private List<ConferenceRoomInfo> rooms;
    private Context context;
    public ConferenceRoomAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    static class ViewHolder {
        private TextView nameView;
        private TextView numberView;
        private View statusView;
        private View topBgView;
        private View bottomBgView;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.meeting_layout_item, null);
            holder.nameView = view.findViewById(R.id.tv_meeting_name);
            holder.numberView = view.findViewById(R.id.tv_meeting_number);
            holder.statusView = view.findViewById(R.id.meeting_status);
            holder.topBgView = view.findViewById(R.id.view_bg_top);
            holder.bottomBgView = view.findViewById(R.id.view_bg_bottom);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ConferenceRoomInfo info = mList.get(position);
        // Names longer than 26 characters are cut to their first 25 plus an ellipsis. A
        // 30-character name shows 25 characters and "……", while a 26-character name is shown
        // whole. The result is kept in the currentName field between calls.
        if(info.getDisplayName().length() > 26){
            currentName = info.getDisplayName().substring(0,25) + "……";
        } else {
            currentName = info.getDisplayName();
        }
        holder.nameView.setText(currentName);
        holder.numberView.setText(info.getMeetingRoomDes());

        // A busy value of 1 gives the red dot and 0 gives the green one; any other value sets
        // nothing, so the view keeps whatever background it already had.
        if (info.getIsBusy() == 1) {
            holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.message_red_point));
        } else if (info.getIsBusy() == 0) {
            holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.meeting_green_point));
        }

        return view;
    }
}
