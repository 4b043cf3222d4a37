/*
 * Builds a drive-mode layout request and sends it to the meeting layout engine. The constructor
 * looks up the activity-scoped MeetingViewModel and obtains a layout engine for the activity.
 * requestLayout can then be called at any time; each call logs the request as JSON before handing
 * it to the engine's layout callback.
 */
package com.dalralia.layout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutEngineProvider;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.newlayout.LayoutCommon;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.newlayout.LayoutSubInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class DriveModeRepository {

  private static final String TAG = "DriveModeRepository";

  private final Logger logger = Logger.getLogger(TAG);

  private AppCompatActivity activity;
  private MeetingViewModel viewModel;
  private MeetingLayoutEngine layoutEngine;

  public DriveModeRepository(AppCompatActivity activity) {
    this.activity = activity;
    viewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    layoutEngine = new MeetingLayoutEngineProvider().provide(activity);
    setup();
  }

  private void setup() {

  }

  /**
   * Sends mode 0, page 0, realtime off, both polling settings null, and an empty reqList, so the
   * request names no session or call uri to view.
   */
  public void requestLayout(){
    LayoutRequest request = new LayoutRequest();
    request.setLayoutMode(0);
    request.setPageIndex(0);
    request.setRealtime(false);
    request.setAutoPolling(null);
    request.setManualPolling(null);
    LayoutCommon layoutCommon = new LayoutCommon();
    List<LayoutSubInfo> reqList = new ArrayList<>();
    layoutCommon.setReqList(reqList);
    request.setCommonReq(layoutCommon);
    String json = JsonUtil.toJson(request);
    logger.info("reqList.size: " + reqList.size() + ",request.layout.info: " + json);
    layoutEngine.getMeetingLayoutCallback().requestLayout(request);
  }
}
