/*
 * Lists a folder's videos in a two-column grid with pull-to-refresh and load-more, backed by a
 * FolderViewModel2 owned by this fragment. A tap opens FolderPlayerActivity. A long-press opens a
 * sheet with rename and delete, and both actions end in view model calls whose outcomes come back
 * as LiveData-driven toasts. While the view exists, a broadcast receiver for
 * "action.update.folder" forwards the operation type and player info to the view model. The view
 * model's loading flag records whether that receiver is registered, so onDestroyView unregisters
 * it only when needed.
 */
package com.valvirex.android.activity.folder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseServiceFragment;
import com.valvirex.android.activity.folder.activity.FolderPlayerActivity;
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.activity.folder.widget.FolderFilterView;
import com.valvirex.android.activity.folder.viewmodel.FolderViewModel2;
import com.valvirex.android.adapter.JalrovikVideoAdapter;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.toast.ToastHelper;

import api.IServiceAidl;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * list page. supports
 * 1. pull refresh.
 * 2. show empty view.
 */

public class VideoListFragment extends BaseServiceFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    /**
     * Built in initGridView. onServiceConnected feeds it the login response only once it exists.
     */
    private JalrovikVideoAdapter adapter;
    /**
     * Package-private so that VideoDeleteListener can call removeTerminal on it.
     */
    FolderViewModel2 viewModel;
    /**
     * buildActionDialog rebuilds this sheet on every long-press.
     */
    private BottomSheetDialog actionDialog;
    private InputDialogFragment renameDialog;
    private RoundedImageView fabPhoto;
    private RelativeLayout titleLayout;
    private FolderFilterView filterView;


    private void initGridView() {
        adapter = new JalrovikVideoAdapter(getActivity());
        // Two equal-width columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void registerFolderReceiver() {
        // The view model's loading flag marks the receiver as registered. It is set right after
        // registering and cleared in onDestroyView after unregistering, so a second call while
        // registered does nothing.
        if (!viewModel.isLoading()) {
            if (receiver == null) {
                // Created once and reused across view recreations, so the instance that gets
                // unregistered is the one that was registered.
                receiver = new FolderUpdateReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.update.folder");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            viewModel.setLoading(true);
        }
    }


    private void initData() {

        if (!viewModel.isLoading()) {
            registerFolderReceiver();
        }
        viewModel.getEmptyState().observe(getViewLifecycleOwner(), booleans -> {
            // Unlike the picture list, every false value shows the no-network toast, whether or
            // not videos are listed.
            if (!booleans) {
                ToastHelper.showShortToast(getActivity(), getString(R.string.str_no_net_connect));
            }

        });

        viewModel.getLoadingState().observe(getViewLifecycleOwner(), booleans -> {
            // The spinner shows only while loading with an empty list. For example, loading true
            // with zero videos shows it, and loading true with five videos hides it.
            if (!booleans || (viewModel.getTerminalBeans() != null && viewModel.getTerminalBeans().size() > 0)) {
                hideProgressDialog();
            } else {
                showProgressDialog("");
            }
        });

        viewModel.getTerminalBeansLiveData().observe(getViewLifecycleOwner(), terminalBeans -> {
            // A null or empty list brings in the empty view. Otherwise the adapter receives the
            // full list and redraws every cell.
            if (terminalBeans != null && terminalBeans.size() > 0) {
                showContent(true);
                adapter.setVideoBeans(terminalBeans);
                adapter.notifyDataSetChanged();
            } else {
                showContent(false);
            }
        });

        // This state reports rename outcomes: true shows a success toast, false a failure toast.
        viewModel.getErrorState().observe(getViewLifecycleOwner(), booleans -> {
            if (booleans) {
                ToastHelper.showShortToast(getActivity(), R.string.string_rename_success);
            } else {
                ToastHelper.showShortToast(getActivity(), R.string.string_rename_fail);
            }
        });

        // Carries the outcome of a delete in the same way.
        viewModel.getMoreState().observe(getViewLifecycleOwner(), booleans -> {
            if (booleans) {
                ToastHelper.showShortToast(getActivity(), R.string.string_delete_success);
            } else {
                ToastHelper.showShortToast(getActivity(), R.string.string_delete_fail);
            }
        });


        refreshLayout.setEnableRefresh(true);
        // Pull-down calls release, and load-more calls startListening. Neither spinner stops until
        // the refresh state below emits.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> viewModel.release());
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> viewModel.startListening());
        viewModel.getRefreshState().observe(getViewLifecycleOwner(), aBoolean -> {
            // true tells the layout that no more data remains. Both spinners are then finished as
            // successful whatever the value.
            if (aBoolean) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        });

        // A tap plays the video, and a long-press opens the rename/delete sheet.
        adapter.setOnItemClickListener((position, dataBean) -> {
            openPlayer(dataBean);
        });
        adapter.setOnItemLongClickListener((position, dataBean) -> {
            openActionDialog(dataBean);
        });
    }

    /**
     * Also clears the view model's cache. viewModel must already be set here, while the null check
     * covers a button that may not exist yet.
     */
    public void hideFab() {
        if (fabPhoto != null) {
            fabPhoto.setVisibility(View.GONE);
        }
        viewModel.clearCache();
    }


    private class FolderUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are read before the action check. Only "action.update.folder" passes the
            // operation type and player info on to playVideo.
            String action = intent.getAction();

            String operator = intent.getStringExtra("operateType");
            // The same "videoPlayerInfo" key that openPlayer uses when starting
            // FolderPlayerActivity.
            VideoPlayerInfo videoPlayerInfo = intent.getExtras().getParcelable("videoPlayerInfo");
            if (action != null && action.equals("action.update.folder")) {
                viewModel.playVideo(operator, videoPlayerInfo);
            }
        }
    }

    private FolderUpdateReceiver receiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Scoped to this fragment, unlike the activity-scoped instance in PictureListFragment, so
        // the two lists hold separate view models.
        viewModel = new ViewModelProvider(this).get(FolderViewModel2.class);
        viewModel.initialize();
        viewModel.attachActivity(getActivity());
        if (arguments != null) {
            // Bundle.getLong yields 0 when "nemoId" is missing from a non-null bundle.
            viewModel.selectFolder(arguments.getLong("nemoId"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_list, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycle_view);
        emptyView = view.findViewById(R.id.empty_view);
        // The button's visibility is left as the layout sets it, and hideFab hides it.
        fabPhoto = view.findViewById(R.id.fab_photo);
        titleLayout = view.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);
        filterView = view.findViewById(R.id.folder_search_filter_view);
        filterView.setVisibility(View.GONE);

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only if registered, then clears the flag so that the next onViewCreated
        // registers again.
        if (viewModel.isLoading()) {
            getActivity().unregisterReceiver(receiver);
            viewModel.setLoading(false);
        }
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        if (adapter != null) {
            try {
                // A RemoteException from the service is only logged, and the adapter keeps its
                // earlier login response.
                adapter.setLoginResponse(service.getLoginResponse());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid comes first because initData attaches listeners to the adapter built there.
        initGridView();
        initData();
    }

    private void showContent(boolean show) {
        if (show) {
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showRenameDialog(XyTerminalBean.DataBeanX.DataBean dataBean) {
        // The dialog opens with the current display name filled in as plain text and cannot be
        // dismissed by cancelling.
        renameDialog = new InputDialogFragment.InputDialogBuilder()
                .setTitle(getString(R.string.vod_list_action_rename))
                .setInputText(dataBean.getDisplayName())
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setForbidScreenShot(forbidScreenShot())
                .build();
        renameDialog.setCancelable(false);
        renameDialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String mInputValue) {
                // Passes the entered text and the item to the view model's addTerminal. The result
                // comes back through the error state as a rename toast.
                viewModel.addTerminal(mInputValue, dataBean);
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }

        });

        // Added through the child fragment manager with commitAllowingStateLoss, so the commit
        // does not throw after the state has been saved.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(renameDialog, "renamevodfile");
        ft.commitAllowingStateLoss();
    }

    private void openPlayer(XyTerminalBean.DataBeanX.DataBean dataBean) {
        // The item is copied into a VideoPlayerInfo, and the player is started from the host
        // activity with no result expected.
        VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
        videoPlayerInfo.copyFromNemoVideo(dataBean);
        Intent intent = new Intent(getActivity(), FolderPlayerActivity.class);
        intent.putExtra("videoPlayerInfo", videoPlayerInfo);
        getActivity().startActivity(intent);
    }

    private void buildActionDialog(XyTerminalBean.DataBeanX.DataBean dataBean) {
        // Each call builds a new sheet. Unlike the picture sheet, a touch outside does not close
        // it, so the user leaves through one of its buttons.
        actionDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
        actionDialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(getContext(), R.layout.dialog_delete_item, null);
        actionDialog.setContentView(view);
        // The rename dialog is shown before the sheet is dismissed.
        view.findViewById(R.id.tv_rename).setOnClickListener(v -> {
            showRenameDialog(dataBean);
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            // The sheet closes first. A non-cancelable confirmation naming the video follows, and
            // VideoDeleteListener removes the item only when the primary button is pressed.
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }

            String content = getString(R.string.str_delete_folder_video,dataBean.getDisplayName());
            DoubleButtonDialog2 primaryDialog =
                    new DoubleButtonDialog2.DoubleButtonDialogBuilder().setTitle(getString(R.string.vod_list_action_delete)).setContent(content).setPrimaryButton(getString(R.string.vod_list_action_delete)).build();
            primaryDialog.setCancelable(false);
            primaryDialog.show(getActivity());
            primaryDialog.setButtonListener(new VideoDeleteListener(this, dataBean));

        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }

        });
    }

    private void openActionDialog(XyTerminalBean.DataBeanX.DataBean dataBean) {
        // Building the sheet right before showing it means each long-press gets a sheet bound to
        // the pressed video.
        buildActionDialog(dataBean);
        if (actionDialog != null) {
            actionDialog.show();
        }

    }

}
