/*
 * String wheel of hour labels that forwards each wheel selection to one HourSelectListener and can
 * be moved to an hour by its text. setSelectHour finds the text in the current data, moves there
 * and remembers the index, and getHourSelectPosition returns that index. Scrolling does not change
 * the remembered index.
 */
package com.solrelin.datepicker.week;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.solrelin.datepicker.WheelPicker;

import java.util.List;

public class HourWheelPicker extends WheelPicker<String> {
  private int selectedPosition;
  private HourSelectListener mListener;
  private List<String> items;
  private String selectedItem;

  public HourWheelPicker(Context context) {
    this(context, null);
  }

  public HourWheelPicker(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HourWheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
          mListener.onHourSelected(item, position);
        }
      }
    });
  }

  public void setOnHourSelectedListener(HourSelectListener listener) {
    mListener = listener;
  }

  public void setSelectHour(String selectHour) {
    // With the dialog's labels 00 to 23, setSelectHour of 09 finds index 9. Data must be set
    // first.
    items = getDataList();
    // An empty list or text with no match leaves both the wheel and selectedPosition unchanged.
    if (items != null && items.size() > 0) {
      for (int i = 0; i < items.size(); i++) {
        String item = items.get(i);
        if (selectHour.equals(item)) {
          selectedPosition = i;
          setCurrentPosition(i);
          break;
        }
      }
    }
  }

  public int getHourSelectPosition(){
    // Starts at 0 and changes only through setSelectHour, not through scrolling.
    return selectedPosition;
  }

  /**
   * 小时标签选中监听
   */
  public interface HourSelectListener {
    void onHourSelected(String label, int position);
  }

}
