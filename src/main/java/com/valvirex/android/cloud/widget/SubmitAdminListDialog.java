package com.valvirex.android.cloud.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvirex.android.R;
import com.valvirex.android.cloud.adapter.SubmitAdminAdapter;
import com.valvirex.android.cloud.bean.ReportDepartInfo;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.databinding.DialogSubmitAdminListBinding;

import java.util.List;

/**
 * Bottom sheet listing the unit admins a resource can be submitted to (the list the submit page
 * stored in the host's ResourceDetailViewModel). Choosing one sets it as the selected admin and
 * closes the sheet; the submit page observes the selection.
 */
public class SubmitAdminListDialog extends DialogFragment {

    private DialogSubmitAdminListBinding adminBinding;
    private ResourceDetailViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        adminBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_submit_admin_list, container, false);
        return adminBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(ResourceDetailViewModel.class);
        List<ReportDepartInfo> admins = viewModel.getReportAdminList();
        boolean empty = admins == null || admins.isEmpty();
        adminBinding.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        adminBinding.emptyIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
        adminBinding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        SubmitAdminAdapter adapter = new SubmitAdminAdapter(getContext());
        adapter.setItemClickListener(target -> {
            viewModel.setSelectAdmin(target);
            dismiss();
        });
        adminBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adminBinding.recyclerView.setAdapter(adapter);
        adapter.updateListView(admins, viewModel.getSelectAdmin());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The same bottom window as SubmitRecordBottomDialog.
        Dialog dialog = new Dialog(requireActivity(), R.style.BottomSheetTransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.35f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }
}
