package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.request.RequestOptions;
import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.databinding.FragmentCloudDetailBinding;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

/**
 * Detail page of one cloud resource: name, link, unit, owner, phone, remark and its review state,
 * with copy-link and open. In CloudResourceContentActivity the resource is the one named by the
 * intent (loaded by id and handed to the activity with setEditBean); in the group and share hosts
 * it is the resource last opened from their lists (the detail view model's playLiveData).
 * pageStatus is read by the layout: 17 loading, 19 shown, 20 failed.
 */
public class ResourceDetailFragment extends Fragment {

    public ObservableField<Integer> pageStatus = new ObservableField<>(19);

    private FragmentCloudDetailBinding detailBinding;
    private ResourceDetailViewModel viewModel;
    private Activity hostActivity;
    private CreateResourceBean resourceBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        detailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_cloud_detail, container, false);
        detailBinding.setFragment(this);
        return detailBinding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the host's instance, shared with its other pages
        viewModel = new ViewModelProvider(requireActivity(),
                new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(ResourceDetailViewModel.class);
        String resourceId = null;
        if (hostActivity instanceof CloudResourceContentActivity) {
            resourceId = ((CloudResourceContentActivity) hostActivity).getResourceId();
        } else if (viewModel.playLiveData.getValue() != null) {
            resourceId = viewModel.playLiveData.getValue().getId();
        }
        if (TextUtils.isEmpty(resourceId)) {
            if (viewModel.playLiveData.getValue() != null) {
                showResource(viewModel.playLiveData.getValue());
            } else {
                pageStatus.set(20);
            }
            return;
        }
        loadDetail(resourceId);
    }

    private void loadDetail(String resourceId) {
        viewModel.getCloudResourceDetail(resourceId).observe(getViewLifecycleOwner(), resource -> {
            if (resource.status == ApiStatus.LOADING) {
                pageStatus.set(17);
            }
            if (resource.status == ApiStatus.SUCCESS && resource.data != null) {
                pageStatus.set(19);
                showResource(resource.data);
            } else if (resource.status == ApiStatus.SUCCESS) {
                pageStatus.set(20);
            }
            if (resource.status == ApiStatus.ERROR) {
                pageStatus.set(20);
                if ("UnknownHostException".equals(resource.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(), resource.message, Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void showResource(@NonNull CreateResourceBean bean) {
        resourceBean = bean;
        if (hostActivity instanceof CloudResourceContentActivity) {
            CloudResourceContentActivity host = (CloudResourceContentActivity) hostActivity;
            // the toolbar's more sheet and the review dialogs act on the activity's bean
            host.setEditBean(bean);
            host.setLinkType(bean.getLinkType());
            host.initDetailToolBarRightBtn();
        }
        View root = detailBinding.getRoot();
        RoundedImageView headImage = root.findViewById(R.id.head_img);
        if (headImage != null) {
            headImage.setOval(true);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_cloud_resource).error(R.drawable.ic_cloud_resource);
            ImageLoader.getInstance().load(getContext(), headImage, bean.getIcon(), options);
        }
        setText(root, R.id.tv_resource_name, bean.getResourceName());
        setText(root, R.id.tv_create_time, getString(R.string.str_create_time) + " " + nonNull(bean.getCreateTime()));
        setRow(root, R.id.ll_link_url, R.id.tv_link_url, bean.getLinkUrl());
        setRow(root, R.id.ll_share_company, R.id.tv_company, bean.getAffiliatedUnit());
        setRow(root, R.id.ll_owner, R.id.tv_owner, bean.getDirector());
        setRow(root, R.id.ll_phone, R.id.tv_phone, bean.getMobilePhone());
        setRow(root, R.id.ll_remark, R.id.tv_remarks, bean.getRemark());
        showReportState(root, bean);
        showRecordState(root);

        View copyLink = root.findViewById(R.id.btn_copylink);
        if (copyLink != null) {
            copyLink.setOnClickListener(v -> copyLink(bean.getLinkUrl()));
        }
        View open = root.findViewById(R.id.btn_cloud_save_2);
        if (open != null) {
            open.setOnClickListener(v -> openResource(bean));
        }
    }

    /**
     * The review row shows the latest review state (the first operate log, else the bean's own
     * status, as the review sheet does); a tap opens the review sheet in the content activity.
     */
    private void showReportState(View root, CreateResourceBean bean) {
        int reportStatus = bean.getReportStatus();
        if (bean.getReportOperateLogList() != null && bean.getReportOperateLogList().size() > 0) {
            reportStatus = bean.getReportOperateLogList().get(0).getReportStatus();
        }
        boolean reported = reportStatus > 0;
        for (int id : new int[]{R.id.ll_submit_line, R.id.ll_submit_title, R.id.ll_submit_state}) {
            View row = root.findViewById(id);
            if (row != null) {
                row.setVisibility(reported ? View.VISIBLE : View.GONE);
            }
        }
        if (!reported) {
            return;
        }
        int typeTextRes = R.string.str_cloud_submit_type_1;
        int colorRes = R.color.submit_state_1;
        switch (reportStatus) {
            case 2:
                typeTextRes = R.string.str_cloud_submit_type_2;
                break;
            case 3:
                typeTextRes = R.string.str_cloud_submit_type_3;
                colorRes = R.color.submit_state_3;
                break;
            case 4:
                typeTextRes = R.string.str_cloud_submit_type_4;
                colorRes = R.color.submit_state_4;
                break;
            case 5:
                typeTextRes = R.string.str_cloud_submit_type_5;
                colorRes = R.color.submit_state_5;
                break;
            default:
                break;
        }
        TextView stateText = root.findViewById(R.id.tv_submit_state);
        if (stateText != null) {
            stateText.setText(getString(typeTextRes));
            stateText.setTextColor(ContextCompat.getColor(requireContext(), colorRes));
        }
        setText(root, R.id.tv_submit_state_dec, bean.getDepartmentName());
        View stateRow = root.findViewById(R.id.ll_submit_state);
        if (stateRow != null && hostActivity instanceof CloudResourceContentActivity) {
            stateRow.setOnClickListener(v -> {
                // the review sheet reads the resource from playLiveData
                viewModel.setPlayLiveData(bean);
                ((CloudResourceContentActivity) hostActivity).initSubmitRecordDialog();
            });
        }
    }

    /** A received resource shows whether its record was changed (1) or removed since sharing. */
    private void showRecordState(View root) {
        TextView recordState = root.findViewById(R.id.tv_record_state);
        if (recordState == null) {
            return;
        }
        int state = hostActivity instanceof CloudResourceContentActivity
                ? ((CloudResourceContentActivity) hostActivity).getRecordState() : 0;
        if (state > 0) {
            recordState.setVisibility(View.VISIBLE);
            recordState.setText(state == 1 ? R.string.str_record_state1 : R.string.str_record_state2);
        } else {
            recordState.setVisibility(View.GONE);
        }
    }

    private void copyLink(String url) {
        if (TextUtils.isEmpty(url) || getContext() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
            ToastHelper.showToast(getContext(), getString(R.string.str_copy_message), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Streams (rtsp/rtmp) play in the host's player page, which returns here on back; other links
     * open as web pages, as the edit page does.
     */
    private void openResource(CreateResourceBean bean) {
        String url = bean.getLinkUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("rtsp") || url.startsWith("rtmp")) {
            viewModel.setPlayLiveData(bean);
            viewModel.setFromLiveData(CloudResourceContentActivity.ITEM_TYPE_DETAIL);
            viewModel.setFragmentLiveData(CloudResourceContentActivity.ITEM_TYPE_PLAYER);
        } else if (hostActivity instanceof CloudResourceContentActivity) {
            ((CloudResourceContentActivity) hostActivity).startWebResource(url);
        } else {
            Intent webIntent = new Intent(getActivity(), WebBusinessActivity.class);
            webIntent.putExtra("web_business_url", url);
            startActivity(webIntent);
        }
    }

    private static void setText(View root, int id, String text) {
        TextView view = root.findViewById(id);
        if (view != null) {
            view.setText(nonNull(text));
        }
    }

    /** A row with an empty value is hidden. */
    private static void setRow(View root, int rowId, int textId, String text) {
        View row = root.findViewById(rowId);
        if (row != null) {
            row.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        setText(root, textId, text);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
