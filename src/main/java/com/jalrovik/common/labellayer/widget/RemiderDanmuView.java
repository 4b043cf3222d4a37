/*
 * Shows join/leave reminders in a RecyclerView backed by DanmuListAdapter, and hides itself when
 * the list is empty or the user has dismissed reminders. Items enter through addDanmu and
 * addDanmus, and clearReminders empties the list. Each full data change the adapter reports runs
 * updateVisibility and sets the ViewModel's reminder-updated flag. The view also writes to the
 * shared MeetingViewModel whether it is currently shown. It reads whether labels are hidden, which
 * overrides any request to show.
 */
package com.jalrovik.common.labellayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.labellayer.R;
import com.jalrovik.common.labellayer.widget.danmu.list.DanmuInfo;
import com.jalrovik.common.labellayer.widget.danmu.list.DanmuListAdapter;

import java.util.List;
import java.util.logging.Logger;

public class RemiderDanmuView extends LinearLayout {

    private TextView switchButton;
    private RecyclerView danmuList;
    private DanmuListAdapter adapter;

    private boolean visible;
    private final String TAG = "DanmuView";
    private final Logger logger = Logger.getLogger(TAG);
    private MeetingViewModel viewModel;
    /**
     * Cleared by the switch button; while false, updateVisibility keeps the view hidden whatever
     * the item count.
     */
    private boolean allowShowReminder = true;

    public RemiderDanmuView(Context context) {
        this(context, null);
    }

    public RemiderDanmuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemiderDanmuView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getContext() must be a ViewModelStoreOwner, such as the hosting activity, or the cast
        // throws.
        this.viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(MeetingViewModel.class);
    }

    public boolean getAllowShowReminder() {
        return allowShowReminder;
    }

    public void setAllowShowReminder(boolean allowShowReminder) {
        this.allowShowReminder = allowShowReminder;
        updateVisibility();
    }

    /**
     * Needs the adapter created in initViews, so it must not run before inflation finishes. Shows
     * only when the adapter holds at least one item and reminders are allowed: 2 items while
     * allowed shows the view, 0 items hides it.
     */
    private void updateVisibility() {
        if (adapter.getItemCount() > 0 && getAllowShowReminder()) {
            if (!getVisible()) {
                setVisible(true);
            }
        } else {
            setVisible(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reports true only when this view itself became VISIBLE; a change on an ancestor reports
        // false.
        viewModel.setReminderShown(visibility == VISIBLE && changedView == this);
    }

    private void initViews() {
        switchButton = findViewById(R.id.danmuSwitch);
        danmuList = findViewById(R.id.danmuList);

        adapter = new DanmuListAdapter(getContext());
        danmuList.setAdapter(adapter);

        // Only onChanged is overridden, so range notifications such as item inserts do not trigger
        // this update.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateVisibility();
                viewModel.setReminderUpdated(true);
            }
        });

        RecyclerView.ItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setAddDuration(500L);
        defaultItemAnimator.setRemoveDuration(500L);
        danmuList.setItemAnimator(defaultItemAnimator);

        danmuList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.popup_item_divider));
        danmuList.addItemDecoration(dividerItemDecoration);
        // Dismissing only turns reminders off; they come back only through
        // setAllowShowReminder(true).
        switchButton.setOnClickListener(v -> setAllowShowReminder(false));
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        logger.info("setVisible, setVisible : " + isVisible);
        // The flag records the request even when the label-hidden setting forces GONE, so
        // getVisible can differ from the real visibility.
        this.visible = isVisible;

        if (viewModel.isLabelHidden()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void addDanmus(List<DanmuInfo> danmuInfoList) {
        adapter.enqueueAll(danmuInfoList);
    }

    public void addDanmu(DanmuInfo danmuInfo) {
        adapter.enqueue(danmuInfo);
    }

    public void clearReminders() {
        adapter.clearAll();
    }

    public int getDanmuCount() {
        return adapter.getItemCount();
    }

    /**
     * Delegates to adapter.hasPending(), which is separate from the getItemCount() used by
     * getDanmuCount.
     */
    public boolean hasReminders() {
        return adapter.hasPending();
    }
}
