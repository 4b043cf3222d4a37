/*
 * Row view for six-column statistics rows, in the same way as the five-column view. The
 * constructor inflates a six-label layout and adds it to this view. setRow stores the row and,
 * only for type 2, copies columns 0 to 5 into the labels in order.
 */
package com.valvirex.android.widget.call.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.dragoon.R;

import java.util.logging.Logger;

public class StatisticsSixItemsView extends StatisticsItemBaseView {
	private static final Logger LOG = Logger.getLogger(StatisticsSixItemsView.class.getSimpleName());
	private TextView label1;
	private TextView label2;
	private TextView label3;
	private TextView label4;
	private TextView label5;
	private TextView label6;
	@Override
	public void setRow(StatisticsRow row){
		super.setRow(row);
		// The row must be non-null; each type 2 row built in CallStatisticsInfoView has six
		// columns, which these index reads rely on.
		if(row.getType() == 2){
			label1.setText(row.getColumns().get(0));
			label2.setText(row.getColumns().get(1));
			label3.setText(row.getColumns().get(2));
			label4.setText(row.getColumns().get(3));
			label5.setText(row.getColumns().get(4));
			label6.setText(row.getColumns().get(5));
		}
	}
	
	public StatisticsSixItemsView(Context context, ViewGroup parent) {
		super(context);
		buildView(context, parent);
	}
	
	private void buildView(Context context, ViewGroup parent){
		this.viewType = 0;
		// Inflated without attaching so the parent's layout parameters apply, then added to this
		// view explicitly.
		View view = LayoutInflater.from(context).inflate(R.layout.call_statistics_item_six_labels, parent, false);
		label1 = (TextView)view.findViewById(R.id.statistics_label_1);
		label2 = (TextView)view.findViewById(R.id.statistics_label_2);
		label3 = (TextView)view.findViewById(R.id.statistics_label_3);
		label4 = (TextView)view.findViewById(R.id.statistics_label_4);
		label5 = (TextView)view.findViewById(R.id.statistics_label_5);
		label6 = (TextView)view.findViewById(R.id.statistics_label_6);
		this.addView(view);
	}

}
