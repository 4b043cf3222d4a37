/*
 * Shows a cancelable single-choice list of call orientation policies and reports the user's pick
 * through OnOrientationPolicyCallback. The item list lives in an activity-scoped
 * CallOrientationViewModel, so it is built on the first show() and reused by later dialogs in the
 * same activity. Each show() re-marks the checked item from the ViewModel's stored policy id.
 * bindHolder tags each row with its position, and ItemClickListener reads that tag back to find
 * the item.
 */
package com.valvirex.android.activity.business.callorientation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.dialog.SingleChoiceDialog;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 呼叫方向弹窗
 */
public class CallOrientationDialog extends SingleChoiceDialog<CallOrientationItem, CallOrientationHolder> {
    /**
     * Obtained in init from the activity's ViewModelProvider, so every dialog in one activity
     * shares the same list and selection.
     */
    private CallOrientationViewModel orientationViewModel;
    private AppCompatActivity activity;

    private OnOrientationPolicyCallback policyCallback;
    private ItemClickListener itemClickListener;

    public CallOrientationDialog(@NonNull @NotNull Context context) {
        super(context);
    }

    public CallOrientationDialog(@NonNull @NotNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Keeps only the latest callback; without one, taps on rows do nothing.
     */
    public void addOrientationPolicyCallback(OnOrientationPolicyCallback callback){
        this.policyCallback = callback;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.str_settings_call_orientation);
    }

    @Override
    public void bindHolder(CallOrientationItem item, CallOrientationHolder holder, int position) {

        holder.ivCallOrientation.setImageResource(item.isChecked() ? R.drawable.drawable_radio_button_checked : R.drawable.drawable_radio_button_unchecked);
        holder.tvCallOrientation.setText(item.getOrientationPolicyDesc());
        // The position tag lets the one shared ItemClickListener map a click back to its item.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public CallOrientationHolder createHolder(Context context, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_call_orientation, parent, false);
        return new CallOrientationHolder(view);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Precondition: the context must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        activity = (AppCompatActivity) context;
        itemClickListener = new ItemClickListener();

        orientationViewModel = new ViewModelProvider(activity).get(CallOrientationViewModel.class);

        setForbidScreenshot(new MeetingPreferences(activity, String.valueOf(UrlManager.getUid()))
                .isForbidScreenshotRecording());

    }

    @Override
    public void show() {
        List<CallOrientationItem> categoryList = orientationViewModel.getOrientationItems();
        // Runs only while the shared list is empty, so the two default items are added once per
        // ViewModel and never duplicated on later shows.
        if (categoryList.isEmpty()) {

            categoryList.add(new CallOrientationItem(CallOrientationPolicy.AUTO_ORIENTATION, activity.getString(R.string.str_settings_call_orientation_auto)));
            categoryList.add(new CallOrientationItem(CallOrientationPolicy.SYSTEM_ORIENTATION_LOCK, activity.getString(R.string.str_settings_call_orientation_system)));
        }

        // A null stored policy leaves every item unchecked, because equals(null) is false; with
        // auto_orientation stored, only the auto item is checked.
        String pem = orientationViewModel.getSelectOriPolicy();
        for (CallOrientationItem item : categoryList) {
            item.setChecked(item.getOrientationPolicyId().equals(pem));
        }

        setChoiceItems(categoryList);

        super.show();
    }


    class ItemClickListener implements View.OnClickListener {

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int position = (int) tag;
                CallOrientationItem item = getItems().get(position);
                // Tapping the already checked item is ignored; otherwise the dialog closes before
                // the callback runs.
                if (policyCallback != null && !item.isChecked()) {
                    dismiss();
                    policyCallback.onOrientationPolicySelect(item);
                }
            }

        }
    }

    public interface OnOrientationPolicyCallback {
        void onOrientationPolicySelect(CallOrientationItem item);
    }
}
