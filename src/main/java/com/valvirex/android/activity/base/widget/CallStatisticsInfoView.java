/*
 * Shows in-call statistics as a list: showStatistics parses a JSON string into a StatisticsInfo
 * and flattens it into the rows field, in a fixed order. The order is section label rows,
 * five-column rows of type 1, and six-column rows of type 2. It then tells the adapter bound to
 * the inflated ListView that the data changed. Each constructor inflates the layout and looks up
 * the list and close button before any other method can run. This is why setCloseListener and
 * showStatistics depend on construction having finished.
 */
package com.valvirex.android.activity.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvirex.android.widget.call.statistics.StatisticsRow;
import com.valvirex.util.JsonUtils;
import com.valvirex.dragoon.R;
import com.valvirex.shared.call.StatisticsInfo;

import java.util.ArrayList;

/**
 * 会中统计信息列表
 */
public class CallStatisticsInfoView extends RelativeLayout {
	
	private ListView rosterList;
	private ImageView closeButton;

	/**
	 * Rebuilt in place by showStatistics, so one list instance lives as long as this view.
	 */
	ArrayList<StatisticsRow> rows = new ArrayList<StatisticsRow>();

	/**
	 * Field initialisers run before the constructor body, so the adapter already exists when
	 * initViews attaches it to the list.
	 */
	private BaseAdapter adapter = new StatisticsRowAdapter(this);

	public CallStatisticsInfoView(Context context) {
		super(context);
		initViews(context);
	}

	public CallStatisticsInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CallStatisticsInfoView(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * The layout must be inflated into this view first, because both findViewById lookups search
	 * its children; the close button found here is what setCloseListener later uses.
	 */
	private void initViews(Context context) {
		
		View.inflate(context, R.layout.call_statistics_info, this);
		rosterList = (ListView) findViewById(R.id.call_roster_listview);
		rosterList.setAdapter(adapter);
		closeButton = (ImageView) findViewById(R.id.roster_close_btn);
		
		
	}
	
	/**
	 * A null string or a parse failure leaves stat null, so rows and the list keep what they
	 * showed before; the exception is only printed.
	 */
	public void showStatistics(String info){
		StatisticsInfo stat = null;
		if(info != null){
			try {
				stat = JsonUtils.fromJson(info, StatisticsInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Clearing first means each call replaces the table rather than appending to it.
		if(stat!=null){
			rows.clear();
			// A row built from a single string is a section label with no column type set.
			StatisticsRow row = new StatisticsRow("网络探测");
			rows.add(row);
			
			ArrayList<String> cols = new ArrayList<String>();
			cols.add("通道名称");
			cols.add("带宽(kbps)");
			cols.add("丢包率(%)");
			cols.add("往返延时(ms)");
			cols.add("抖动(ms)");
			row = new StatisticsRow(cols);
			// Type 1 marks a five-column row; StatisticsFiveItemsView fills its labels only for
			// this type.
			row.setType(1);
			rows.add(row);
			
			cols = new ArrayList<String>();
			cols.add("发送");
			cols.add(""+stat.getNetworkInfo().getTxDetectBw());
			cols.add(""+stat.getNetworkInfo().getTxLost());
			cols.add(""+stat.getNetworkInfo().getRtt());
			cols.add(""+stat.getNetworkInfo().getTxJitter());
			row = new StatisticsRow(cols);
			row.setType(1);
			rows.add(row);
			
			cols = new ArrayList<String>();
			cols.add("接收");
			cols.add(""+stat.getNetworkInfo().getRxDetectBw());
			cols.add(""+stat.getNetworkInfo().getRxLost());
			// Round-trip delay is one value, shown in both the send and receive rows.
			cols.add(""+stat.getNetworkInfo().getRtt());
			cols.add(""+stat.getNetworkInfo().getRxJitter());
			row = new StatisticsRow(cols);
			row.setType(1);
			rows.add(row);
			
			row = new StatisticsRow("内容共享");
			rows.add(row);
			
			cols = new ArrayList<String>();
			cols.add("通道名称");
			cols.add("codec");
			cols.add("分辨率");
			cols.add("帧率");
			cols.add("码率(kbps)");
			row = new StatisticsRow(cols);
			row.setType(1);
			rows.add(row);
			
			StatisticsInfo.AudioVideoInfo contentInfo = stat.getContent();
			cols = new ArrayList<String>();
			cols.add("视频发送");
			// Only the first send entry is shown; when there is none, four empty cells keep the
			// row at exactly five columns, which setRow in StatisticsFiveItemsView reads by index
			// 0 to 4.
			if(contentInfo != null && contentInfo.getVideoTxInfo() != null && contentInfo.getVideoTxInfo().size() > 0){
				cols.add(""+contentInfo.getVideoTxInfo().get(0).getCodecType());
				cols.add(""+contentInfo.getVideoTxInfo().get(0).getResolution());
				cols.add(""+contentInfo.getVideoTxInfo().get(0).getFrameRate());
				cols.add(""+contentInfo.getVideoTxInfo().get(0).getActBw());
			}
			else{
				cols.add("");
				cols.add("");
				cols.add("");
				cols.add("");
			}
			
			row = new StatisticsRow(cols);
			row.setType(1);
			rows.add(row);
			cols = new ArrayList<String>();
			
			cols.add("音频发送");
			if(contentInfo != null && contentInfo.getAudioTxInfo() != null && contentInfo.getAudioTxInfo().size() > 0){
				cols.add(""+contentInfo.getAudioTxInfo().get(0).getCodecType());
				// Audio has no resolution or frame rate, so these two cells hold dashes while the
				// row still has five columns.
				cols.add("--");
				cols.add("--");
				cols.add(""+contentInfo.getAudioTxInfo().get(0).getActBw());
			}
			else{
				cols.add("");
				cols.add("");
				cols.add("");
				cols.add("");
			}
			
			row = new StatisticsRow(cols);
			row.setType(1);
			rows.add(row);
			
			row = new StatisticsRow("与会者");
			rows.add(row);
			
			cols = new ArrayList<String>();
			cols.add("名称");
			cols.add("通道名称");
			cols.add("Codec");
			cols.add("分辨率");
			cols.add("帧率");
			cols.add("码率(kbps)");
			row = new StatisticsRow(cols);
			// Type 2 marks a six-column row; every type 2 row built below also has six entries.
			row.setType(2);
			rows.add(row);
			
			cols = new ArrayList<String>();
			// The name cell is left blank for the audio rows.
			cols.add("");
			cols.add("音频发送");
			StatisticsInfo.AudioVideoInfo peopleInfo = stat.getPeople();
			if(peopleInfo !=null && peopleInfo.getAudioTxInfo() != null && peopleInfo.getAudioTxInfo().size() > 0){
				cols.add(""+stat.getPeople().getAudioTxInfo().get(0).getCodecType());
				cols.add("--");
				cols.add("--");
				cols.add(""+stat.getPeople().getAudioTxInfo().get(0).getActBw());
			}
			else{
				// Here missing data shows as dashes, while the content-sharing section above uses
				// empty strings.
				cols.add("--");
				cols.add("--");
				cols.add("--");
				cols.add("--");
			}
			
			row = new StatisticsRow(cols);
			row.setType(2);
			rows.add(row);
			
			cols = new ArrayList<String>();
			cols.add("");
			cols.add("音频接收");
			if(peopleInfo !=null && peopleInfo.getAudioRxInfo() != null && peopleInfo.getAudioRxInfo().size() > 0){
				cols.add(""+stat.getPeople().getAudioRxInfo().get(0).getCodecType());
				cols.add("--");
				cols.add("--");
				cols.add(""+stat.getPeople().getAudioRxInfo().get(0).getActBw());
			}
			else{
				cols.add("--");
				cols.add("--");
				cols.add("--");
				cols.add("--");
			}
			
			row = new StatisticsRow(cols);
			row.setType(2);
			rows.add(row);
			
			// Each send stream gets its own row, numbered from 1; two streams give send rows with
			// suffixes 1 and 2. Each received stream gets a row whose first cell is the entry's
			// display name.
			if(stat.getPeople() != null){
				if(stat.getPeople().getVideoTxInfo() != null){
					for(int i=0;i<stat.getPeople().getVideoTxInfo().size();i++){
						cols = new ArrayList<String>();
						cols.add("本地");
						cols.add("视频发送"+(i+1));
						cols.add(""+stat.getPeople().getVideoTxInfo().get(i).getCodecType());
						cols.add(""+stat.getPeople().getVideoTxInfo().get(i).getResolution());
						cols.add(""+stat.getPeople().getVideoTxInfo().get(i).getFrameRate());
						cols.add(""+stat.getPeople().getVideoTxInfo().get(i).getActBw());
						
						row = new StatisticsRow(cols);
						row.setType(2);
						rows.add(row);
					}
				}
				if(stat.getPeople().getVideoRxInfo() != null){
					for(int i=0;i<stat.getPeople().getVideoRxInfo().size();i++){
						cols = new ArrayList<String>();
						StatisticsInfo.VideoInfo vi = stat.getPeople().getVideoRxInfo().get(i);
						cols.add(vi.getDisName());
						cols.add("视频接收");
						cols.add(""+vi.getCodecType());
						cols.add(""+vi.getResolution());
						cols.add(""+vi.getFrameRate());
						cols.add(""+vi.getActBw());
						
						row = new StatisticsRow(cols);
						row.setType(2);
						rows.add(row);
					}
				}
			}
			// Called once, after the whole list is rebuilt, so the list redraws the complete
			// table.
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Works on the button found in initViews, which every constructor calls.
	 */
	public void setCloseListener(OnClickListener listener){
		closeButton.setOnClickListener(listener);
	}


}
