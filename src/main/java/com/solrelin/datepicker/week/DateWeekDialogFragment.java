/*
 * Bottom dialog with day, hour and minute wheels that reports a chosen year, month, day, hour and
 * minute to a DateTimeChooseListener. onCreateView builds every label list, fills the wheels,
 * selects the current time and wires wheel callbacks that store the chosen strings and set a
 * changed flag per wheel. On confirm, any wheel not moved is read from the position it last
 * recorded; day positions index dateKeys, whose yyyy-MM-dd strings are split into year, month and
 * day. setDateTime selects another moment after the view exists and clears the flags, so confirm
 * reads those positions.
 */
package com.solrelin.datepicker.week;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solrelin.datepicker.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWeekDialogFragment extends DialogFragment {
  private static final int MAX_MINUTE = 59;//最大分
  private static final int MAX_HOUR = 23;//最大小时
  private static final int FIRST_MONTH = 1;//第一个月份
  /**
   * Used only in the year range of initWheelData: currentYear + 2 - 1 gives currentYear + 1, so
   * two years are listed.
   */
  private static final int SECOND_MONTH = 2;
  private static final int MONTHS_PER_YEAR = 12;//一年中的月份个数
  private static final int MAX_DAY = 31;//一个月中最大的天数
  protected Button cancelButton;
  protected Button confirmButton;
  private boolean animationEnabled = true;
  private DayWeekWheelPicker dayPicker;
  private HourWheelPicker hourPicker;
  private MinuteWheelPicker minutePicker;
  private DateTimeChooseListener dateTimeListener;

  private String dateLabel;//日期陈述
  private String todayDate;//当前日期
  private String todayDisplay;
  private String dateKey;//当前获取日期的中间变量
  private String selectedDateKey;//已选择的日期的中间变量
  private String selectedYear;
  private String selectedMonth;//已选择的月份
  private String selectedDay;//已选择的天数
  private String selectedHour;//已选择的小时
  private String selectedMinute;//已选择的分钟
  /**
   * Parallel to dayLabels: index i holds the yyyy-MM-dd key for the label at index i, so a
   * day-wheel position picks its key directly.
   */
  private List<String> dateKeys;
  private List<String> dayLabels;
  private List<String> hourLabels;
  private List<String> minuteLabels;
  private DecimalFormat twoDigitFormat = new DecimalFormat("00");//格式化为两位数
  private int currentYear;
  private int currentMonth;
  private int currentWeekDay;
  private int currentDay;
  private int currentHour;
  private int currentMinute;

  private int todayYear;
  private int todayMonth;
  private int todayDay;
  private int todayHour;
  private int todayMinute;
  private int todayWeekDay;

  /**
   * Each flag is set by its wheel callback. When a flag is still false at confirm, that value is
   * read from the wheel's recorded position instead.
   */
  private boolean dayChanged;
  private boolean hourChanged;
  private boolean minuteChanged;

  private Calendar calendarNow;//系统当前时间
  private Calendar tempCalendar;
  private Calendar calendar;
  private Context context;
  /**
   * Set after the first confirm that has a listener; from then on setDateTime no longer skips zero
   * dates.
   */
  private boolean pickedOnce;
  private int pendingIndex;
  private String displayLabel;

  public DateWeekDialogFragment() {
  }

  public void setDateTimeListener(DateTimeChooseListener listener) {
    dateTimeListener = listener;
  }

  public void setAnimationEnabled(boolean enabled) {
    animationEnabled = enabled;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // ColorDrawable(0) is fully transparent, so only the inflated layout draws a background.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    View view = inflater.inflate(R.layout.dialog_day_week_hour_minute_, container);
    // Must run before setDataList below and before confirm indexes the lists.
    initWheelData();
    dayChanged = hourChanged = minuteChanged = false;
    dayPicker = (DayWeekWheelPicker) view.findViewById(R.id.day_wheel_view);
    hourPicker = (HourWheelPicker) view.findViewById(R.id.hour_wheel_view);
    minutePicker = (MinuteWheelPicker) view.findViewById(R.id.minute_wheel_view);
    cancelButton = (Button) view.findViewById(R.id.btn_time_cancel);
    confirmButton = (Button) view.findViewById(R.id.btn_time_decide);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (dateTimeListener != null) {
          dateTimeListener.onSelectTimeCancel();
        }
        DateWeekDialogFragment.this.dismiss();
      }
    });
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (dateTimeListener != null) {
          if (!dayChanged) {//未滚动时取当前选中位置的日期
            // The position comes from the last setSelectDayWeek call, since scrolling sets
            // dayChanged instead. A key such as Y-03-05 splits into [Y, 03, 05].
            selectedDateKey = dateKeys.get(dayPicker.getDateWeekSelectPosition());
            if (!TextUtils.isEmpty(selectedDateKey)) {
              String[] selectedDate = selectedDateKey.split("-");
              if (selectedDate != null && selectedDate.length >= 3) {
                selectedYear = selectedDate[0];
                selectedMonth = selectedDate[1];
                selectedDay = selectedDate[2];
              }
            }
          }
          if (!hourChanged) {
            // Hour labels are 00 to 23 in order, so position 9 gives 09.
            selectedHour = hourLabels.get(hourPicker.getHourSelectPosition());
          }
          if (!minuteChanged) {
            selectedMinute = minuteLabels.get(minutePicker.getMinuteSelectPosition());
          }
          // parseInt drops leading zeros, so 03 arrives as 3.
          dateTimeListener.onDateTimeChoose(Integer.parseInt(selectedYear),
              Integer.parseInt(selectedMonth), Integer.parseInt(selectedDay),
              Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));
          pickedOnce = true;
        }
        DateWeekDialogFragment.this.dismiss();
      }
    });

    // Data must be in place before the setSelect calls below, because they search getDataList()
    // for the label.
    dayPicker.setDataList(dayLabels);
    hourPicker.setDataList(hourLabels);
    minutePicker.setDataList(minuteLabels);

    long now = System.currentTimeMillis();
    calendarNow = Calendar.getInstance();
    calendarNow.setTimeInMillis(now);
    todayYear = calendarNow.get(Calendar.YEAR);
    todayMonth = calendarNow.get(Calendar.MONTH) + 1;//月份从0开始计
    todayDay = calendarNow.get(Calendar.DAY_OF_MONTH);
    todayHour = calendarNow.get(Calendar.HOUR_OF_DAY);
    todayMinute = calendarNow.get(Calendar.MINUTE);
    todayWeekDay = calendarNow.get(Calendar.DAY_OF_WEEK);

    dayPicker.setSelectedItemTextSize(55);//选中的item字体大小
    dayPicker.setCurtainColor(0xFFFFFFFF);//整体背景色
    dayPicker.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));//选中文字颜色
    dayPicker.setTextColor(0xFF444444);
    dayPicker.setTextSize(45);

    // Built in the same form as dateKeys and dayLabels, so string equality can find it. Month 3,
    // day 5 yields 03, the month string, 05, the day string and the weekday name.
    todayDate = todayYear + "-" + twoDigitFormat.format(todayMonth) + "-" + twoDigitFormat.format(todayDay);
    todayDisplay = twoDigitFormat.format(todayMonth) + getString(R.string.solrelin_datepicker_month)
            + twoDigitFormat.format((todayDay)) + getString(R.string.solrelin_datepicker_day)
            + formatWeekName(com.jalrovik.base.xyapp.datepicker.util.DateFormatUtil.parseMillis(todayDate, false), getActivity());
    dayPicker.setSelectDayWeek(todayDisplay);
    // Two-digit text matches the hour and minute label entries exactly.
    hourPicker.setSelectHour(twoDigitFormat.format(todayHour));
    minutePicker.setSelectMinute(twoDigitFormat.format(todayMinute));

    hourPicker.setSelectedItemTextSize(55);//选中的item字体大小
    hourPicker.setCurtainColor(0xFFFFFFFF);//整体背景色
    hourPicker.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));//选中文字颜色
    hourPicker.setTextColor(0xFF444444);
    hourPicker.setTextSize(45);

    minutePicker.setSelectedItemTextSize(55);//选中的item字体大小
    minutePicker.setCurtainColor(0xFFFFFFFF);//整体背景色
    minutePicker.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));//选中文字颜色
    minutePicker.setTextColor(0xFF444444);
    minutePicker.setTextSize(45);

    dayPicker.setOnDayWeekSelectedListener(new DayWeekWheelPicker.DayWeekSelectListener() {
      @Override
      public void onDayWeekSelected(String date, int position) {
        dayChanged = true;
        // Labels and keys were added in the same order, so the wheel position indexes dateKeys
        // directly.
        selectedDateKey = dateKeys.get(position);
        if (!TextUtils.isEmpty(selectedDateKey)) {
          String[] selectedDate = selectedDateKey.split("-");
          if (selectedDate != null && selectedDate.length >= 3) {
            selectedYear = selectedDate[0];
            selectedMonth = selectedDate[1];
            selectedDay = selectedDate[2];
          }
        }
      }
    });

    hourPicker.setOnHourSelectedListener(new HourWheelPicker.HourSelectListener() {
      @Override
      public void onHourSelected(String hour, int position) {
        hourChanged = true;
        selectedHour = hour;
      }
    });

    minutePicker.setOnMinuteSelectedListener(new MinuteWheelPicker.OnMinuteSelectedListener() {
      @Override
      public void onMinuteSelected(String minute, int position) {
        minuteChanged = true;
        selectedMinute = minute;
      }
    });

    return view;
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_day_week_hour_minute_);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    if (window != null) {
      // Changes the attributes object that is applied again by setAttributes below.
      if (animationEnabled) window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.dimAmount = 0.35f;
      window.setAttributes(lp);
      // 背景变暗
      window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    return dialog;
  }

  private void initWheelData() {
    dayLabels = new ArrayList<>();
    hourLabels = new ArrayList<>();
    minuteLabels = new ArrayList<>();
    dateKeys = new ArrayList<>();

    long now = System.currentTimeMillis();
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(now);
    currentYear = calendar.get(Calendar.YEAR);
    currentMonth = calendar.get(Calendar.MONTH) + 1;//月份从0开始计
    currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    currentMinute = calendar.get(Calendar.MINUTE);
    currentWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
    // Covers every day of the current year and the next, starting from January 1. A common year
    // followed by a leap year gives 365 + 366 = 731 entries.
    for (int i = currentYear;
         i <= currentYear + SECOND_MONTH - FIRST_MONTH; i++) {
      for (int j = FIRST_MONTH; j <= MONTHS_PER_YEAR; j++) {
        for (int k = FIRST_MONTH; k <= daysInMonth(i, j); k++) {
          dateKey = i + "-" + twoDigitFormat.format(j) + "-" + twoDigitFormat.format(k);
          // getString needs the fragment to be attached, which holds during onCreateView.
          dateLabel = twoDigitFormat.format(j) + getString(R.string.solrelin_datepicker_month) + twoDigitFormat.format(k) +
              getString(R.string.solrelin_datepicker_day) + formatWeekName(com.jalrovik.base.xyapp.datepicker.util.DateFormatUtil.parseMillis(dateKey, false), getActivity());
          dateKeys.add(dateKey);
          dayLabels.add(dateLabel);
        }
      }
    }

    // 24 labels, 00 to 23; each label's index equals its hour.
    for (int k = 0; k <= MAX_HOUR; k++) {//添加hours小时
      hourLabels.add(twoDigitFormat.format(k));
    }

    // 60 labels, 00 to 59; each label's index equals its minute.
    for (int k = 0; k <= MAX_MINUTE; k++) {//添加minute分钟
      minuteLabels.add(twoDigitFormat.format(k));
    }

  }

  public void setDateTime(int year, int month, int day, int hour, int minute) {
    // Before any confirm, a zero year, month or day makes this a no-op. The pickers must already
    // exist, so this must be called after onCreateView.
    if ((year == 0 || month == 0 || day == 0) && !pickedOnce) return;
    // Cleared so confirm reads the wheel positions set just below.
    dayChanged = hourChanged = minuteChanged = false;

    todayDate = twoDigitFormat.format(year) + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
    todayDisplay = twoDigitFormat.format(month) + getString(R.string.solrelin_datepicker_month)
        + twoDigitFormat.format((day)) + getString(R.string.solrelin_datepicker_day)
        + formatWeekName(com.jalrovik.base.xyapp.datepicker.util.DateFormatUtil.parseMillis(todayDate, false), getActivity());
    // If the label is not in the two-year list, the day wheel finds no match and keeps its
    // previous position.
    dayPicker.setSelectDayWeek(todayDisplay);
    hourPicker.setSelectHour(twoDigitFormat.format(hour));
    minutePicker.setSelectMinute(twoDigitFormat.format(minute));
  }

  /**
   * 返回指定年份中指定月份的天数
   */
  public int daysInMonth(int year, int month) {
    // A year divisible by 100 but not by 400 is not a leap year and gets 28 days in February.
    boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);//是闰年
    int february = isLeapYear ? 29 : 28;
    switch (month) {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        return MAX_DAY;
      case 4:
      case 6:
      case 9:
      case 11:
        return 30;
      case 2:
        return february;
      // A month outside 1 to 12 gives 0, so the day loop in initWheelData adds nothing for it.
      default:
        return 0;
    }
  }

  /**
   * 根据时间戳返回对应的星期名称
   */
  public static String formatWeekName(long longDate, Context context) {
    // Uses the default time zone. DAY_OF_WEEK is always one of the seven constants, so exactly one
    // branch appends a name.
    String week = "";
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(longDate);
    int dayForWeek = c.get(Calendar.DAY_OF_WEEK);
    if (dayForWeek == Calendar.SUNDAY) {
      week += context.getString(R.string.string_sun);
    }
    if (dayForWeek == Calendar.MONDAY) {
      week += context.getString(R.string.string_mon);
    }
    if (dayForWeek == Calendar.TUESDAY) {
      week += context.getString(R.string.string_tue);
    }
    if (dayForWeek == Calendar.WEDNESDAY) {
      week += context.getString(R.string.string_wed);
    }
    if (dayForWeek == Calendar.THURSDAY) {
      week += context.getString(R.string.string_thu);
    }
    if (dayForWeek == Calendar.FRIDAY) {
      week += context.getString(R.string.string_fri);
    }
    if (dayForWeek == Calendar.SATURDAY) {
      week += context.getString(R.string.string_sat);
    }
    return week;
  }

  /**
   * 日期时间选择回调接口
   */
  public interface DateTimeChooseListener {
    //返回选择的年月日，时分
    void onDateTimeChoose(int year, int month, int day, int hour, int minute);

    /**
     * Called only from the cancel button. Touching outside closes the dialog without calling it.
     */
    void onSelectTimeCancel();
  }
}
