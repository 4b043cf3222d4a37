/*
 * A bottom-sheet dialog fragment that lets the user pick a duration as hours and minutes on two
 * wheels. The hour list runs from "00" up to maxHour, or up to 23 when maxHour is zero, and the
 * minute list runs from "00" to "59". Both lists are built in onCreateView, so setMaxHour must be
 * called before the dialog is shown. The wheels start at 01:00. Wheel listeners record each
 * scrolled value, and the decide button falls back to the wheel's current position for any wheel
 * left untouched. It then passes the parsed numbers to the listener and dismisses the dialog.
 */
package com.jalrovik.base.xyapp.datepicker.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.jalrovik.base.xyapp.datepicker.week.HourWheelPicker;
import com.jalrovik.base.xyapp.datepicker.week.MinuteWheelPicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DurationPickerDialog extends DialogFragment {
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;
    private static final int STEP_MINUTE = 2;
    private static final int STEP_HOUR = 1;
    private static final int HALF_DAY_HOURS = 12;
    private static final int MAX_DAY_OF_MONTH = 31;

    private HourWheelPicker hourPicker;
    private MinuteWheelPicker minutePicker;
    protected Button cancelButton;
    protected Button decideButton;

    private DurationListener listener;
    /**
     * The two flags below show whether the matching selected string came from a wheel listener or
     * must be read from the wheel position.
     */
    private int reserved;
    private List<String> hourList;
    private List<String> minuteList;
    private Calendar calendar;
    private int currentHour, currentMinute;
    private String selectedHour, selectedMinute;
    private boolean hourChanged, minuteChanged;
    private int maxHour;
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * The Animation enabled.
     */
    private boolean animationEnabled = true;

    /**
     * 选择时长的时间 Listener
     */

    public interface DurationListener {
        void onDurationCancel();

        void onDurationChoose(int hour, int minute);
    }

    /**
     * A recreated instance is dismissed at once instead of being restored, since the lists, wheels
     * and listener are only set up in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the bottom-sheet style with no title bar, and a tap outside cancels the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_duration_hour_minute);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The animation style is applied only if showAnimation(false) was not called before
            // the dialog was created.
            if(animationEnabled){
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // Pins the window to the bottom at full width and dims what lies behind it by 35
            // percent.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.35f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A fully transparent window background lets the inflated layout supply its own shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_duration_hour_minute, container);
        initData();
        // Resets the flags so a fresh view reads wheel positions until the user scrolls.
        hourChanged = minuteChanged = false;
        hourPicker = (HourWheelPicker) view.findViewById(R.id.hour_wheel_view);
        minutePicker = (MinuteWheelPicker) view.findViewById(R.id.minute_wheel_view);
        cancelButton = (Button) view.findViewById(R.id.btn_time_cancel);
        decideButton = (Button) view.findViewById(R.id.btn_time_decide);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDurationCancel();
                }
                dismiss();
            }
        });
        decideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Use the wheel's current position when the user did not scroll it
                    if (!hourChanged) {
                        selectedHour = hourList.get(hourPicker.getHourSelectPosition());
                    }
                    if (!minuteChanged) {
                        selectedMinute = minuteList.get(minutePicker.getMinuteSelectPosition());
                    }
                    // Both strings are two-digit numbers such as "07", so parseInt returns 7.
                    listener.onDurationChoose(Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));
                }
                dismiss();
            }
        });
        // 初始化
        hourPicker.setDataList(hourList);
        minutePicker.setDataList(minuteList);
        long recordTime = System.currentTimeMillis();
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(recordTime);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        // The preset strings must match entries in the lists, which use the same two-digit format.
        hourPicker.setSelectHour("01");
        minutePicker.setSelectMinute("00");
        hourPicker.setSelectedItemTextSize(55);
        hourPicker.setCurtainColor(Color.WHITE);// 修改滑轮蓝线颜色
        hourPicker.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));// 修改选中颜色
        hourPicker.setTextColor(Color.DKGRAY);
        hourPicker.setTextSize(45);
        minutePicker.setSelectedItemTextSize(55);
        minutePicker.setCurtainColor(Color.WHITE);
        minutePicker.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));
        minutePicker.setTextColor(Color.DKGRAY);
        minutePicker.setTextSize(45);
        hourPicker.setOnHourSelectedListener(new HourWheelPicker.OnHourSelectedListener() {
            @Override
            public void onSelected(String selected, int position) {
                hourChanged = true;
                selectedHour = selected;
            }
        });

        minutePicker.setOnMinuteSelectedListener(new MinuteWheelPicker.OnMinuteSelectedListener() {
            @Override
            public void onSelected(String selected, int position) {
                minuteChanged = true;
                selectedMinute = selected;
            }
        });
        return view;
    }
    public void showAnimation(boolean bool){
        this.animationEnabled = bool;
    }

    private void initData() {
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();

        // With setMaxHour(5) the hours are "00" to "05"; the default of zero selects the full 0 to
        // 23 range.
        if (maxHour != 0) {
            for (int i = 0; i <= maxHour; i++) {
                hourList.add(twoDigitFormat.format(i));
            }
        } else {
            for (int i = 0; i <= MAX_HOUR; i++) {
                hourList.add(twoDigitFormat.format(i));
            }
        }

        for (int i = 0; i <= MAX_MINUTE; i++) {
            minuteList.add(twoDigitFormat.format(i));
        }
    }

    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
    }

    public void setDurationListener(DurationListener durationListener) {
        listener = durationListener;
    }

    /**
     * Needs the wheels, so it works only after onCreateView has run. Clearing the flags makes
     * confirm read these new positions. Values are formatted the same way as the list entries, so
     * 9 and 5 select "09" and "05".
     */
    public void setSelectedTime(int hour, int minute) {
        hourChanged = minuteChanged = false;
        hourPicker.setSelectHour(twoDigitFormat.format(hour));
        minutePicker.setSelectMinute(twoDigitFormat.format(minute));
    }

}
