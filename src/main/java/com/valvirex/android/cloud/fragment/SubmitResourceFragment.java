/*
 * Shows the submission form for one cloud resource inside CloudResourceContentActivity. Once the
 * activity is created, it fetches the resource's report administrators and stores them in the
 * activity-scoped ResourceDetailViewModel. It then fills the form from the activity's edit bean,
 * or, if none is held, from a freshly fetched detail that it also saves back on the activity. The
 * view model's selectAdmin value decides whether the chosen administrator's card or the add icon
 * is visible. pageStatus follows each request: 17 while loading, 19 on data and 20 on error.
 */
package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.bean.SubmitTarget;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.databinding.FragmentSubmitResourceBinding;
import com.valvirex.android.utils.config.ClientConfig;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 详情提交页面
 */
public class SubmitResourceFragment extends ServiceBoundFragment {

    /**
     * Set only when the host is a CloudResourceContentActivity, otherwise left null; most other
     * methods cast getActivity() directly instead.
     */
    private CloudResourceContentActivity hostActivity;
    /**
     * Public so the bound layout, which receives this fragment in onCreateView, can read it;
     * starts at 19.
     */
    public ObservableField<Integer> pageStatus = new ObservableField<>(19);
    private FragmentSubmitResourceBinding detailBinding;

    private InputMethodManager inputMethodManager;
    private ResourceDetailViewModel viewModel;
    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    private Disposable editDisposable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof CloudResourceContentActivity) {
            this.hostActivity = (CloudResourceContentActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        detailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_submit_resource, container, false);
        detailBinding.setFragment(this);
        return detailBinding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
        // Scoped to the host activity rather than this fragment, so the admin list and selected
        // admin are kept for as long as the activity lives.
        viewModel = new ViewModelProvider(getActivity()).get(ResourceDetailViewModel.class);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the request chain; the observer below only reacts to selectAdmin changes and does
        // not depend on the requests.
        loadResourceDetail();
        if (viewModel != null) {
            // The observer uses the fragment's view lifecycle as its owner. A non-null selection shows the admin
            // layout and hides the add icon, and null reverses that.
            viewModel.selectAdmin.observe(getViewLifecycleOwner(), new Observer<SubmitTarget>() {
                @Override
                public void onChanged(SubmitTarget selectAdmin) {
                    if (selectAdmin != null) {
                        detailBinding.addAdminIcon.setVisibility(View.GONE);
                        detailBinding.submitAdminLayout.setVisibility(View.VISIBLE);
                        detailBinding.submitDepartText.setText(selectAdmin.getDepartName());
                        detailBinding.adminNameText.setText(selectAdmin.getUserName());
                        RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.ic_contact_big)
                            .error(R.drawable.ic_contact_big);
                        nemoAvatarLoader.unbindView(detailBinding.userAvatar);
                        imageLoader.load(hostActivity, detailBinding.userAvatar, selectAdmin.getProfilePicture(), requestOptions);
                    } else {
                        detailBinding.addAdminIcon.setVisibility(View.VISIBLE);
                        detailBinding.submitAdminLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Returns early when the activity holds no resource id; getAdminList repeats the same check.
     */
    private void loadResourceDetail() {
        String resourceId = ((CloudResourceContentActivity) getActivity()).getResourceId();
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        getAdminList();
    }

    private void getAdminList() {
        String resourceId = ((CloudResourceContentActivity) getActivity()).getResourceId();
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        // The admin list is loaded first because both click handlers set in
        // initView(CreateResourceBean) open the dialog only when that list is non-empty. A success
        // with null data leaves pageStatus at 17 and the form unfilled.
        viewModel.getReportAdmin(resourceId).observe(this, listResource -> {
            if (listResource.status == ApiStatus.LOADING) {
                pageStatus.set(17);
            }
            if (listResource.status == ApiStatus.SUCCESS) {
                if (listResource.data != null) {
                    pageStatus.set(19);
                    viewModel.setReportAdminList(listResource.data);
                    // An edit bean already held by the activity is reused, so the detail request
                    // runs only when none is cached.
                    CreateResourceBean editBean = ((CloudResourceContentActivity) getActivity()).getEditBean();
                    if (editBean != null) {
                        initView(editBean);
                    } else {
                        getResourceDetail(resourceId);
                    }
                }
            }

            if (listResource.status == ApiStatus.ERROR) {
                // An UnknownHostException message becomes the connection-failure text; any other
                // message is shown as sent.
                pageStatus.set(20);
                if ("UnknownHostException".equals(listResource.message)) {
                    ToastHelper.showToast(getActivity(),
                        getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(),
                        listResource.message, Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void getResourceDetail(String resourceId) {
        viewModel.getCloudResourceDetail(resourceId).observe(this, resourceItemResource -> {
            if (resourceItemResource.status == ApiStatus.LOADING) {
                pageStatus.set(17);
            }
            if (resourceItemResource.status == ApiStatus.SUCCESS) {
                if (resourceItemResource.data != null) {
                    pageStatus.set(19);
                    ((CloudResourceContentActivity) getActivity()).setEditBean(resourceItemResource.data);
                    initView(resourceItemResource.data);
                }
            }

            if (resourceItemResource.status == ApiStatus.ERROR) {
                pageStatus.set(20);
                if ("UnknownHostException".equals(resourceItemResource.message)) {
                    ToastHelper.showToast(getActivity(),
                        getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(),
                        resourceItemResource.message, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Fills the form from the bean and sets up the admin click targets; this is separate from the
     * initView(View) override, which only calls super.
     */
    private void initView(CreateResourceBean bean) {
        RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.ic_cloud_resource)
            .error(R.drawable.ic_cloud_resource);
        detailBinding.headImage.setOval(true);
        // The avatar loader is unbound from this view before imageLoader loads the resource icon
        // into it.
        nemoAvatarLoader.unbindView(detailBinding.headImage);
        imageLoader.load(getContext(), detailBinding.headImage, bean.getIcon(), requestOptions);
        detailBinding.resourceNameText.setText(bean.getResourceName());
        // When ClientConfig hides contacts, a short toast shows and the dialog never opens; with a
        // missing or empty admin list, the tap does nothing.
        detailBinding.addAdminIcon.setOnClickListener(v -> {
            if (!ClientConfig.getShowContact()) {
                ToastHelper.showShortToast(hostActivity, R.string.str_cloud_contact_unavailable);
                return;
            }
            if (viewModel.getReportAdminList() != null && viewModel.getReportAdminList().size() > 0) {
                ((CloudResourceContentActivity) getActivity()).showAdminDialog();
            }
        });
        // Tapping the selected administrator's card reopens the dialog; unlike the add icon, this
        // target has no ClientConfig check.
        detailBinding.submitAdminLayout.setOnClickListener(v -> {
            if (viewModel.getReportAdminList() != null && viewModel.getReportAdminList().size() > 0) {
                ((CloudResourceContentActivity) getActivity()).showAdminDialog();
            }
        });

        String reasonStr = bean.getReportReason();
        String descriptionStr = bean.getReportContent();
        String recommendStr = bean.getRecommendDistributorRange();

        // Each field is written only when its value is not blank, so blank values leave the
        // existing text. Report reason goes to descriptionEdit, report content to hintEdit and the
        // recommended distributor range to suggestionEdit.
        if (StringUtil.isNotBlank(reasonStr)) {
            detailBinding.descriptionEdit.setText(reasonStr);
        }
        if (StringUtil.isNotBlank(descriptionStr)) {
            detailBinding.hintEdit.setText(descriptionStr);
        }

        if (StringUtil.isNotBlank(recommendStr)) {
            detailBinding.suggestionEdit.setText(recommendStr);
        }
    }

    /**
     * Same host check as the Context overload.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (getActivity() instanceof CloudResourceContentActivity) {
            this.hostActivity = (CloudResourceContentActivity) getActivity();
        }
    }

    /**
     * No presenter, MVP view or base view model is supplied here; data comes from
     * ResourceDetailViewModel instead.
     */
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
}
