/*
 * Shows the participants asking to speak, sorted by start time, in one of two places depending on
 * orientation. In landscape they appear in an inline panel pinned to the end edge; in portrait
 * they appear in a bottom sheet dialog. A single adapter and list back both RecyclerViews, so
 * updateSpeakers only needs to replace the list and refresh. The canceled flag is set when the
 * user dismisses the sheet; it stops later non-forced updates from reopening the sheet in
 * portrait, and a forced update clears it. While the view is marked visible, a configuration
 * change re-runs updateSpeakers, which moves the list between the two places.
 */
package com.jalrovik.common.fulllayer.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.roundview.RoundRelativeLayout;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.controller.FullLayerView;
import com.jalrovik.common.fulllayer.controller.FullLayerViewProvider;
import com.jalrovik.common.fulllayer.request.adapter.RequestSpeakAdapter;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RequestSpeakView extends RoundRelativeLayout {

    private Context context;
    private RecyclerView recyclerView;
    private BottomSheetDialog bottomSheetDialog;
    private RequestSpeakAdapter adapter;
    private boolean visible;
    private List<Information> infos;
    private LinearLayout rootView;

    private FullLayerView displayState;

    /**
     * True after the user cancels the bottom sheet; while it is set, portrait updates that are not
     * forced leave the sheet closed.
     */
    private boolean canceled;

    public RequestSpeakView(Context context) {
        super(context);
        init(context);
    }


    public RequestSpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomSheetDialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }

    public boolean getIsVisible() {
        return this.visible;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the sheet is open when the device turns to landscape, the landscape branch dismisses
        // it and shows the inline panel instead.
        if (getIsVisible()) {
            updateSpeakers(false, this.infos);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void init(Context context) {
        this.context = context;
        this.displayState = new FullLayerViewProvider().provide(this.context);
        inflate(this.context, R.layout.dialog_request_speaker, this);
        // Created before initDialog, because initDialog attaches this same adapter to the dialog's
        // RecyclerView.
        adapter = new RequestSpeakAdapter(context);
        initDialog();
        rootView = findViewById(R.id.root_view);
        recyclerView = findViewById(R.id.recycle_request_speak);
        this.infos = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps this list by reference, so whatever infos holds is what both
        // RecyclerViews render after a notify.
        adapter.setItems(this.infos);
        recyclerView.setAdapter(adapter);
    }

    private void initDialog() {
        bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogHeight);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                canceled = true;
                setVisible(false);
                // Casts the context to FragmentActivity, so the view must be created in one, and
                // tells the activity-scoped meeting view model that the hand-up list is closed.
                new ViewModelProvider((FragmentActivity) context).get(MeetingViewModel.class).setHandUpListShowing(false);
            }
        });

        // A second inflation of the same layout becomes the sheet content and shares the adapter
        // with the inline list.
        View view = View.inflate(context, R.layout.dialog_request_speaker, null);
        bottomSheetDialog.setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_request_speak);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void updateSpeakers(boolean isForceShow, List<Information> infos) {
        this.infos = infos;

        // Sorts the caller's list in place, so infos must be non-null and the caller sees the new
        // order too.
        sortByStartTime(infos);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (bottomSheetDialog != null && rootView != null) {
                // An open sheet is closed and its list moves inline. With no sheet open, only a
                // forced call shows the panel; otherwise the panel is hidden and the method
                // returns.
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                } else if (!isForceShow) {
                    rootView.setVisibility(GONE);
                    return;
                }

                rootView.setVisibility(VISIBLE);
                if (displayState.getListener().isHostMode()) {
                    this.rootView.setBackground(getResources().getDrawable(R.drawable.bg_host_meeting_item));
                } else {
                    this.rootView.setBackgroundColor(getResources().getColor(R.color.WHITE));
                }
                adjustLayoutParams();
                // Showing the panel in landscape clears any earlier cancel, so the next portrait
                // update opens the sheet again.
                canceled = false;
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rootView != null && bottomSheetDialog != null) {
                // In portrait the inline panel is hidden and only the sheet can show the list.
                rootView.setVisibility(GONE);
                if (isForceShow) {
                    canceled = false;
                }
                if (!canceled) {
                    if (adapter != null) {
                        adapter.setItems(infos);
                        adapter.notifyDataSetChanged();
                    }
                    bottomSheetDialog.show();
                }
            }
        }
    }

    private void adjustLayoutParams() {
        // Assumes the parent is a FrameLayout. The panel becomes 375 dp wide, full height and
        // aligned to the end edge, with corner radii 10, 0, 10, 0.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(getContext(), 375);
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.END;
        setLayoutParams(layoutParams);
        setCornerRadius(10f, 0, 10f, 0);
        if (adapter != null) {
            adapter.setItems(this.infos);
            adapter.notifyDataSetChanged();
        }
    }

    private void sortByStartTime(List<Information> infos) {
        // Orders by startTime ascending; for example, start times 300, 100, 200 become 100, 200,
        // 300. Collections.sort is stable, so entries with equal times keep their relative order.
        Collections.sort(infos, new Comparator<Information>() {
            @Override
            public int compare(Information o1, Information o2) {
                try {
                    Date a = new Date(o1.startTime);
                    Date b = new Date(o2.startTime);
                    if (a.getTime() > b.getTime()) {
                        return 1;
                    } else if (a.getTime() < b.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return 0;
            }
        });
    }
}
