/*
 * Adapts the generic WheelPicker to the dialog's day column. Wheel selections go to an
 * OnDayWeekSelectedListener with the shown text and position. setSelectDayWeek moves the wheel to
 * an entry found by exact text and records that index. getDateWeekSelectPosition returns the index
 * last set there, because scrolling reports through the listener and does not change it.
 */
package com.jalrovik.base.xyapp.datepicker.week;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class DayWeekWheelPicker extends WheelPicker<String> {

  private List<String> dataList;
  private int selectedPosition;
  private String selectedText;
  private OnDayWeekSelectedListener dayWeekListener;

  public DayWeekWheelPicker(Context context) {
    this(context, null);
  }

  public interface OnDayWeekSelectedListener {
    void onSelected(String selectedPosition, int position);
  }
  public int getDateWeekSelectPosition() {
    return selectedPosition;
  }
  public void setOnDayWeekSelectedListener(OnDayWeekSelectedListener listener) {
    this.dayWeekListener = listener;
  }

  /**
   * A linear search with equals, where the first match wins. If setDataList has not run, or no
   * entry matches, the position stays where it was.
   */
  public void setSelectDayWeek(String selectDayWeek){
    dataList = getDataList();
    if (null != dataList && dataList.size() > 0) {
      for (int i = 0; i < dataList.size(); i++) {
        if (selectDayWeek.equals(dataList.get(i))) {
          selectedPosition = i;
          setCurrentPosition(i);
          break;
        }
      }
    }
  }

  public DayWeekWheelPicker(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DayWeekWheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setItemMaximumWidthText("00");
    setOnWheelChangeListener(new OnWheelChangeListener<String>() {
      @Override
      public void onWheelSelected(String data, int position) {
        selectedText = data;
        if (null != dayWeekListener) {
          dayWeekListener.onSelected(data, position);
        }
      }
    });

  }

}
