/*
 * Single-row view that shows one conference: it inflates an item layout into itself, and
 * setDataList fills in the first conference's number and name with a green status dot. It consumes
 * every touch it receives.
 */
package com.valvirex.android.view.widget.meeting;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.solrelin.datepicker.meeting.ConferenceInfo;

import java.util.List;

public class MeetingWheelPicker extends RelativeLayout {

    private List<ConferenceInfo> mDataList;

    private OnWheelChangeListener<ConferenceInfo> mOnWheelChangeListener;

    private TextView tvMeetingName;

    private TextView tvMeetingNumber;

    private View meetingStatus;

    private Handler mHandler = new Handler();

    private Runnable mScrollerRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public MeetingWheelPicker(Context context) {
        super(context);
        initView(context);
    }

    public MeetingWheelPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MeetingWheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the item layout's views directly into this RelativeLayout.
        inflate(context, R.layout.meeting_layout_item, this);
        tvMeetingName = (TextView) findViewById(R.id.tv_meeting_name);
        tvMeetingNumber = (TextView) findViewById(R.id.tv_meeting_number);
        meetingStatus = findViewById(R.id.meeting_status);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Reports the selected item together with its position.
     */
    public interface OnWheelChangeListener<T> {

        void onWheelSelected(T selected, int position);
    }

    /**
     * Replaces any listener set before.
     */
    public void setOnWheelChangeListener(OnWheelChangeListener<ConferenceInfo> onWheelChangeListener) {
        mOnWheelChangeListener = onWheelChangeListener;
    }

    /**
     * Keeps the caller's list reference. A null or empty list leaves the previous texts and dot as
     * they were. Only index 0 is shown, and its dot is always green.
     */
    public void setDataList(List<ConferenceInfo> dataList) {
        mDataList = dataList;
        if(mDataList !=null && mDataList.size()>0){
            ConferenceInfo conferenceInfo = mDataList.get(0);
            tvMeetingNumber.setText(conferenceInfo.getMeetingNumber());
            tvMeetingName.setText(conferenceInfo.getDisplayName());
            meetingStatus.setBackground(getResources().getDrawable(R.drawable.meeting_green_point));
        }

    }

    /**
     * Returns true without calling super, so every touch is consumed here and never turns into a
     * click through the default View handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
