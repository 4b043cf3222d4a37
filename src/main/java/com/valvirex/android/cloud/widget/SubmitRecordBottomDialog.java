/*
 * Shows, in a dialog pinned to the bottom of the screen, the report status of the resource held by
 * the host activity's shared view model. In onAttach, when the host is
 * CloudResourceContentActivity, the fragment takes that activity's ResourceDetailViewModel and
 * keeps the current value of playLiveData in resourceBean. onViewCreated then fills the bound
 * layout from that value. The status comes from the first operate-log entry when there is one,
 * otherwise from the bean itself. That status picks the label, colour, icon and which buttons
 * show. The buttons dismiss the dialog and hand control back to the host activity.
 */
package com.valvirex.android.cloud.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvirex.android.R;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.adapter.DetailReportRecordAdapter;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.databinding.DialogSubmitStateBinding;

public class SubmitRecordBottomDialog extends DialogFragment {

    private static final String TAG = "SubmitRecordBottomDialog";

    /**
     * Set in onAttach and used by initView to load the fixed status-1 description string.
     */
    private Context mContext;
    private DialogSubmitStateBinding submitBinding;
    private ResourceDetailViewModel viewModel;
    /**
     * Stays null unless the host is CloudResourceContentActivity; resourceBean is only assigned in
     * that same branch, so the button listeners that call it are wired only when it is set.
     */
    private CloudResourceContentActivity hostActivity;
    /**
     * Taken once at attach time, so later changes to playLiveData are not shown until the dialog
     * is built again; it is null when the host is another activity or the live data had no value.
     */
    private CreateResourceBean resourceBean;

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned root view itself.
        submitBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_submit_state, container, false);
        return submitBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Does nothing when resourceBean is null, leaving the layout as inflated.
     */
    private void initView() {
        if (resourceBean != null) {
            // Five reports is the cut-off: a count of 4 shows the button row, and a count of 5 or
            // more hides it and shows the ban text instead.
            if (resourceBean.getReportCount() < 5) {
                submitBinding.submitBanText.setVisibility(View.GONE);
                submitBinding.buttonLayout.setVisibility(View.VISIBLE);
            } else {
                submitBinding.submitBanText.setVisibility(View.VISIBLE);
                submitBinding.buttonLayout.setVisibility(View.GONE);
            }
            submitBinding.submitGroupText.setText(resourceBean.getDepartmentName());
            submitBinding.submitDecText.setText(resourceBean.getReportReason());
            // An empty or null report content hides both the title and the text; otherwise only
            // the text view is set visible and the title keeps its inflated visibility.
            if (TextUtils.isEmpty(resourceBean.getReportContent())) {
                submitBinding.submitDecHintTitleText.setVisibility(View.GONE);
                submitBinding.submitDecHintText.setVisibility(View.GONE);
            } else {
                submitBinding.submitDecHintText.setVisibility(View.VISIBLE);
                submitBinding.submitDecHintText.setText(resourceBean.getReportContent());
            }

            if (TextUtils.isEmpty(resourceBean.getRecommendDistributorRange())) {
                submitBinding.submitShareTitleText.setVisibility(View.GONE);
                submitBinding.submitShareText.setVisibility(View.GONE);
            } else {
                submitBinding.submitShareText.setVisibility(View.VISIBLE);
                submitBinding.submitShareText.setText(resourceBean.getRecommendDistributorRange());
            }

            int reportStatus;
            // Only entry 0 of the log is read here. For a list of three entries, entry 0 supplies
            // the time, the description and the status used below.
            if (resourceBean.getReportOperateLogList() != null && resourceBean.getReportOperateLogList().size() > 0) {
                submitBinding.submitTimeText.setText(resourceBean.getReportOperateLogList().get(0).getCreateTime());
                submitBinding.submitStateDecText.setVisibility(View.VISIBLE);
                // Status 1 gets a fixed description; any other status shows the entry's advice, or
                // hides the line when the advice is empty.
                if (resourceBean.getReportOperateLogList().get(0).getReportStatus() == 1) {
                    submitBinding.submitStateDecText.setText(mContext.getString(R.string.str_cloud_submit_type_1_dec));
                } else {
                    if (TextUtils.isEmpty(resourceBean.getReportOperateLogList().get(0).getAdvice())) {
                        submitBinding.submitStateDecText.setVisibility(View.GONE);
                    } else {
                        submitBinding.submitStateDecText.setText(resourceBean.getReportOperateLogList().get(0).getAdvice());
                    }
                }
                reportStatus = resourceBean.getReportOperateLogList().get(0).getReportStatus();
            } else {
                reportStatus = resourceBean.getReportStatus();
            }
            // Defaults cover status 1 and 2, which share the state-1 colour and icon; any value
            // outside 1 to 5 also falls through to the type-1 label and look.
            int typeTextRes = R.string.str_cloud_submit_type_1;
            int colorRes = R.color.submit_state_1;
            int iconRes = R.drawable.ic_submit_state1;
            switch (reportStatus) {
                case 1:
                    typeTextRes = R.string.str_cloud_submit_type_1;
                    break;
                case 2:
                    typeTextRes = R.string.str_cloud_submit_type_2;
                    break;
                case 3:
                    typeTextRes = R.string.str_cloud_submit_type_3;
                    colorRes = R.color.submit_state_3;
                    iconRes = R.drawable.ic_submit_state3;
                    break;
                case 4:
                    typeTextRes = R.string.str_cloud_submit_type_4;
                    colorRes = R.color.submit_state_4;
                    iconRes = R.drawable.ic_submit_state4;
                    break;
                case 5:
                    typeTextRes = R.string.str_cloud_submit_type_5;
                    colorRes = R.color.submit_state_5;
                    iconRes = R.drawable.ic_submit_state5;
                    break;
            }
            submitBinding.submitStateIcon.setImageResource(iconRes);
            // Wraps the label in square brackets, so a label "X" shows as "[X]".
            submitBinding.submitStateText.setText("[" + getContext().getString(typeTextRes) + "]");
            submitBinding.submitStateText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
            // The dialog is dismissed before the host opens its own dialog, so the two are never
            // shown together.
            submitBinding.submitCancelButton.setOnClickListener(view -> {
                dismiss();
                hostActivity.showCancelDialog(resourceBean.getId());
            });
            submitBinding.submitEditButton.setOnClickListener(view -> {
                dismiss();
                hostActivity.showReSubmitDialog();
            });
            // Status 1 shows both buttons, status 4 shows only edit and only below five reports,
            // and any other status hides the whole row; with five or more reports the row is
            // already gone from the earlier check.
            if (reportStatus == 1) {
                submitBinding.submitCancelButton.setVisibility(View.VISIBLE);
                submitBinding.submitEditButton.setVisibility(View.VISIBLE);
            } else {
                if (reportStatus == 4) {
                    if (resourceBean.getReportCount() < 5) {
                        submitBinding.submitEditButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    submitBinding.buttonLayout.setVisibility(View.GONE);
                }
            }
            // The expand button appears only when there are at least two log entries; one tap
            // hides it and the single-status block, then fills the list with every entry.
            if (resourceBean.getReportOperateLogList() != null && resourceBean.getReportOperateLogList().size() > 1) {
                submitBinding.spanSubmitListButton.setVisibility(View.VISIBLE);
                submitBinding.spanSubmitListButton.setOnClickListener(view -> {
                    submitBinding.spanSubmitListButton.setVisibility(View.GONE);
                    submitBinding.submitStateLayout.setVisibility(View.GONE);
                    DetailReportRecordAdapter recordAdapter = new DetailReportRecordAdapter(getContext());
                    recordAdapter.setOperateLogListData(resourceBean.getReportOperateLogList());
                    // Nested scrolling is off so the list moves with the dialog's own scrolling
                    // rather than scrolling on its own.
                    submitBinding.submitStateList.setHasFixedSize(true);
                    submitBinding.submitStateList.setNestedScrollingEnabled(false);
                    submitBinding.submitStateList.setAdapter(recordAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    submitBinding.submitStateList.setLayoutManager(layoutManager);
                    submitBinding.submitStateList.setVisibility(View.VISIBLE);
                });
            }
        }
    }

    /**
     * Returns false before the fragment is added or before its dialog exists, so callers can ask
     * at any point in the lifecycle.
     */
    public boolean isShowing() {
        if (!isAdded())
            return false;
        if (getDialog() == null)
            return false;
        return getDialog().isShowing();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        FragmentActivity activity = getActivity();
        if (activity instanceof CloudResourceContentActivity){
            hostActivity=(CloudResourceContentActivity)activity;
            viewModel=new ViewModelProvider(hostActivity).get(ResourceDetailViewModel.class);
            resourceBean=viewModel.playLiveData.getValue();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses a custom style with no title bar, and a tap outside the dialog closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetTransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_submit_state);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background and shape show through.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the window to the bottom at full width; dimAmount 0.35 darkens what is behind it by
        // 35 percent.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.35f;
        window.setAttributes(params);
        // dimAmount only takes effect when FLAG_DIM_BEHIND is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
