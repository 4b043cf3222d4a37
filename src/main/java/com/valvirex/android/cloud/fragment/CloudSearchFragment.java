/*
 * Provides a search screen over cloud resources. A keyboard search action, throttled through an
 * RxJava stream, resets the list and hands a non-empty key with page 1 to CloudSearchViewModel,
 * and LiveData observers registered in onActivityCreated render the results, appending later pages
 * on pull-to-load. Tapping a row opens either a web page or a detail activity by view type, while
 * an item's detail button opens a bottom sheet whose rename and delete actions work on the chosen
 * item, resultItem. Rename and delete outcomes update resourceList in place and push it back into
 * the adapter, while pageStatus tracks loading, empty and error states.
 */
package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.adapter.CloudResourceAdapter;
import com.valvirex.android.cloud.adapter.ItemDetailClickedListener;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.viewmodel.CloudSearchViewModel;
import com.valvirex.android.databinding.FragmentCloudSearchBinding;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CloudSearchFragment extends ServiceBoundFragment implements View.OnClickListener, XListView.XListViewListener {

    public static final String TAG = CloudSearchFragment.class.getSimpleName();
    /**
     * Public and observable so the data binding, which is given this fragment in onCreateView, can
     * follow it. It starts at 19, the same value the code sets on success or reset, and is also
     * set to 17 while loading, 18 for a failed or empty first page and 20 for a failed rename or
     * delete.
     */
    public ObservableField<Integer> pageStatus = new ObservableField<>(19);
    /**
     * Set in both onAttach overloads, which run before onCreate, where it is already needed to get
     * the input method service.
     */
    private Activity hostActivity;
    private CloudResourceAdapter cloudAdapter;

    private CloudSearchViewModel searchViewModel;

    private InputMethodManager inputMethodManager;
    private String mSearchKey;
    private FragmentCloudSearchBinding searchBinding;
    private Disposable searchDisposable;
    private int scrollState;
    private int firstVisibleItems;
    private int visibleItemCounts;
    private BottomSheetDialog bottomEditSheetDialog;
    /**
     * Rows shown by the adapter: null after a reset, replaced by the first page's data, grown by
     * later pages and pruned after a delete. Item clicks index it with the adapter position minus
     * the header.
     */
    private List<CloudResourceItem> resourceList;
    /**
     * The item whose detail sheet was last opened; the rename and delete flows read its id and
     * name after the sheet closes.
     */
    private CloudResourceItem resultItem;
    private InputDialogFragment nameDialog;
    private NemoAvatarLoader nemoAvatarLoader;
    private ImageLoader imageLoader;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list view has a header, so adapter positions are shifted by one
            switch (cloudAdapter.getItemViewType(position - 1)) {
                // View type 2 opens the row's link URL in the web activity, and type 1 opens the
                // detail activity with the row's id and link type; any other type does nothing.
                case 2:
                    startWebResource(resourceList.get(position - 1).getLinkUrl());
                    break;
                case 1:
                    startDetailContentActivity(resourceList.get(position - 1).getId(), resourceList.get(position - 1).getLinkType());
                    break;
            }

        }
    };

    private ItemDetailClickedListener detailClickedListener = new ItemDetailClickedListener() {
        @Override
        public void onClicked(CloudResourceItem item) {
            // A null item is ignored, so no sheet opens without a resultItem to act on.
            if(item == null) {
                return;
            }
            resultItem = item;
            initBottomInviteDialog();
        }
    };

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment's ViewModelStore, so the same instance serves the search, rename
        // and delete flows for the fragment's whole life.
        searchViewModel = new ViewModelProvider(this, 
                new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance()))
                .get(CloudSearchViewModel.class);

        inputMethodManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        searchBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_cloud_search, container, false);
        // Hands this fragment to the layout so its bindings can read pageStatus.
        searchBinding.setFragment(this);
        return searchBinding.getRoot();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the search and delete observers, both bound to this fragment's lifecycle.
        queryCloudResourceBySearchKey();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        searchBinding.cancelText.setOnClickListener(this);
        searchBinding.searchIcon.setOnClickListener(this);

        cloudAdapter = new CloudResourceAdapter(hostActivity);
        cloudAdapter.setListener(detailClickedListener);
        searchBinding.listView.setAdapter(cloudAdapter);
        searchBinding.listView.setDividerHeight(0);
        searchBinding.listView.setOnItemClickListener(itemClickListener);
        // Pull-to-load starts off and is switched on only after a first page suggests more
        // results; pull-to-refresh stays off, which is why onRefresh is empty.
        searchBinding.listView.setPullLoadEnable(false);
        searchBinding.listView.setPullRefreshEnable(false);
        searchBinding.listView.setXListViewListener(this);

        // Wraps the search field's keyboard action as a stream: each action hides the keyboard and
        // emits the current text, and throttleFirst lets only the first action in any 1000 ms
        // window through, so a quick double submit runs once.
        searchDisposable = Observable
                .create((ObservableOnSubscribe<String>) emitter ->
                        searchBinding.searchInput.setOnEditorActionListener((v, actionId, event) -> {
                            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            emitter.onNext(searchBinding.searchInput.getText().toString());
                            return true;
                        }))
                .throttleFirst(1000, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.rxjava3.functions.Consumer<String>) mSearchKey -> {

                        // Every accepted submit clears the list first; only a non-empty key is
                        // stored and sent to the view model with page 1, so an empty submit leaves
                        // an empty screen and nothing is sent.
                        resetSearchCondition();
                        if (!TextUtils.isEmpty(mSearchKey)) {
                            // The lambda parameter has the same name as the field, so this. is
                            // needed to store it.
                            this.mSearchKey = mSearchKey;
                            searchViewModel.setSearchKey(mSearchKey);
                            searchViewModel.setPage(1);
                        }

                });
    }

    /**
     * 取消bottomSheetDialog
     */
    private void cancelDetailBottomDialog() {
        // Dismisses only a sheet that is showing, and drops the reference so the next detail tap
        // builds a fresh one.
        if (bottomEditSheetDialog != null && bottomEditSheetDialog.isShowing()) {
            bottomEditSheetDialog.dismiss();
            bottomEditSheetDialog = null;
        }
    }


    /**
     * 更改名称
     */
    private void changeResource(CreateResourceBean resourceBean) {
        // The target and its old name are captured before the caller writes the new name into
        // resultItem, so an error can roll back exactly that item even if resultItem points
        // elsewhere by then. Example: renaming A to B captures A, and on ERROR the item's name
        // becomes A again.
        CloudResourceItem renamedItem = resultItem;
        String previousName = resultItem.getResourceName();
        searchViewModel.changeResource(resourceBean).observe(this,resource -> {
                    if(resource.status == ApiStatus.LOADING){
                        pageStatus.set(17);
                    }
                    if(resource.status == ApiStatus.SUCCESS) {
                        pageStatus.set(19);
                        // resultItem already carries the new name, set in the rename dialog when
                        // the request is made. On success that name is copied to every list entry with the
                        // same id.
                        for (CloudResourceItem resourceItem : resourceList) {
                            if(resultItem.getId().equals(resourceItem.getId())) {
                                resourceItem.setResourceName(resultItem.getResourceName());

                            }

                        }
                        cloudAdapter.updateListView(resourceList);
                    }
                    if(resource.status == ApiStatus.ERROR) {
                        pageStatus.set(20);
                        renamedItem.setResourceName(previousName);
                        // A message equal to UnknownHostException is shown as the localized
                        // connection-failure text; any other message is toasted as is.
                        if ("UnknownHostException".equals(resource.message)) {
                            ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), 1);
                        } else {
                            ToastHelper.showToast(getActivity(), resource.message, 1);
                        }
                    }
                }

        );
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() returns the host that is being attached.
        hostActivity = getActivity();
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                inputMethodManager.hideSoftInputFromWindow(searchBinding.searchInput.getWindowToken(), 0);
                // Finishes the host activity 50 ms after asking for the keyboard to hide, posted
                // on the main-thread executor.
                AppExecutors.getInstance().getMainThreadExecutor().postDelayed(() ->
                        hostActivity.finish(), 50);
                break;

            case R.id.clear_search_text:
                // Clearing the text also resets the list and disables pull-to-load, but sends no
                // new search.
                searchBinding.searchInput.setText("");
                resetSearchCondition();
                break;
            default:
                break;

        }
    }

    private void initBottomInviteDialog() {
        L.i(CloudSearchFragment.TAG, "item " + resultItem.getId());
        // The reference is cleared first, so a new sheet is built on every call rather than an
        // earlier one being reused.
        bottomEditSheetDialog = null;
        if (bottomEditSheetDialog == null) {
            bottomEditSheetDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
            bottomEditSheetDialog.setCanceledOnTouchOutside(true);

            // The sheet shows resultItem's name, its creation time after a label, and its icon
            // drawn as an oval with the cloud-resource drawable as placeholder and error image.
            View contentView = View.inflate(getContext(), R.layout.dialog_edit_resource, null);
            bottomEditSheetDialog.setContentView(contentView);
            ((TextView) contentView.findViewById(R.id.tv_resource_name)).setText(resultItem.getResourceName());
            ((TextView) contentView.findViewById(R.id.tv_create_time)).setText(getString(R.string.str_create_time) + " " +resultItem.getCreateTime());
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_cloud_resource)
                    .error(R.drawable.ic_cloud_resource);

            //图片
            RoundedImageView avatarView = contentView.findViewById(R.id.head_img);
            avatarView.setOval(true);
            nemoAvatarLoader.unbindView(avatarView);
            imageLoader.load(getContext(), avatarView, resultItem.getIcon(), requestOptions);


            // Each action closes the sheet before opening its dialog, and cancel only closes it.
            contentView.findViewById(R.id.tv_rename).setOnClickListener(v -> {
                cancelDetailBottomDialog();
                showInputDisplayNameDialog();

            });
            // Items with report status 4 get no delete entry; all others can be deleted.
            if(resultItem.getReportStatus() == 4) {
                contentView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            } else {
                contentView.findViewById(R.id.tv_delete).setOnClickListener(v -> {
                    cancelDetailBottomDialog();
                    showDeleteDialog();

                });
            }

            contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancelDetailBottomDialog());
        }

        bottomEditSheetDialog.show();

    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the current one; its rows reach the later-page branch of the
        // search observer, which appends them.
        searchViewModel.setPage(searchViewModel.currentPage() + 1);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume puts focus on the search field and asks for the keyboard.
        searchBinding.searchInput.requestFocus();
        inputMethodManager.showSoftInput(searchBinding.searchInput, 0);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the submit stream from reaching its subscriber once the fragment is
        // destroyed.
        searchDisposable.dispose();
    }

    private void queryCloudResourceBySearchKey() {
        // Page-1 results replace the list and later pages are appended. Loading and error change
        // the page status only on page 1, while an error on a later page just ends the load-more
        // state through stopLoadMore.
        searchViewModel.searchResourceByKey().observe(this,resource -> {
                    if(resource.status == ApiStatus.LOADING && searchViewModel.currentPage() == 1) {
                        pageStatus.set(17);
                    }
                    if(resource.status == ApiStatus.ERROR) {
                        if (searchViewModel.currentPage() == 1) {
                            pageStatus.set(18);
                        } else {
                            searchBinding.listView.stopLoadMore();
                        }
                    }
                    if(resource.status == ApiStatus.SUCCESS) {
                        PageResult pageResult = resource.pageResult;
                        // A SUCCESS with null data is treated like an empty first page, whatever
                        // page was asked for.
                        if (resource.data == null) {
                            pageStatus.set(18);
                            return;
                        }
                        L.i(TAG, "queryContactDataBySearchKey count: " + resource.data.size() + " page: "+ searchViewModel.currentPage());
                        if(pageResult != null) {
                            L.i(TAG, "pageResult: " + pageResult);

                        }
                        if (searchViewModel.currentPage() == 1) {
                            //第一页如果没有结果， 需要页面上生成没有结果界面
                            if (resource.data.size() == 0) {
                                pageStatus.set(18);
                            } else {
                                // The list becomes the very list object delivered by the view
                                // model, so later pages are added to it in place.
                                resourceList =null;
                                resourceList = resource.data;
                                cloudAdapter.updateListView(resourceList);
                                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                                    pageStatus.set(19);
                                    // && binds before ||, so more pages are offered when pageIndex
                                    // < totalPage, or when exactly 100 rows came back even without
                                    // page info. Example: index 1 of 3 enables it, 37 rows without
                                    // pageResult disables it, and 100 rows without pageResult
                                    // enables it.
                                    if (pageResult !=null && pageResult.getPageIndex() < pageResult.getTotalPage()
                                            || resource.data.size() == 100){
                                        searchBinding.listView.setPullLoadEnable(true);
                                    }else {
                                        searchBinding.listView.setPullLoadEnable(false);
                                    }
                                });
                            }
                        } else {
                            // An empty later page ends pull-to-load; stopLoadMore runs in both
                            // branches so the list leaves its loading state.
                            if (resource.data.size() == 0) {
                                searchBinding.listView.setPullLoadEnable(false);
                            } else {
                                resourceList.addAll(resource.data);
                                cloudAdapter.updateListView(resourceList);
                            }
                            searchBinding.listView.stopLoadMore();
                        }
                    }
                }
        );
        searchViewModel.deleteResource().observe(this,resource -> {
                    if(resource.status == ApiStatus.LOADING) {
                        pageStatus.set(17);
                    }
                    if(resource.status == ApiStatus.SUCCESS) {
                        pageStatus.set(19);
                        // There is nothing to prune if no list is loaded, for instance after a
                        // reset.
                        if (resourceList == null) {
                            return;
                        }
                        // Removal goes through the iterator, which avoids a
                        // ConcurrentModificationException while looping, and drops every row with
                        // resultItem's id, not just the first.
                        for (Iterator<CloudResourceItem> iter = resourceList.iterator(); iter.hasNext(); ) {
                            CloudResourceItem item = iter.next();
                            if(resultItem.getId().equals(item.getId())) {
                                iter.remove();
                            }

                        }
                        cloudAdapter.updateListView(resourceList);
                    }
                    if(resource.status == ApiStatus.ERROR) {
                        pageStatus.set(20);
                        // Same error mapping as for rename: UnknownHostException becomes the
                        // localized connection text.
                        if ("UnknownHostException".equals(resource.message)) {
                            ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), 1);
                        } else {
                            ToastHelper.showToast(getActivity(), resource.message, 1);
                        }
                    }
                }

        );
    }

    /**
     * 搜索后重置条件
     */
    private void resetSearchCondition() {
        // Clears the rows, sets the status back to 19 and turns pull-to-load off; mSearchKey and
        // the view model's key are left unchanged.
        resourceList =null;
        cloudAdapter.updateListView(resourceList);
        pageStatus.set(19);
        searchBinding.listView.setPullLoadEnable(false);
    }


    private void showDeleteDialog(){
        // Confirming sends resultItem's id to setDeleteLiveData, and the outcome arrives in the
        // delete observer registered in queryCloudResourceBySearchKey. Cancelling does nothing.
        DoubleButtonDialog2.showDialog(getActivity().getSupportFragmentManager(),getString(R.string.str_detail_delete),
                getString(R.string.str_detail_desc),
                getString(R.string.str_detail_delete),
                getString(R.string.button_text_cancel),
                new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        searchViewModel.setDeleteLiveData(resultItem.getId());
                        L.i(CloudSearchFragment.TAG, "item " + resultItem.getId());
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                },"str_delete_cloud",forbidScreenShot());

    }

    private void showInputDisplayNameDialog() {
        String name = resultItem.getResourceName();
        InputDialogFragment.InputDialogBuilder inputDialogBuilder = new InputDialogFragment.InputDialogBuilder();
        // Prefilled with the current name, text-only, emoji filtered, limited to 40 characters and
        // to the characters meetingPreference allows.
        inputDialogBuilder.setInputText(name)
                .setTitle(getString(R.string.str_detail_rename))
                .setInputHint(getString(R.string.str_create_link_name_hint))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setSupportCharacters(meetingPreference.getDisplayNameSupportCharacters())
                .setFilterEmoji(true)
                .setMaxLength(40)
                .setForbidScreenShot(forbidScreenShot());
        nameDialog = inputDialogBuilder.build();
        nameDialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String inputText) {
                // Input over 64 characters is rejected first, then empty input; each shows a toast
                // and sends nothing.
                if (inputText.length() > 64) {
                    ToastHelper.showToast(CloudSearchFragment.this.getContext(), R.string.limit_file_name_tip, 0);
                    return;
                }
                if (TextUtils.isEmpty(inputText)) {
                    ToastHelper.showShortToast(CloudSearchFragment.this.getContext(), R.string.string_name_not_empty);
                    return;
                }
                // An unchanged name sends no request. A changed one is written to resultItem
                // once the request is made.
                if(!inputText.equals(resultItem.getResourceName())) {
                    CreateResourceBean resourceBean = new CreateResourceBean();
                    resourceBean.setId(resultItem.getId());
                    resourceBean.setResourceName(inputText);
                    changeResource(resourceBean);
                    resultItem.setResourceName(inputText);
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });

        // Back presses and outside taps do not close the dialog.
        nameDialog.setCancelable(false);
        FragmentTransaction transactionFragment = getActivity().getSupportFragmentManager().beginTransaction();
        transactionFragment.add(nameDialog, "ChangeName");
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost that this add may be lost on restore.
        transactionFragment.commitAllowingStateLoss();
    }


    private void  startDetailContentActivity(String resourceId, int linkType) {
        // Opens the detail screen with the row's id and link type, dealType and fromType both set
        // to 2, and the operation log shown.
        Intent intent = new Intent(getActivity(), CloudResourceContentActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("linkType",linkType);
        intent.putExtra("dealType", 2);
        intent.putExtra("showOperateLog", true);
        intent.putExtra("fromType", 2);
        startActivity(intent);
    }

    private void startWebResource(String url) {
        Intent intent  = new Intent(getActivity(), WebBusinessActivity.class);
        // The link goes in the web_business_url extra.
        intent.putExtra("web_business_url", url);
        L.i("ScanQR onScanResult:LIVE_SIGN_URL: url" + url);
        startActivity(intent);
    }



}
