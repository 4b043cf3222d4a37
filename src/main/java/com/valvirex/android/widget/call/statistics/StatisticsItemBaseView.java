/*
 * Common base for statistics row views. It keeps the last row passed to setRow and a viewType
 * number, read through getViewType, that subclasses may set.
 */
package com.valvirex.android.widget.call.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class StatisticsItemBaseView extends RelativeLayout{
	/**
	 * Each of the three subclasses shown also sets 0, so getViewType returns 0 for all of them.
	 */
	protected int viewType = 0;
	protected StatisticsRow row;
	
	public StatisticsItemBaseView(Context context) {
		super(context);
	}

	public StatisticsItemBaseView(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
	}

	public StatisticsItemBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getViewType(){
		return viewType;
	}
	
	public void setRow(StatisticsRow row){
		this.row = row;
	}
}
