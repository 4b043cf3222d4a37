package com.valvirex.android.cloud.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.request.RequestOptions;
import com.valvirex.android.R;
import com.valvirex.android.cloud.activity.ShareResourceActivity;
import com.valvirex.android.cloud.bean.ReceiverDetailItem;
import com.valvirex.android.cloud.bean.ReceiverDetailPage;
import com.valvirex.android.cloud.bean.ShareRecordItem;
import com.valvirex.android.cloud.viewmodel.CloudResourceViewModel;
import com.valvirex.android.databinding.ReceiverListDialogBinding;
import com.valvirex.android.rest.model.LoginResponse;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the receivers of the share record the host ShareResourceActivity holds
 * (getShareRecordItem), a page at a time. pageStatus is read by the layout: 17 while the first
 * page loads, 19 once loaded, 18 when there is nobody, 20 on error (as in the cloud fragments).
 */
public class ShareReceiverListDialog extends DialogFragment implements XListView.XListViewListener {

    private static final int PAGE_SIZE = 20;

    public ObservableField<Integer> pageStatus = new ObservableField<>(17);

    private ReceiverListDialogBinding receiverBinding;
    private CloudResourceViewModel cloudViewModel;
    private final List<ReceiverDetailItem> receivers = new ArrayList<>();
    private ReceiverAdapter adapter;
    private ShareRecordItem recordItem;
    private long userId;
    private int pageIndex = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        receiverBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_receiver_list, container, false);
        receiverBinding.setDialog(this);
        return receiverBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cloudViewModel = new ViewModelProvider(requireActivity()).get(CloudResourceViewModel.class);
        if (getActivity() instanceof ShareResourceActivity) {
            recordItem = ((ShareResourceActivity) getActivity()).getShareRecordItem();
        }
        LoginResponse loginResponse = cloudViewModel.getLoginResponse();
        if (loginResponse != null && loginResponse.getUserProfile() != null) {
            userId = loginResponse.getUserProfile().getId();
        }
        adapter = new ReceiverAdapter();
        receiverBinding.receiverList.setAdapter(adapter);
        receiverBinding.receiverList.setPullRefreshEnable(false);
        receiverBinding.receiverList.setPullLoadEnable(false);
        receiverBinding.receiverList.setXListViewListener(this);
        receivers.clear();
        pageIndex = 1;
        loadPage();
    }

    private void loadPage() {
        if (recordItem == null) {
            pageStatus.set(18);
            return;
        }
        cloudViewModel.mineShareRecordDetail(recordItem.getId(), userId, pageIndex, PAGE_SIZE).observe(getViewLifecycleOwner(), resource -> {
            if (resource.status == ApiStatus.LOADING) {
                if (pageIndex == 1) {
                    pageStatus.set(17);
                }
                receiverBinding.loadingView.setVisibility(View.VISIBLE);
                return;
            }
            receiverBinding.loadingView.setVisibility(View.GONE);
            receiverBinding.receiverList.stopLoadMore();
            if (resource.status == ApiStatus.SUCCESS) {
                ReceiverDetailPage page = resource.data;
                if (page != null && page.getList() != null) {
                    receivers.addAll(page.getList());
                }
                adapter.notifyDataSetChanged();
                receiverBinding.receiverList.setPullLoadEnable(page != null && page.getPageIndex() < page.getTotalPage());
                pageStatus.set(receivers.isEmpty() ? 18 : 19);
            } else {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                pageStatus.set(receivers.isEmpty() ? 20 : 19);
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadPage();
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

    /** One row per receiver: avatar and name, in the person row the admin list uses. */
    private class ReceiverAdapter extends BaseAdapter {
        private final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_contact_big).error(R.drawable.ic_contact_big);

        @Override
        public int getCount() {
            return receivers.size();
        }

        @Override
        public Object getItem(int position) {
            return receivers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_submit_admin_item, parent, false);
                ImageView check = view.findViewById(R.id.im_check);
                if (check != null) {
                    check.setVisibility(View.GONE);
                }
            }
            ReceiverDetailItem item = receivers.get(position);
            TextView name = view.findViewById(R.id.tv_admin_name);
            name.setText(item.getReceiverName());
            RoundedImageView avatar = view.findViewById(R.id.head_img);
            avatar.setOval(true);
            ImageLoader.getInstance().load(parent.getContext(), avatar, item.getReceiverPic(), options);
            return view;
        }
    }
}
