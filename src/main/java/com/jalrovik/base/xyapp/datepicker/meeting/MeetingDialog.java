/*
 * Bottom dialog with a MeetingPicker wheel of conference room descriptions that reports the
 * confirmed ConferenceRoomInfo and its index to an OnMeetingChooseListener. setConferenceList
 * stores the rooms and rebuilds a parallel list of descriptions. onViewCreated passes that list to
 * the picker if it has entries. onMeetingSelected takes the wheel callbacks and remembers the
 * matching room; confirm reports it, or falls back to the first room at position 0. The room list
 * must be set before the view is created for the wheel to show it.
 */
package com.jalrovik.base.xyapp.datepicker.meeting;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.xyapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室滚轮
 */
public class MeetingDialog extends DialogFragment implements MeetingPicker.OnMeetingSelectedListener {


    protected MeetingPicker meetingPicker;
    protected Button cancelButton;
    protected Button decideButton;
    private MeetingDialog.OnMeetingChooseListener listener;
    private List<ConferenceRoomInfo> rooms;
    private boolean animationEnabled = true;
    private String selectedDescription;
    private ConferenceRoomInfo selectedRoom;
    /**
     * Created once and cleared in place, so the picker always receives this same list instance.
     */
    private List<String> descriptions = new ArrayList<>();
    private int selectedPosition;
    private boolean selected;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DatePickerBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_time);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            if (animationEnabled) {
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
            }

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.dimAmount = .35f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens here; view lookups and wiring are done in onViewCreated.
        View rootView = inflater.inflate(R.layout.dialog_meeting, container);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        meetingPicker = (MeetingPicker) view.findViewById(R.id.meeting);
        meetingPicker.setOnIndustrySelectedListener(this);
        meetingPicker.setIndicatorTextColor(Color.WHITE);
        cancelButton = (Button) view.findViewById(R.id.btn_time_cancel);
        decideButton = (Button) view.findViewById(R.id.btn_time_decide);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MeetingDialog.this.dismiss();
            }
        });
        decideButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // selected is set by onMeetingSelected since the last confirm. With rooms [A,
                    // B] and an untouched wheel, A at position 0 is reported. With null or empty
                    // rooms no callback fires, though the dialog still closes.
                    if (selected) {
                        listener.onMeetingChosen(selectedRoom, selectedPosition);
                    } else {
                        selectedPosition = 0;
                        if (rooms != null && rooms.size() > 0) {
                            listener.onMeetingChosen(rooms.get(0), selectedPosition);
                        }
                    }

                    selected = false;
                }
                MeetingDialog.this.dismiss();
            }
        });

        // With no descriptions the picker gets no data list from this dialog.
        if (descriptions != null && descriptions.size() > 0) {
            setPickerData(descriptions);
        }
        meetingPicker.setSelectedItemTextSize(50);
        meetingPicker.setCurtainColor(Color.WHITE);
    }

    public void setConferenceList(List<ConferenceRoomInfo> rooms) {
        this.rooms = rooms;
        // Keeps index i of descriptions paired with rooms.get(i), which onMeetingSelected relies
        // on when it looks up a room by position.
        descriptions.clear();

        if (rooms != null && rooms.size() > 0) {
            // Each call rebuilds descriptions from scratch, while rooms is replaced outright.
            for (ConferenceRoomInfo room : rooms) {
                String meetingDes = room.getMeetingRoomDes();
                descriptions.add(meetingDes);
            }
        }
    }

    public void showAnimation(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    private void setPickerData(List<String> roomDes) {
        // Passes the dialog's own list rather than building a new one.
        meetingPicker.setDataList(roomDes);
    }

    public void setOnMeetingChooseListener(OnMeetingChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMeetingSelected(String item, int position) {
        selectedDescription = item;
        selectedPosition = position;
        selected = true;

        if (rooms != null && rooms.size() > 0) {
            // If the item at position 1 equals rooms.get(1)'s description, selectedRoom becomes
            // rooms.get(1). On a mismatch, selectedRoom keeps its previous value, which is null if
            // none was set.
            if (TextUtils.equals(item, rooms.get(position).getMeetingRoomDes())) {
                selectedRoom = rooms.get(position);
            }
        }
    }

    public interface OnMeetingChooseListener {
        void onMeetingChosen(ConferenceRoomInfo room, int position);
    }
}
