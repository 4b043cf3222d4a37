/*
 * Shows a bottom-anchored dialog with three wheels and reports the confirmed choice as integers.
 * The first wheel lists every day of the current and next year as month, day and weekday labels;
 * the other two list hours and minutes. onCreateView builds the lists in initData, hands them to
 * the wheels, then moves each wheel to now; setSelectedDateTime can move them again and so must
 * come after it. Wheel callbacks store the user's picks in the select fields and set the matching
 * selected flag. The confirm button fills in any untouched wheel from its stored position, calls
 * the listener and dismisses.
 */
package com.jalrovik.base.xyapp.datepicker.week;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.jalrovik.base.xyapp.datepicker.util.DateFormatUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期Dialog
 */
public class DateTimePickerDialog extends DialogFragment {
    /**
     * Bounds for building the lists, all inclusive: months 1..12, days 1..31, hours 0..23 and
     * minutes 0..59. The other month lengths are derived from MAX_DAY in daysInMonth.
     */
    private static final int MAX_MONTH = 12;
    private static final int FEBRUARY = 2;
    private static final int MAX_DAY = 31;
    private static final int MIN_DAY = 1;
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;

    /**
     * Pads to at least two digits, so 5 becomes "05". Every list entry and every lookup label is
     * built with it, which keeps the exact-text matching in the pickers consistent.
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");

    private int currentYear,initYear;
    private int currentMonth, initMonth;
    private int currentDay, initDay;
    private int currentHour, initHour;
    private int currentMinute, initMinute;
    private int currentWeekDay, initWeekDay;
    /**
     * Label the day wheel is moved to on open. It must equal an entry of dayWeekTexts character
     * for character, because DayWeekWheelPicker.setSelectDayWeek matches with equals.
     */
    private String currentDate;
    private String currentDisplayText;

    private DayWeekWheelPicker dayWeekPicker;
    private HourWheelPicker hourPicker;
    private MinuteWheelPicker minutePicker;

    /**
     * Each flag turns true once the user scrolls that wheel. While it is false, the confirm button
     * reads the value from the wheel's stored position instead of the matching select field.
     */
    private boolean daySelected,hourSelected,minuteSelected;
    private String selectYear,selectMonth,selectDay, selectDate, selectHour, selectMinute;

    /**
     * dateList and dayWeekTexts are filled in the same loop, so index i of both describes the same
     * day. The wheel shows dayWeekTexts, and its positions are mapped back through dateList.
     */
    private List<String> dayWeekTexts, dateList,hourList, minuteList;
    private int unusedInt;
    private String dayWeekText, dateText;

    private String pendingText;
    /**
     * Set after a confirmed choice; from then on setSelectedDateTime applies its values even when
     * year, month or day is zero.
     */
    private boolean dateTimeChosen;

    protected Button cancelButton;
    protected Button decideButton;


    private Calendar calendar , listCalendar , tempCalendar;

    /**
     * Read in onCreateDialog, so showAnimation only has an effect when called before the dialog is
     * created.
     */
    private boolean animationEnabled = true;
    private Context context;

    /** Allows you to listen for when a date has been chosen by the user. */
    private OnDateTimeChosenListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismiss the dialog when it is restored from saved state
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window setup: no title, dismiss on an outside touch, pinned to the bottom at full width,
        // with a 0.35 dim behind it.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setContentView(R.layout.dialog_day_week_hour_minute);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            if (animationEnabled) {
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.35f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState) {
        // Sets a transparent window background (color 0), so only the inflated layout's own
        // background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View v = inflater.inflate(R.layout.dialog_day_week_hour_minute, container);
        // initData must run before setDataList below, and setDataList before the setSelect calls.
        // Those calls search the wheel's current data list and leave the position unchanged when
        // it is empty.
        initData();
        dayWeekPicker = (DayWeekWheelPicker) v.findViewById(R.id.day_wheel_view);
        hourPicker = (HourWheelPicker) v.findViewById(R.id.hour_wheel_view);
        minutePicker = (MinuteWheelPicker) v.findViewById(R.id.minute_wheel_view);
        cancelButton = (Button) v.findViewById(R.id.btn_time_cancel);
        decideButton = (Button) v.findViewById(R.id.btn_time_decide);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectTimeCancel();
                }
                dismiss();
            }
        });

        decideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are gathered only when a listener exists; without one the button just
                // dismisses.
                if (listener != null) {
                    if (!daySelected) {// take the date at the picker's current position
                        selectDate = dateList.get(dayWeekPicker.getDateWeekSelectPosition());
                        if (!TextUtils.isEmpty(selectDate)) {
                            // selectDate has the form yyyy-MM-dd, so splitting on '-' gives the
                            // year, month and day strings; the length check skips anything
                            // shorter.
                            String[] date = selectDate.split("-");
                            if (date != null && date.length >= 3) {
                                selectYear = date[0];
                                selectMonth = date[1];
                                selectDay = date[2];
                            }
                        }
                    }
                     if (!hourSelected) {
                        // hourList and minuteList hold "00".."23" and "00".."59", so a stored
                        // position equals the value it maps to: position 7 gives "07".
                        selectHour = hourList.get(hourPicker.getHourSelectPosition());
                    }

                     if (!minuteSelected) {
                        selectMinute = minuteList.get(minutePicker.getMinuteSelectPosition());
                    }

                    // parseInt drops the padding, so "06" is reported as 6. The month is the
                    // 1-based value from the list text, not Calendar's 0-based one.
                    listener.onDateTimeChoose(Integer.parseInt(selectYear), Integer.parseInt(selectMonth), Integer.parseInt(selectDay), Integer.parseInt(selectHour), Integer.parseInt(selectMinute));
                    dateTimeChosen = true;
                }
                    dismiss();
            }
        });

        dayWeekPicker.setDataList(dayWeekTexts);
        hourPicker.setDataList(hourList);
        minutePicker.setDataList(minuteList);

        //获取当前时间
        long t = System.currentTimeMillis();
        // A separate reading of now, apart from initData's listCalendar. The current values only
        // choose the initial wheel positions.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth=calendar.get(Calendar.MONTH)+1;//Calendar.MONTH默认是0
        currentDay = calendar.get(Calendar.DATE);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        currentWeekDay=calendar.get(Calendar.DAY_OF_WEEK);
        dayWeekPicker.setSelectedItemTextSize(55);
        dayWeekPicker.setCurtainColor(Color.WHITE);

        dayWeekPicker.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));
        dayWeekPicker.setTextColor(Color.DKGRAY);//-12303292
        dayWeekPicker.setTextSize(45);
        // text:yyyy-MM-dd
        currentDate = currentYear + "-" + twoDigitFormat.format(currentMonth) + "-" + twoDigitFormat.format(currentDay);
        // text: month + day + weekday
        currentDisplayText =  twoDigitFormat.format(currentMonth) + getString(R.string.solrelin_datepicker_month) + twoDigitFormat.format(currentDay) + getString(R.string.solrelin_datepicker_day) +weekDayText(DateFormatUtil.parseMillis(currentDate,false),getActivity());
        // The label is rebuilt exactly as in initData so that it matches today's entry. The hour
        // and minute texts are padded the same way as hourList and minuteList.
        dayWeekPicker.setSelectDayWeek(currentDisplayText);
        hourPicker.setSelectHour(twoDigitFormat.format(currentHour));
        minutePicker.setSelectMinute(twoDigitFormat.format(currentMinute));

        hourPicker.setSelectedItemTextSize(55);
        hourPicker.setCurtainColor(Color.WHITE);

        hourPicker.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));
        hourPicker.setTextColor(Color.DKGRAY);
        hourPicker.setTextSize(45);

        minutePicker.setSelectedItemTextSize(55);
        minutePicker.setCurtainColor(Color.WHITE);

        minutePicker.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));
        minutePicker.setTextColor(Color.DKGRAY);
        minutePicker.setTextSize(45);

        // A day pick stores its yyyy-MM-dd parts and compares them with a fresh reading of today;
        // an earlier day sends the wheel back to today's label. With today on the 15th, picking
        // the 10th of the same month meets the third condition (same year, same month, smaller
        // day) and the wheel returns to the 15th. Any day in an earlier month or year meets one of
        // the first two conditions.
        dayWeekPicker.setOnDayWeekSelectedListener(new DayWeekWheelPicker.OnDayWeekSelectedListener() {
            @Override
            public void onSelected(String text, int position) {
                try {
                    daySelected = true;
                    // position indexes dateList directly, because the wheel shows dayWeekTexts,
                    // which runs parallel to it.
                    selectDate = dateList.get(position);
                    if (!TextUtils.isEmpty(selectDate)) {
                        String[] date = selectDate.split("-");
                        if (date != null && date.length >= 3) {
                            selectYear = date[0];
                            selectMonth = date[1];
                            selectDay = date[2];
                            //当天及之后天支持选择
                            long t = System.currentTimeMillis();
                            Calendar now = Calendar.getInstance();
                            now.setTimeInMillis(t);
                            int currentDateYear = now.get(Calendar.YEAR);
                            int currentDateMonth = now.get(Calendar.MONTH) + 1;//Calendar.MONTH默认是0
                            int currentDateDay = now.get(Calendar.DATE);


                            if (Integer.parseInt(selectYear) < currentDateYear
                                    || (Integer.parseInt(selectYear) == currentDateYear && Integer.parseInt(selectMonth) < currentDateMonth)
                                    || (Integer.parseInt(selectYear) == currentDateYear && Integer.parseInt(selectMonth) <= currentDateMonth && Integer.parseInt(selectDay) < currentDateDay)
                            ) {
                                // text:yyyy-MM-dd
                                String todayDate = twoDigitFormat.format(currentDateYear) + "-" + twoDigitFormat.format(currentDateMonth) + "-" + twoDigitFormat.format(currentDateDay);

                                // text: month + day + weekday
                                String todayText = twoDigitFormat.format(currentDateMonth) + getString(R.string.solrelin_datepicker_month) + twoDigitFormat.format(currentDateDay) + getString(R.string.solrelin_datepicker_day) + weekDayText(DateFormatUtil.parseMillis(todayDate, false), getActivity());

                                dayWeekPicker.setSelectDayWeek(todayText);
                            }


                        }
                    }

                } catch (Exception e) {
                    // A failed parse or lookup is only printed; the pick is otherwise ignored.
                    e.printStackTrace();
                }
            }
        });

        // Hour and minute picks need no range check, because the text is already the padded value
        // that is parsed on confirm.
        hourPicker.setOnHourSelectedListener(new HourWheelPicker.OnHourSelectedListener() {
            @Override
            public void onSelected(String text, int position) {
                hourSelected = true;
                selectHour = text;
            }
        });

        minutePicker.setOnMinuteSelectedListener(new MinuteWheelPicker.OnMinuteSelectedListener() {
            @Override
            public void onSelected(String text, int position) {
                minuteSelected = true;
                selectMinute = text;
            }
        });

        return v;
    }

    public void showAnimation(boolean show) {
        animationEnabled = show;
    }

    /**
     * Builds the parallel day lists for every month of this year and the next, 365 or 366 entries
     * per year via daysInMonth, then the padded hour and minute lists. Each weekday comes from
     * weekDayText, applied to the millis that DateFormatUtil.parseMillis gives for the yyyy-MM-dd
     * text.
     */
    private void initData() {
        dayWeekTexts = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        dateList = new ArrayList<>();

        //获取当前时间
        long t = System.currentTimeMillis();
        listCalendar = Calendar.getInstance();
        listCalendar.setTimeInMillis(t);

        initYear = listCalendar.get(Calendar.YEAR);
        initMonth = listCalendar.get(Calendar.MONTH) + 1;//Calendar.MONTH默认是0
        initDay = listCalendar.get(Calendar.DATE);
        initHour = listCalendar.get(Calendar.HOUR_OF_DAY);
        initMinute = listCalendar.get(Calendar.MINUTE);
        initWeekDay = listCalendar.get(Calendar.DAY_OF_WEEK);


        // The day label leaves out the year, but the same month and day fall one or two weekdays
        // apart in consecutive years. So every label in this two-year list is unique, and a text
        // lookup finds at most one position.
        for (int year = initYear; year <= initYear + 1; year++) {// current year and next year
            for (int month = 1; month <= MAX_MONTH; month++) {//控制月,总共12个月
                for (int day = MIN_DAY; day <= daysInMonth(year, month); day++) {//minday =1
                    dateText = year + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
                    dayWeekText =  twoDigitFormat.format(month) + getString(R.string.solrelin_datepicker_month) + twoDigitFormat.format(day) + getString(R.string.solrelin_datepicker_day) +weekDayText(DateFormatUtil.parseMillis(dateText,false),getActivity());

                    dateList.add(dateText);
                    dayWeekTexts.add(dayWeekText);
                }
            }
        }


        for (int j = 0; j <= MAX_HOUR; j++) {
            hourList.add(twoDigitFormat.format(j));
        }

        for (int k = 0; k <= MAX_MINUTE; k++) {
            minuteList.add(twoDigitFormat.format(k));

        }
    }

    public void setOnDateTimeChosenListener(OnDateTimeChosenListener listener) {
        this.listener = listener;
    }

    //设置初次显示的时间
    public void setSelectedDateTime(int year, int month, int day, int hour, int minute) {
        // Uses the pickers set up in onCreateView, so it must be called after the view exists. The
        // day wheel moves only if the date lies in the current or next year, since no other labels
        // are in the list. Hour and minute are matched against "00".."23" and "00".."59" the same
        // way.
        if ((year != 0 && month != 0 && day != 0) || dateTimeChosen) {
            // text:yyyy-MM-dd
            currentDate = twoDigitFormat.format(year) + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
            // text: month + day + weekday
            currentDisplayText =  twoDigitFormat.format(month) + getString(R.string.solrelin_datepicker_month) + twoDigitFormat.format(day) + getString(R.string.solrelin_datepicker_day) +weekDayText(DateFormatUtil.parseMillis(currentDate,false),getActivity());

            dayWeekPicker.setSelectDayWeek(currentDisplayText);
            hourPicker.setSelectHour(twoDigitFormat.format(hour));
            minutePicker.setSelectMinute(twoDigitFormat.format(minute));
        }
    }

    /**
     * Applies the Gregorian leap rule: 1900 is divisible by 100 but not by 400, so its February
     * has 28 days; 2000 is divisible by 400, so it has 29. A month outside 1..12 returns 0, which
     * makes initData's day loop add nothing.
     */
    public int daysInMonth(int year, int month) {
        int day;
        boolean leapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = MAX_DAY;
                break;
            case FEBRUARY:
                day = leapYear ? MAX_DAY - 2 : MAX_DAY - 3;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = MAX_DAY - 1;
                break;
            default:
                return 0;
        }
        return day;
    }

    /**
     * param realDate: time in milliseconds
     * return：返回当前日期是星期几
     */
    public static String weekDayText(long realDate,Context context) {
        String days="";
        // Uses Calendar.getInstance's default time zone. DAY_OF_WEEK is always one of the seven
        // constants, so exactly one branch matches and the result is that day's string resource.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(realDate);
        int date=calendar.get(Calendar.DAY_OF_WEEK);
        if (date == Calendar.SUNDAY) {
            days = days + context.getString(R.string.string_sun);
        }
        if (date == Calendar.MONDAY) {
            days = days  + context.getString(R.string.string_mon);
        }
        if (date == Calendar.TUESDAY) {
            days =days  + context.getString(R.string.string_tue);
        }
        if (date == Calendar.WEDNESDAY) {
            days = days  + context.getString(R.string.string_wed);
        }
        if (date == Calendar.THURSDAY) {
            days = days  + context.getString(R.string.string_thu);
        }
        if (date == Calendar.FRIDAY) {
            days = days  + context.getString(R.string.string_fri);
        }
        if (date == Calendar.SATURDAY) {
            days = days  + context.getString(R.string.string_sat);
        }
        return days;
    }

    /**
     * Callback for the chosen date and time, or for cancelling.
     */
    public interface OnDateTimeChosenListener {
        /**
         * Month and day are 1-based, and hour runs 0..23 on a 24-hour clock.
         */
        void onDateTimeChoose(int year, int month, int day, int hour, int minute);

        void onSelectTimeCancel();
    }
}
