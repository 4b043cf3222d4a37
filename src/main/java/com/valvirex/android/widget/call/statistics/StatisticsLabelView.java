/*
 * Row view for section label rows. The constructor inflates a single-label layout and adds it to
 * this view. setRow stores the row and shows its label field.
 */
package com.valvirex.android.widget.call.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.dragoon.R;

import java.util.logging.Logger;

public class StatisticsLabelView extends StatisticsItemBaseView{
	private static final Logger LOG = Logger.getLogger(StatisticsLabelView.class.getSimpleName());
	private TextView labelView = null;
	
	public StatisticsLabelView(Context context, ViewGroup parent) {
		super(context);
		buildView(context, parent);
	}
	
	@Override
	public void setRow(StatisticsRow row){
		super.setRow(row);
		// Unlike the column views, a null row is tolerated here and leaves the current text in
		// place.
		if(this.row != null && labelView!=null){
			labelView.setText(this.row.label);
		}
	}

	private void buildView(Context context, ViewGroup parent){
		this.viewType = 0;
		View view = LayoutInflater.from(context).inflate(R.layout.call_statistics_item_label, parent, false);
		labelView = (TextView)view.findViewById(R.id.statistics_label);
		if(row != null){
			labelView.setText(row.label);
		}
		this.addView(view);
	}

}
