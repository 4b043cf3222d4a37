/*
 * Shows either a grid of folder-type tiles or a list of guide videos in one RecyclerView inside a
 * pull-to-refresh layout, and the FolderViewModel's folder-visible LiveData picks which.
 * onViewCreated binds the views, gets the view model, then initData registers the observers; after
 * that the observers, the refresh listeners and the lifecycle callbacks drive the screen.
 * Switching mode swaps the adapter and the GridLayoutManager, whose span count comes from screen
 * width over item width. Tapping a tile starts a folder activity; the my-folder and share-folder
 * screens return a sort field and order, which the view model keeps as a primary or secondary pair
 * and which are passed back on the next open. Full-screen events from the video player set a flag
 * on the view model that canGoBack reads, and play actions open one of two share dialogs, both
 * acting on sharedGuide.
 */
package com.valvirex.android.activity.folder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.log.L;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseServiceFragment;
import com.valvirex.android.activity.folder.activity.ExpandFolderActivity;
import com.valvirex.android.activity.folder.activity.GuideFolderActivity;
import com.valvirex.android.activity.folder.activity.MyFolderActivity;
import com.valvirex.android.activity.folder.activity.ShareFolderActivity;
import com.valvirex.android.activity.folder.activity.JalroVikFolderActivity;
import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.activity.adapter2.FolderTypeAdapter;
import com.valvirex.android.activity.adapter2.GuideVideoAdapter;
import com.valvirex.android.activity.viewmodel.FolderRepository;
import com.valvirex.android.activity.folder.viewmodel.FolderViewModel;
import com.valvirex.android.bean.FolderTypeInfo;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.FolderPreferences;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ScreenSwitchUtils;
import com.valvirex.android.view.dialog.ShareDialogFragment;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.player.JZVideoPlayer;
import com.jalrovik.base.xyapp.player.VideoPlayerListener;
import com.jalrovik.net.manager.UrlManager;

import org.jetbrains.annotations.NotNull;

import api.IServiceAidl;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Receives player events through a static listener that initData registers and onDestroyView
 * clears, and play clicks from the guide adapter.
 */
public class FolderListFragment extends BaseServiceFragment implements VideoPlayerListener, GuideVideoAdapter.PlayClickListener {
    /**
     * Created in initData and set to null in onDestroyView; onPlayerEvent uses it without a null
     * check.
     */
    private ScreenSwitchUtils screenSwitchUtils;
    /**
     * Shared by both modes; whichever init method runs last decides its adapter, layout manager
     * and padding.
     */
    private RecyclerView folderRecyclerView;
    /**
     * Created lazily and kept after the list switches to folder mode, so switching back reuses it.
     */
    private GuideVideoAdapter guideAdapter;
    private FolderTypeAdapter folderTypeAdapter;
    private SmartRefreshLayout refreshLayout;
    private View dataLoadingView;
    private LinearLayout noItemsLayout;
    private TextView noItemsTextView;
    /**
     * Built once on first use; later calls only give it new video info before showing it again.
     */
    private ShareDialogFragment shareDialogFragment;
    /**
     * Built on the first "normal" play action, with sharePopupView as its content.
     */
    private BottomSheetDialog bottomSheetDialog;
    private View sharePopupView;
    // the guide video that the share dialogs currently act on
    private GuideVideoBean.PageBean.DataBean sharedGuide;
    private FolderViewModel folderViewModel;
    private static final String TAG2 = "FolderFragment";
    /**
     * Request codes route onActivityResult: this one sets the primary sort pair, the next one sets
     * the secondary pair.
     */
    private static final int REQUEST_CODE_MY_FOLDER = 1;
    private static final int REQUEST_CODE_SHARE_FOLDER = 2;
    /**
     * Set by onActivityResult, which runs before onResume when a started folder screen returns, so
     * that one resume keeps the stored sort pairs.
     */
    private boolean sortResultPending;
    private RelativeLayout tempUserLayout;

    @Override
    public View onCreateView(
            @NotNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_circle_album_list_proxy, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Safe to call repeatedly: the layout manager and padding are reset only when another adapter
     * is attached, so repeated calls from the observers keep the scroll position.
     */
    private void initFolderTypeRecycler() {
        if (folderTypeAdapter == null) {
            folderTypeAdapter = new FolderTypeAdapter(getActivity());
            // The first argument is passed as openFolderByType's position, which that method does
            // not use.
            folderTypeAdapter.setClickListener((type, folderType) -> {
                openFolderByType(type, folderType);
            });
        }
        if (folderRecyclerView.getAdapter() != folderTypeAdapter) {
            L.i(TAG2, "initFolderTypeRecycleViewAdapter");
            // 8 dp top and sides, 5 dp bottom; guide mode sets the padding back to 0, 0, 0, 5 dp.
            folderRecyclerView.setPadding(DensityUtils.dp2px(8.0F), DensityUtils.dp2px(8.0F), DensityUtils.dp2px(8.0F), DensityUtils.dp2px(5.0F));
            // Example: if dp2px(170) is 510 px on a 1080 px wide screen, 1080 / 510 gives 2
            // columns.
            int spanCount = calcSpanCount(getActivity(), DensityUtils.dp2px(170.0F), 2);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
            folderRecyclerView.setLayoutManager(layoutManager);
            folderRecyclerView.setAdapter(folderTypeAdapter);
        }
    }

    /**
     * Must run after initView and after folderViewModel is assigned, because every observer and
     * listener here touches those views and the model.
     */
    private void initData() {
        // The listener is static in the player library, so only the last registered fragment gets
        // events.
        JZVideoPlayer.setPlayerListener(this);
        screenSwitchUtils = ScreenSwitchUtils.init();
        // Temp users return early inside this call, so no folder load starts for them.
        refreshTempUserFolders();
        // 第一次加载视频数据的加载
        folderViewModel.getGuideVisible().observe(getViewLifecycleOwner(), it -> {
            // true shows the loading view; updateContentState hides it again once either list
            // reports data or emptiness.
            if (it) {
                dataLoadingView.setVisibility(View.VISIBLE);
            } else {
                dataLoadingView.setVisibility(View.GONE);
            }
        });
        folderViewModel.getFolderVisible().observe(getViewLifecycleOwner(), isHasEnterprise -> {
            L.i(TAG2, "getIsHasEnterpriseLiveData observe value: " + isHasEnterprise);
            // Folder mode turns off both pull-to-refresh and load-more, since only the guide list
            // pages through the view model.
            if (isHasEnterprise) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(false);
                initFolderTypeRecycler();
            } else {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);
                // Padding is set here and not in initGuideRecycler, so guide data that arrives
                // first keeps the folder padding until this observer runs.
                folderRecyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(5.0F));
                initGuideRecycler();
            }
        });
        folderViewModel.getGuideVideos().observe(getViewLifecycleOwner(), contentModel -> {
            // null and an empty list both show the empty-state tip.
            if (contentModel == null || contentModel.size() <= 0) {
                updateContentState(false);
            } else {
                updateContentState(true);
                // Attaches the guide adapter first, so items are never put into a detached adapter
                // while folder mode is showing.
                initGuideRecycler();
                guideAdapter.setItems(contentModel);
                guideAdapter.notifyDataSetChanged();
            }
        });
        // 跟进拖拽更新数据
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            // Pull-down reloads the guide list through the view model; pulling up calls
            // dismissGuide.
            folderViewModel.refreshGuide();
        });
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            folderViewModel.dismissGuide();
        });
        folderViewModel.getRefreshState().observe(getViewLifecycleOwner(), refreshVisible -> {
            // Both spinners are finished on every value; a true value also marks no more data, so
            // load-more stops asking.
            if (refreshVisible) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        });
        folderViewModel.getFolderTypes().observe(getViewLifecycleOwner(), folderTypeInfos -> {
            if (folderTypeInfos == null || folderTypeInfos.size() <= 0) {
                updateContentState(false);
            } else {
                updateContentState(true);
                // Mirrors the guide observer: the folder adapter is attached before it gets the
                // new list.
                initFolderTypeRecycler();
                folderTypeAdapter.setFolders(folderTypeInfos);
                folderTypeAdapter.notifyDataSetChanged();
            }
        });
        UserProfile user = new DatabaseAccessor().getLoginUser();
        // Temp users get the extra banner layout; the folder reload was already skipped for them
        // above.
        if(user!=null&&user.isTempUser()){
            tempUserLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Binds the views that initData and later callbacks use; the loading view starts visible until
     * an observer reports content.
     */
    private void initView(@NotNull View view) {
        dataLoadingView = view.findViewById(R.id.data_loading);
        dataLoadingView.setVisibility(View.VISIBLE);
        noItemsTextView = (TextView) view.findViewById(R.id.no_nemo_items_text);
        noItemsLayout = (LinearLayout) view.findViewById(R.id.no_nemo_items_linearlayout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        folderRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_folder);
        tempUserLayout = (RelativeLayout) view.findViewById(R.id.rl_folder_temp);
    }

    private void initGuideRecycler() {
        if (guideAdapter == null) {
            guideAdapter = new GuideVideoAdapter(getActivity());
            guideAdapter.setPlayClickListener(this);
        }
        if (folderRecyclerView.getAdapter() != guideAdapter) {
            L.i(TAG2, "initGuideRecycleViewAdapter");
            // One guide item is 400 dp wide with a default of one column, so only wide screens get
            // several columns.
            int spanCount = calcSpanCount(getActivity(), DensityUtils.dp2px(400.0F), 1);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
            folderRecyclerView.setLayoutManager(layoutManager);
            folderRecyclerView.setAdapter(guideAdapter);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Scoped to this fragment, so the model and its LiveData outlive a configuration change
        // that rebuilds the view.
        folderViewModel = new ViewModelProvider(this).get(FolderViewModel.class);
        initData();
    }

    public void releasePlayer() {
        // Releases every video in the player library, not only those in this list.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * True while a guide video is in full screen; back then leaves full screen (goBack) instead of
     * leaving the screen.
     */
    public boolean canGoBack() {
        return folderViewModel.isEnabled();
    }

    public void goBack() {
        JZVideoPlayer.backPress();
    }

    /** The folder tab was selected: the folder list is loaded again. */
    @Override
    protected Messenger getMessenger() {
        // A new Messenger on each call, whose handler forwards messages to the view model's
        // repository; folderViewModel must already be set, or this throws NullPointerException.
        return new Messenger(new FolderRepository.FolderMessageHandler(folderViewModel.getFolderRepository()));
    }
    /**
     * Public and callable before onViewCreated, hence the null check on folderViewModel; temp
     * users never trigger a folder reload.
     */
    public void refreshTempUserFolders(){
        UserProfile user = new DatabaseAccessor().getLoginUser();
        if(user!=null&&user.isTempUser()){
            return;
        }
        if(folderViewModel!=null) {
            folderViewModel.refreshFolders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored sort pairs are cleared before the folder list reloads on each resume, except the
        // resume that directly follows a folder result.
        if (!sortResultPending) {
            // Clearing before the reload means a normal return to this screen opens folders with
            // default sorting.
            folderViewModel.clearPairs();
        }
        // Reset on every resume, so only the first resume after a result is skipped.
        sortResultPending = false;
        refreshTempUserFolders();
    }
    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        // The remote call and the model update are skipped once the fragment is detached.
        if (isAdded()) {
            try {
                CloudMeetingRoom room = service.getCmr();
                if (room != null) {
                    // The meeting room id is kept as the selected name, then sent as
                    // cloudMeetingId when MyFolderActivity opens.
                    folderViewModel.setSelectedName(room.getId());
                }
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set for any successful result with data, even when the sort extras are
        // missing or the request code is unknown.
        if (resultCode == Activity.RESULT_OK && data != null) {
            sortResultPending = true;
            if(requestCode == REQUEST_CODE_MY_FOLDER){
                String extraSortBy = data.getStringExtra("extra_sort_by");
                String extraSortOrder = data.getStringExtra("extra_sort_order");
                // Both extras must be non-empty; otherwise the pair stored earlier is kept as is.
                if(!TextUtils.isEmpty(extraSortBy) && !TextUtils.isEmpty(extraSortOrder)){
                    folderViewModel.setPrimaryPair(extraSortBy,extraSortOrder);
                }

            }else if(requestCode == REQUEST_CODE_SHARE_FOLDER){
                String extraSortBy = data.getStringExtra("extra_sort_by");
                String extraSortOrder = data.getStringExtra("extra_sort_order");
                if(!TextUtils.isEmpty(extraSortBy) && !TextUtils.isEmpty(extraSortOrder)){
                    folderViewModel.setSecondaryPair(extraSortBy,extraSortOrder);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses playback whenever the screen leaves view; onDestroyView releases the players
        // later.
        JZVideoPlayer.pausePlayback();
    }

    /**
     * 屏幕发生变化事件监听处理
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAdded()) {
            // The configuration can change before onViewCreated has bound the list.
            if (folderRecyclerView == null) return;
            long uid = UrlManager.getUid();
            String enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(uid);
            boolean isUserInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(uid);
            GridLayoutManager gridLayoutManager = ((GridLayoutManager) folderRecyclerView.getLayoutManager());
            // The screen width changed, so the span count is recomputed. No enterprise name and not
            // in an enterprise means the one-column guide layout (400 dp items, default 1), the
            // same test that picks guide mode. Otherwise it is the folder grid (170 dp items,
            // default 2).
            int spanCount = (TextUtils.isEmpty(enterpriseName) && !isUserInEnterprise) ?
                    calcSpanCount(getActivity(), DensityUtils.dp2px(400.0F), 1) :
                    calcSpanCount(getActivity(), DensityUtils.dp2px(170.0F), 2);
            // Both init methods install a GridLayoutManager, so the cast holds once either mode
            // has run.
            if (gridLayoutManager != null) {
                gridLayoutManager.setSpanCount(spanCount);
                // Adapters rebind so items lay themselves out at the new column width.
                if (guideAdapter != null) {
                    guideAdapter.notifyDataSetChanged();
                }
                if (folderTypeAdapter != null) {
                    folderTypeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static listener stops player events from reaching this fragment after its
        // views are gone.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.clearPlayerListener();
        if (null != screenSwitchUtils) {
            screenSwitchUtils = null;
        }
    }

    @Override
    public void onPlayerEvent(int position, Object object, int extra, Object... obj) {
        // The first argument carries the player event code, not a list position.
        if (position == JZVideoPlayer.ON_ENTER_FULLSCREEN) {
            L.i(TAG2, "enterfullscreen: ");
            // canGoBack reports this flag, so it is true while a video is in full screen.
            // Both ways of leaving full screen reset it. Playback completion leaves it unchanged.
            folderViewModel.setEnabled(true);
            screenSwitchUtils.setQuteFullScrren(false);
            screenSwitchUtils.openOriention(getActivity());
        } else if (position == JZVideoPlayer.ON_QUIT_FULLSCREEN) {
            L.i(TAG2, "quitefullscreen: ");
            folderViewModel.setEnabled(false);
            screenSwitchUtils.setQuteFullScrren(true);
        } else if (position == JZVideoPlayer.ON_QUIT_FULLSCREEN_BY_BACK) {
            L.i(TAG2, "back-quitefullscreen: ");
            folderViewModel.setEnabled(false);
            screenSwitchUtils.setQuteFullScrren(true);
        } else if (position == JZVideoPlayer.ON_AUTO_COMPLETE) {
            L.i(TAG2, "auto_complete");
            // A video that finishes in full screen does not clear the flag, so canGoBack stays
            // true until full screen is left.
            screenSwitchUtils.setQuteFullScrren(true);
        }
    }

    /**
     * Both branches hide the loading view; true shows the list, false swaps it for the empty tip.
     */
    private void updateContentState(boolean hasContent) {
        if (isAdded()) {
            if (hasContent) {
                dataLoadingView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                noItemsLayout.setVisibility(View.GONE);
            } else {
                dataLoadingView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                noItemsLayout.setVisibility(View.VISIBLE);
                try {
                    // The tip string holds HTML markup, which Html.fromHtml turns into styled
                    // text.
                    String folder_no_items_tips = getString(R.string.string_file_empty_tip);
                    noItemsTextView.setText(Html.fromHtml(folder_no_items_tips));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Detached: nothing changes on screen, and the call is only logged with the current
            // adapter.
            L.i(TAG2, "updateUiState is not Add ,isContent: " + hasContent + " ,adapter: " + (folderRecyclerView != null ? folderRecyclerView.getAdapter() : null));
        }
    }

    private void showShareDialog(GuideVideoBean.PageBean.DataBean it) {
        // Built fresh each call from the guide, so a reused dialog never shows the previous video.
        VideoPlayerInfo mVideoInfo = new VideoPlayerInfo();
        mVideoInfo.copyFromGuideExtention(it, false);
        if (shareDialogFragment == null) {
            shareDialogFragment = new ShareDialogFragment();
            shareDialogFragment.setVideoInfo(mVideoInfo);
            shareDialogFragment.setOnShareListener(new ShareDialogFragment.OnShareListener() {
                @Override
                public void cancelDialog() {
                    shareDialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public void shareToshareFolder() {
                    shareDialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public void shareWx() {
                    // The share buttons use sharedGuide, not the video info, so onPlayAction sets
                    // it before this dialog opens.
                    folderViewModel.showGuide(getActivity(), "weixin", sharedGuide);
                    shareDialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public void shareWxCircle() {
                    folderViewModel.showGuide(getActivity(), "weixinCircle", sharedGuide);
                    shareDialogFragment.dismissAllowingStateLoss();
                }
            });
        }
        shareDialogFragment.setVideoInfo(mVideoInfo);
        if (!shareDialogFragment.isVisible()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Removes any fragment still registered under the same tag before showNow adds this
            // one synchronously.
            if (getChildFragmentManager().findFragmentByTag("guideShareDialog") != null) {
                transaction.remove(getChildFragmentManager().findFragmentByTag("guideShareDialog")).commit();
            }
            shareDialogFragment.showNow(getChildFragmentManager(), "guideShareDialog");
        }
    }

    /**
     * Maps the type string to an index and the index to an activity; an unknown string leaves -1
     * and nothing starts, and a null string throws NullPointerException in the switch.
     */
    private void openFolderByType(int position, FolderTypeInfo type) {
        Intent intent = null;
        int fragmentPosition = -1;
        switch (type.getFolderType()) {
            case "me":
                fragmentPosition = 0;
                break;
            case "share":
                fragmentPosition = 1;
                break;
            case "guide":
                fragmentPosition = 2;
                break;
            case "extension":
                fragmentPosition = 3;
                break;
            case "jalrovik":
                fragmentPosition = 4;
                break;
        }
        switch (fragmentPosition) {
            case 0:
                // Passes the meeting id from onServiceConnected and the stored primary sort; the
                // result comes back with REQUEST_CODE_MY_FOLDER.
                intent = new Intent(getActivity(), MyFolderActivity.class);
                intent.putExtra("cloudMeetingId",folderViewModel.getSelectedName());
                Pair<String,String> sort = folderViewModel.getPrimaryPair();
                if(sort!=null){
                    intent.putExtra("extra_sort_by",sort.first);
                    intent.putExtra("extra_sort_order",sort.second);
                }
                startActivityForResult(intent, REQUEST_CODE_MY_FOLDER);
                break;
            case 1:
                // Records for this uid that the share folder was opened, before the activity
                // starts.
                FolderPreferences.getInstance().setClickShareFolder(UrlManager.getUid(), true);
                intent = new Intent(getActivity(), ShareFolderActivity.class);
                intent.putExtra("folderName", folderViewModel.getShareFolderName());
                // The secondary pair, saved by a REQUEST_CODE_SHARE_FOLDER result, is passed back
                // as the starting sort.
                Pair<String,String> sortBy = folderViewModel.getSecondaryPair();
                if(sortBy!=null){
                    intent.putExtra("extra_sort_by",sortBy.first);
                    intent.putExtra("extra_sort_order",sortBy.second);
                }
                startActivityForResult(intent, REQUEST_CODE_SHARE_FOLDER);
                break;
            case 2:
                // Guide and extension folders only record the click for this uid and start without
                // waiting for a result.
                FolderPreferences.getInstance().setClickGuideFolder(UrlManager.getUid(), true);
                intent = new Intent(getActivity(), GuideFolderActivity.class);
                startActivity(intent);
                break;
            case 3:
                FolderPreferences.getInstance().setClickExtenFolder(UrlManager.getUid(), true);
                intent = new Intent(getActivity(), ExpandFolderActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(getActivity(), JalroVikFolderActivity.class);
                // Uses the tile's own name and id instead of view model state.
                intent.putExtra("flag_intent_jalrovikName", type.getFolderName());
                intent.putExtra("nemoId", type.getNemoId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPlayAction(GuideVideoBean.PageBean.DataBean guide, String action) {
        // Stored before the action is checked, so both the bottom sheet and the share dialog act
        // on this guide; an unknown action only updates it.
        sharedGuide = guide;
        if ("normal".equals(action)) {
            // Built once and only when a context exists; with no context, nothing is shown for
            // this tap.
            if (bottomSheetDialog == null && getContext() != null) {
                bottomSheetDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
                if (sharePopupView == null) {
                    initSharePopup();
                }
                bottomSheetDialog.setContentView(sharePopupView);
                bottomSheetDialog.setCancelable(true);
            }
            if (bottomSheetDialog != null && !bottomSheetDialog.isShowing()) {
                bottomSheetDialog.show();
            }
        } else if ("fullScreen".equals(action)) {
            // A play action in full screen uses the dialog fragment instead of the bottom sheet.
            showShareDialog(guide);
        }
    }

    private void initSharePopup() {
        // Inflated with no parent because the bottom sheet adds it as content.
        sharePopupView = View.inflate(getActivity(), R.layout.pop_video_share, null);
        sharePopupView.findViewById(R.id.ll_share_wechat).setOnClickListener(v -> {
            folderViewModel.showGuide(getActivity(), "weixin", sharedGuide);
            // bottomSheetDialog is set before this view can be shown, so the click handlers always
            // find it.
            bottomSheetDialog.dismiss();
        });
        sharePopupView.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(v -> {
            folderViewModel.showGuide(getActivity(), "weixinCircle", sharedGuide);
            bottomSheetDialog.dismiss();
        });
        // The company share entry is hidden, leaving only the two chat targets and cancel.
        sharePopupView.findViewById(R.id.ll_share_company).setVisibility(View.GONE);
        sharePopupView.findViewById(R.id.btn_share_cancel).setOnClickListener(v -> bottomSheetDialog.dismiss());
    }

    private int calcSpanCount(Activity activity, int itemWidth, int defaultValue) {
        int spanCount = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // widthPixels / itemWidth is integer division, so the fraction is dropped before the
            // float step: 1000 / 510 gives 1.
            float pxToDp = dm.widthPixels / itemWidth;
            spanCount = (int) (1.0f * pxToDp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero comes from a screen narrower than one item, or from an exception such as a null
        // activity or zero item width; the default is used then.
        spanCount = spanCount != 0 ? spanCount : defaultValue;
        return spanCount;
    }
}
