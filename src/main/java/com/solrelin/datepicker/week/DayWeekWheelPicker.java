/*
 * String wheel of day labels that forwards each wheel selection to one DayWeekSelectListener and
 * can be moved to a label by its text. setSelectDayWeek finds the label in the current data, moves
 * there and remembers the index, and getDateWeekSelectPosition returns that index. Scrolling does
 * not change the remembered index.
 */
package com.solrelin.datepicker.week;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.solrelin.datepicker.WheelPicker;

import java.util.List;

public class DayWeekWheelPicker extends WheelPicker<String> {
  private int selectedPosition;
  private DayWeekSelectListener mListener;
  private List<String> items;
  private String selectedItem;

  public DayWeekWheelPicker(Context context) {
    this(context, null);
  }

  public DayWeekWheelPicker(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DayWeekWheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setItemMaximumWidthText("00");
    setOnWheelChangeListener(new OnWheelChangeListener<String>() {
      @Override
      public void onWheelSelected(String item, int position) {
        onItemSelected(item, position);
      }

      public void onItemSelected(String item, int position) {
        selectedItem = item;
        if (mListener != null) {
          mListener.onDayWeekSelected(item, position);
        }
      }
    });
  }

  public void setOnDayWeekSelectedListener(DayWeekSelectListener listener) {
    mListener = listener;
  }

  public void setSelectDayWeek(String selectDayWeek) {
    // Data must be set before this is called, or nothing is found. The search is linear and stops
    // at the first equal label.
    items = getDataList();
    // An empty list or a label with no match leaves both the wheel and selectedPosition unchanged.
    if (items != null && items.size() > 0) {
      for (int i = 0; i < items.size(); i++) {
        String item = items.get(i);
        if (selectDayWeek.equals(item)) {
          selectedPosition = i;
          setCurrentPosition(i);
          break;
        }
      }
    }
  }

  public int getDateWeekSelectPosition(){
    // Starts at 0 and changes only through setSelectDayWeek, not through scrolling.
    return selectedPosition;
  }

  /**
   * 日期星期标签选中监听
   */
  public interface DayWeekSelectListener {
    void onDayWeekSelected(String label, int position);
  }

}
