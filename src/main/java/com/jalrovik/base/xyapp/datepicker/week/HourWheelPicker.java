/*
 * Adapts the generic WheelPicker to the hour column, which the dialog fills with "00".."23". Wheel
 * selections go to an OnHourSelectedListener with the shown text and position. setSelectHour moves
 * the wheel to an entry found by exact text and records that index. getHourSelectPosition returns
 * the index last set there, because scrolling does not update it.
 */
package com.jalrovik.base.xyapp.datepicker.week;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class HourWheelPicker extends WheelPicker<String> {

  private List<String> dataList;
  private int selectedPosition;
  private String selectedText;
  private OnHourSelectedListener hourListener;

  public HourWheelPicker(Context context) {
    this(context, null);
  }

  public interface OnHourSelectedListener {
    void onSelected(String selectedPosition, int position);
  }
  public int getHourSelectPosition() {
    return selectedPosition;
  }
  public void setOnHourSelectedListener(OnHourSelectedListener listener) {
    this.hourListener = listener;
  }

  /**
   * Needs the data list set first. Unpadded text such as "7" matches nothing and leaves the
   * position unchanged.
   */
  public void setSelectHour(String selectHour){
    dataList = getDataList();
    if (null != dataList && dataList.size() > 0) {
      for (int i = 0; i < dataList.size(); i++) {
        if (selectHour.equals(dataList.get(i))) {
          selectedPosition = i;
          setCurrentPosition(i);
          break;
        }
      }
    }
  }

  public HourWheelPicker(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HourWheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setItemMaximumWidthText("00");
    setOnWheelChangeListener(new OnWheelChangeListener<String>() {
      @Override
      public void onWheelSelected(String data, int position) {
        selectedText = data;
        if (null != hourListener) {
          hourListener.onSelected(data, position);
        }
      }
    });

  }

}
