/*
 * Shows an existing cloud link resource in a form, lets the user change its descriptive fields and
 * sends the edited bean through the activity-scoped ResourceDetailViewModel. onViewStateRestored
 * decides where the bean comes from: when the activity reports fromType 6, it loads the bean by
 * id; otherwise it takes the bean the activity already holds. In both cases initView fills the
 * form and wires the buttons. commitResource validates the form and writes the fields back into
 * that bean, then either hands off to the activity when the resource has a positive report status
 * or calls editResource. editResource observes changeResource and, depending on dealType, goes
 * back or opens the link.
 */
package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.databinding.FragmentEditCloudLinkBinding;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.extension.ApiStatus;

public class EditCloudResourceFragment extends ServiceBoundFragment {

  private FragmentEditCloudLinkBinding editBinding;

  private ResourceDetailViewModel viewModel;

  /**
   * Set to 17 while loading, 19 on success and 20 on error by each observer in this class.
   */
  public ObservableField<Integer> pageStatus = new ObservableField<>(19);

  /**
   * initView replaces it with the activity's getEditBean result, and commitResource writes the
   * validated form values into it.
   */
  private CreateResourceBean editBean;

  /**
   * 1 after save and 2 after submit; the editResource observer reads it to choose between going
   * back and opening the link.
   */
  private int dealType = 1;

  private Activity hostActivity;

  /**
   * Set once commitResource hands off to the activity's submit flow; on a later view-state restore
   * it stops the bean from being fetched again by id.
   */
  private boolean isBack = false;

  //编辑上报
  private void commitResource() {
    String name = editBinding.nameInput.getText().trim();
    editBean.getLinkType();
    // The URL comes from the bean, not from urlInput, so text typed into the URL field is not
    // submitted, and no isURL check is applied here.
    String linkUrl = editBean.getLinkUrl().trim();
    String company = editBinding.companyInput.getText().trim();
    String director = editBinding.directorInput.getText().trim();
    String phone = editBinding.phoneInput.getText().trim();
    String remark = editBinding.remarkInput.getText().trim();

    // Uses the same order and limits as the create form, minus the URL format check; the first
    // failing check toasts and returns before any setter runs, so a rejected attempt leaves
    // editBean unchanged.
    if (TextUtils.isEmpty(name)) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_link_name_hint),
          Toast.LENGTH_SHORT);
      return;
    }

    if (TextUtils.isEmpty(linkUrl)) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_link_url_hint),
          Toast.LENGTH_SHORT);
      return;
    }

    if (name.length() > 64) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_name),
          Toast.LENGTH_SHORT);
      return;
    }

    if (linkUrl.length() > 256) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_link),
          Toast.LENGTH_SHORT);
      return;
    }

    if (company.length() > 128) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_company),
          Toast.LENGTH_SHORT);
      return;
    }

    if (director.length() > 32) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_owner),
          Toast.LENGTH_SHORT);
      return;
    }

    if (phone.length() > 20) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_phone),
          Toast.LENGTH_SHORT);
      return;
    }

    if (remark.length() > 200) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_remark),
          Toast.LENGTH_SHORT);
      return;
    }

    editBean.setResourceName(name);
    editBean.setLinkUrl(linkUrl);
    editBean.setAffiliatedUnit(company);
    editBean.setDirector(director);
    editBean.setMobilePhone(phone);
    editBean.setRemark(remark);

    // A bean with reportStatus above 0 is not saved here; the activity's transToSubmitAfterEdit
    // takes it over, and isBack records the hand-off. Only reportStatus 0 or below reaches
    // editResource.
    if (editBean.getReportStatus() > 0) {
      ((CloudResourceContentActivity) getActivity()).transToSubmitAfterEdit();
      isBack = true;
      return;
    }
    editResource(editBean);
  }

  private void editResource(CreateResourceBean bean) {
    viewModel.changeResource(bean).observe(this, resource -> {
      if (resource.status == ApiStatus.LOADING) {
        pageStatus.set(17);
      }
      if (resource.status == ApiStatus.SUCCESS) {
        pageStatus.set(19);
        // A SUCCESS status alone is not enough: the payload, cast to CloudBaseResult, must report
        // isSuccess; otherwise its message is shown, while pageStatus has already become 19.
        if (((CloudBaseResult) resource.data).isSuccess()) {
          ((CloudResourceContentActivity) getActivity()).notifyRefresh();
          // dealType 1 (save) returns to the previous screen through onBackPressed; 2 (submit)
          // opens the link.
          if (dealType == 1) {
            ToastHelper.showToast(getActivity(), getString(R.string.save_success),
                Toast.LENGTH_SHORT);
            hostActivity.onBackPressed();
          } else {
            ToastHelper.showToast(getActivity(), getString(R.string.save_success),
                Toast.LENGTH_SHORT);
            if (editBean == null) {
              return;
            }
            if (editBean.getLinkUrl().startsWith("rtsp") || editBean.getLinkUrl()
                .startsWith("rtmp")) {
              viewModel.setPlayLiveData(editBean);
              viewModel.setFragmentLiveData(4);
              viewModel.setFromLiveData(2);
            } else {
              ((CloudResourceContentActivity) getActivity()).startWebResource(editBean.getLinkUrl());
            }
          }
        } else {
          ToastHelper.showToast(getActivity(), ((CloudBaseResult) resource.data).getMessage(),
              Toast.LENGTH_LONG);
        }
      }
      if (resource.status == ApiStatus.ERROR) {
        pageStatus.set(20);
        if ("UnknownHostException".equals(resource.message)) {
          ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception),
              Toast.LENGTH_LONG);
        } else {
          ToastHelper.showToast(getActivity(), resource.message, Toast.LENGTH_LONG);
        }
      }
    });
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    hostActivity = (Activity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = new ViewModelProvider(getActivity()).get(ResourceDetailViewModel.class);
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    editBinding =
        DataBindingUtil
            .inflate(inflater, R.layout.fragment_edit_cloud_link, container, false);

    editBinding.setFragment(this);

    return editBinding.getRoot();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Runs on every view-state restore. fromType 6 without a prior hand-off fetches the bean by
    // id, and an empty id returns without filling the form or wiring the buttons. Any other case
    // uses the activity's bean directly.
    if (((CloudResourceContentActivity) getActivity()).getFromType() == 6
        && !isBack) {
      String id = ((CloudResourceContentActivity) getActivity()).getResourceId();
      if (TextUtils.isEmpty(id)) {
        return;
      }
      viewModel.getCloudResourceDetail(id).observe(this, resource -> {
        if (resource.status == ApiStatus.LOADING) {
          pageStatus.set(17);
        }
        if (resource.status == ApiStatus.SUCCESS && resource.data != null) {
          pageStatus.set(19);
          // Stored both here and in the activity, because initView rereads the bean from the
          // activity's getEditBean.
          editBean = resource.data;
          ((CloudResourceContentActivity) getActivity()).setEditBean(
              resource.data);
          initView();
        }
        if (resource.status == ApiStatus.ERROR) {
          pageStatus.set(20);
          if ("UnknownHostException".equals(resource.message)) {
            ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception),
                Toast.LENGTH_LONG);
          } else {
            ToastHelper.showToast(getActivity(), resource.message, Toast.LENGTH_LONG);
          }
        }
      });
    } else {
      initView();
    }
  }

  private void initView() {
    // Reads the bean from the activity, so one must already be set there; a null bean throws on
    // the first getter below.
    editBean = ((CloudResourceContentActivity) getActivity()).getEditBean();
    editBinding.nameInput.setText(editBean.getResourceName());
    editBinding.urlInput.setText(editBean.getLinkUrl());
    editBinding.companyInput.setText(editBean.getAffiliatedUnit());
    editBinding.directorInput.setText(editBean.getDirector());
    editBinding.phoneInput.setText(editBean.getMobilePhone());
    editBinding.remarkInput.setText(editBean.getRemark());

    editBinding.saveButton.setOnClickListener(v -> {
      dealType = 1;
      commitResource();
    });

    // The submit button gets a listener here only for reportStatus 0; otherwise it is given the
    // disabled background and no listener is attached.
    if (editBean.getReportStatus() == 0) {
      editBinding.submitButton.setOnClickListener(v -> {
        dealType = 2;
        commitResource();
      });
    } else {
      editBinding.submitButton.setBackgroundResource(R.drawable.bg_cloud_save_disable);
    }
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    // Both onAttach overloads store the host activity used for onBackPressed after a save.
    hostActivity = activity;
  }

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
