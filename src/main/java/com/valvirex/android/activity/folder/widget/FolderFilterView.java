/*
 * A bar that shows the current sort label and can drop a pop-up of sort options below itself: time
 * or space, each ascending or descending, plus clean time ascending. The pop-up is built the first
 * time it is shown. Its option rows send clicks back to this view, which records sortBy and
 * sortOrder, checks the chosen row, updates the label and tells the listener, passing the current
 * search key. The last key sent is remembered, so choosing the row that is already selected with
 * an unchanged key only closes the pop-up. A configuration change while the pop-up is open closes
 * it and opens it again, so its height is measured afresh.
 */
package com.valvirex.android.activity.folder.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.valvirex.android.R;
import com.valvirex.android.utils.PopNoRecordUtils;
import com.jalrovik.base.xyapp.utils.ViewUtils;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import java.util.Objects;

public class FolderFilterView extends ConstraintLayout implements View.OnClickListener, LifecycleObserver {

    private TextView filterTextView;
    private ImageView arrowIcon;

    private PopupWindow popupWindow;
    private String sortBy;
    private String sortOrder;
    private FolderFilterItemLayout selectedItem;
    private boolean cleanTimeVisible;
    private Handler handler;

    private OnFilterChangedListener listener;

    private String searchKey = "";
    private String lastSearchKey;

    private FolderFilterItemLayout timeAscItem;
    private FolderFilterItemLayout timeDescItem;

    private FolderFilterItemLayout spaceAscItem;
    private FolderFilterItemLayout spaceDescItem;

    private FolderFilterItemLayout cleanTimeItem;

    private String currentText;

    public String getCurrentText() {
        return currentText;
    }

    public FolderFilterView(Context context) {
        this(context, null);
    }

    public FolderFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_folder_search_filter, this);

        filterTextView = findViewById(R.id.tv_filter);
        if (currentText != null) {
            filterTextView.setText(currentText);
        }
        arrowIcon = findViewById(R.id.image_button);
        // A Handler built with no arguments is tied to the looper of the thread that constructs
        // it, which for a view is normally the main thread.
        this.handler = new Handler();
    }

    public void applySort(@Nullable String sortBy, @Nullable String sortOrder) {
        // Missing values fall back to time, descending. For example, applySort(null, "asc") gives
        // time ascending.
        if (TextUtils.isEmpty(sortBy)) {
            sortBy = "time";
        }
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = "desc";
        }
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }

    private void showPopup(View view) {
        // The pop-up reaches from just below this view to the bottom of the visible window frame.
        // With a frame bottom of 2000 and the view's visible bottom at 400, the height is 1600.
        Rect rectGlobal = new Rect();
        view.getWindowVisibleDisplayFrame(rectGlobal);
        Rect rectLocal = new Rect();
        view.getGlobalVisibleRect(rectLocal);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = rectGlobal.bottom - rectLocal.bottom;
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(view);
    }

    private void createPopup() {
        View bindingRoot = inflate(getContext(), R.layout.layout_folder_search_filter_pop, null);
        bindPopupItems(bindingRoot);

        // dismiss is overridden so the arrow goes back to its collapsed image whenever the pop-up
        // closes, including through dismissPopup and the outside-touch handler.
        popupWindow = new PopupWindow(getContext()) {

            @Override
            public void dismiss() {
                super.dismiss();
                if (arrowIcon != null) {
                    arrowIcon.setImageResource(R.drawable.drop_down_hide_image);
                }
            }
        };
        popupWindow.setContentView(bindingRoot);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The window is neither focusable nor outside-touchable, so closing on a tap outside the
        // options is handled by the touch listener that bindPopupItems sets on the content root.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // The semi-transparent color resource replaces the null background set above, so the area
        // behind the options gets a see-through backdrop.
        Drawable backgroundDrawable = ContextCompat.getDrawable(getContext(),
                R.color.black_alpha_60);
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        popupWindow.setAnimationStyle(R.style.pop_window_anim_style);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // The preferences are read for the current user id. When screenshot recording is
        // forbidden, the pop-up window is passed to the no-record helper with true.
        MeetingPreferences meetingPreferences = new MeetingPreferences(this.getContext(),
                String.valueOf(UrlManager.getUid()));
        if (meetingPreferences.isForbidScreenshotRecording()) {
            PopNoRecordUtils.getInstance().noScreenRecord(popupWindow, true);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Each option sets sortBy and sortOrder before calling selectItem, because selectItem
        // passes those fields to the listener. A click from any other id leaves the sort as it was
        // but still refreshes currentText.
        switch (view.getId()) {
            case R.id.sort_by_time_asc:
                sortBy = "time";
                sortOrder = "asc";
                selectItem(timeAscItem);
                filterTextView.setText(selectedItem.getLabel());
                break;
            case R.id.sort_by_time_desc:
                sortBy = "time";
                sortOrder = "desc";
                selectItem(timeDescItem);
                filterTextView.setText(selectedItem.getLabel());
                break;
            case R.id.sort_by_space_asc:
                sortBy = "space";
                sortOrder = "asc";
                selectItem(spaceAscItem);
                filterTextView.setText(selectedItem.getLabel());
                break;
            case R.id.sort_by_space_desc:
                sortBy = "space";
                sortOrder = "desc";
                selectItem(spaceDescItem);
                filterTextView.setText(selectedItem.getLabel());
                break;
            case R.id.sort_by_clean_time_asc:
                sortBy = "cleanTime";
                sortOrder = "asc";
                selectItem(cleanTimeItem);
                filterTextView.setText(selectedItem.getLabel());
                break;
        }
        // Stored so the label text can be read back through getCurrentText.
        currentText = filterTextView.getText().toString();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closing and then showing again works out the height afresh from the new window frame.
        if (isPopupShowing()) {
            dismissPopup();
            showFilterPopup();
        }
    }

    public void clearSelection() {
        // With a null item, the same-row check in selectItem never applies. The checked row is
        // cleared and, if a listener is set, the current sort is still reported.
        selectItem(null);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        // Selects the current row again so that a changed key reaches the listener. If the key
        // equals the last one sent and a row is selected, the pop-up is only dismissed.
        selectItem(selectedItem);
    }

    private void selectItem(@Nullable FolderFilterItemLayout itemLayout) {
        // The shortcut applies only when both the key and the row are unchanged. For example,
        // tapping the already checked time-descending row again with the same key just closes the
        // pop-up, while the same tap after the key has changed notifies the listener again.
        if (TextUtils.equals(searchKey, lastSearchKey)) {
            if (selectedItem != null && selectedItem == itemLayout) {
                dismissPopup();
                return;
            }
        }
        if (selectedItem != null) {
            selectedItem.setChecked(false);
        }
        if (itemLayout != null) {
            itemLayout.setChecked(true);
        }
        selectedItem = itemLayout;
        if (listener != null) {
            // lastSearchKey only moves forward when a listener is set, so choices made before
            // setOnSearchListener are never counted as sent.
            lastSearchKey = searchKey;
            listener.onFilterChanged(lastSearchKey, sortBy, sortOrder);
        }
        // The pop-up is closed after every selection; if none is showing, dismissPopup does
        // nothing.
        dismissPopup();
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindPopupItems(View root) {
        timeAscItem = root.findViewById(R.id.sort_by_time_asc);
        timeAscItem.setOnClickListener(this);

        timeDescItem = root.findViewById(R.id.sort_by_time_desc);
        timeDescItem.setOnClickListener(this);

        spaceAscItem = root.findViewById(R.id.sort_by_space_asc);
        spaceAscItem.setOnClickListener(this);

        spaceDescItem = root.findViewById(R.id.sort_by_space_desc);
        spaceDescItem.setOnClickListener(this);

        cleanTimeItem = root.findViewById(R.id.sort_by_clean_time_asc);
        cleanTimeItem.setOnClickListener(this);
        // The visibility is read only here, when the pop-up is built, so setCleanTimeVisibility
        // has to be called before the first showFilterPopup.
        cleanTimeItem.setVisibility(cleanTimeVisible ? VISIBLE : GONE);

        View itemLayout = root.findViewById(R.id.item_layout);
        // Raw screen coordinates are compared against the option area, and any touch outside it
        // closes the pop-up. Returning false leaves the event unconsumed.
        root.setOnTouchListener((view, event) -> {
            if (!ViewUtils.isPointInView(itemLayout,
                    (int) event.getRawX(), (int) event.getRawY())) {
                dismissPopup();
            }
            return false;
        });
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(@Nullable String searchKey, String sortBy, String sortOrder);
    }

    public void setCleanTimeVisibility(boolean visible) {
        this.cleanTimeVisible = visible;
    }

    public void setOnSearchListener(OnFilterChangedListener listener) {
        this.listener = listener;
        // Clears any checked row and, when the listener is not null, at once reports the current
        // key and sort. The sort can still be null if neither applySort nor an option click has
        // run yet.
        clearSelection();
    }

    public void setCurrentText(String currentText) {
        this.currentText = currentText;
        filterTextView.setText(currentText);
    }

    public void showFilterPopup() {
        arrowIcon.setImageResource(R.drawable.drop_down_show_image);
        if (popupWindow == null) {
            createPopup();
        }
        if (popupWindow.isShowing()) return;
        // Fills in the time and descending defaults before the checked row is chosen.
        applySort(sortBy, sortOrder);
        // Checking the row and showing the pop-up are posted with a 100 ms delay, so
        // isPopupShowing stays false until the post runs.
        handler.postDelayed(() -> {
            updateSelection();
            showPopup(this);
        }, 100L);
    }

    private void updateSelection() {
        // Maps sortBy and sortOrder back to a row, and unlike selectItem it does not notify the
        // listener. For time or space, any order other than "desc" picks the ascending row. An
        // unknown sortBy keeps the previous row, which gets checked again.
        if (selectedItem != null) {
            selectedItem.setChecked(false);
        }
        if (Objects.equals(sortBy, "time")) {
            if (Objects.equals(sortOrder, "desc")) {
                selectedItem = timeDescItem;
            } else {
                selectedItem = timeAscItem;
            }
        } else if (Objects.equals(sortBy, "space")) {
            if (Objects.equals(sortOrder, "desc")) {
                selectedItem = spaceDescItem;
            } else {
                selectedItem = spaceAscItem;
            }
        } else if (Objects.equals(sortBy, "cleanTime")) {
            selectedItem = cleanTimeItem;
        }
        if (selectedItem != null) {
            selectedItem.setChecked(true);
        }
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
