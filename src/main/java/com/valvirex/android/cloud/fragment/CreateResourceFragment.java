/*
 * Collects a new cloud link resource from a form, validates it and hands it to the activity-scoped
 * ResourceDetailViewModel, then reacts to the result of addResource(). The save and submit buttons
 * set dealType and call commitResource. createResource, registered in onActivityCreated, observes
 * the outcome and uses dealType to choose between closing the host activity and opening the link.
 * pageStatus is exposed to the layout through setFragment and is set to 17 while loading, 19 on
 * success and 20 on error. A QR scan started through the activity writes its result into the URL
 * field via the view model's scanResult.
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.databinding.CreateCloudLinkBinding;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;

public class CreateResourceFragment extends ServiceBoundFragment {

  private CreateCloudLinkBinding createBinding;

  private ResourceDetailViewModel createViewModel;

  /**
   * Starts at 19, the same value the observer restores after a successful add.
   */
  public ObservableField<Integer> pageStatus = new ObservableField<>(19);

  /**
   * 1 after the save button, 2 after the submit button; the createResource observer reads it
   * later, so it holds whichever button was pressed last.
   */
  private int dealType = 1;

  private Activity hostActivity;

  /**
   * Checks run in a fixed order, and the first failure shows its toast and returns, so only one
   * message appears. For example, a 70-character name with an empty URL reports the missing URL,
   * because emptiness is checked before length. The link type comes from the host activity, not
   * from the form.
   */
  private void commitResource() {
    String resourceName = createBinding.nameInput.getText().trim();
    int linkType = ((CloudResourceContentActivity) getActivity()).getLinkType();
    String linkUrl = createBinding.urlInput.getText().trim();
    String affiliatedUnit = createBinding.companyInput.getText().trim();
    String owner = createBinding.ownerInput.getText().trim();
    String mobilePhone = createBinding.phoneInput.getText().trim();
    String remark = createBinding.remarkInput.getText().trim();

    if (TextUtils.isEmpty(resourceName)) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_link_name_hint),
          Toast.LENGTH_SHORT);
      return;
    }

    if (TextUtils.isEmpty(linkUrl)) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_link_url_hint),
          Toast.LENGTH_SHORT);
      return;
    }

    if (resourceName.length() > 64) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_name),
          Toast.LENGTH_SHORT);
      return;
    }

    if (linkUrl.length() > 256) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_link),
          Toast.LENGTH_SHORT);
      return;
    }

    if (!isURL(linkUrl)) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_link_url_hint),
          Toast.LENGTH_SHORT);
      return;
    }

    if (affiliatedUnit.length() > 128) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_company),
          Toast.LENGTH_SHORT);
      return;
    }

    if (owner.length() > 32) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_owner),
          Toast.LENGTH_SHORT);
      return;
    }

    if (mobilePhone.length() > 20) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_phone),
          Toast.LENGTH_SHORT);
      return;
    }

    if (remark.length() > 200) {
      ToastHelper.showToast(getActivity(), getString(R.string.str_create_tips_remark),
          Toast.LENGTH_SHORT);
      return;
    }
    CreateResourceBean bean = new CreateResourceBean();
    bean.setResourceName(resourceName);
    bean.setLinkType(linkType);
    bean.setLinkUrl(linkUrl);
    bean.setAffiliatedUnit(affiliatedUnit);
    bean.setDirector(owner);
    bean.setMobilePhone(mobilePhone);
    bean.setRemark(remark);
    // No request is started in this method; it only stores the bean in the view model, and the add
    // result reaches the observer that createResource attached to addResource().
    createViewModel.setCommitBean(bean);
  }

  private void createResource() {
    // Observed with the fragment itself as lifecycle owner, not its view, unlike scanQRData.
    createViewModel.addResource().observe(this, resource -> {
      if (resource.status == ApiStatus.LOADING) {
        pageStatus.set(17);
      }
      if (resource.status == ApiStatus.SUCCESS && resource.data != null) {
        pageStatus.set(19);
        CreateResourceBean bean = resource.data;
        ((CloudResourceContentActivity) getActivity()).notifyRefresh();
        // Save closes the host activity through a task posted to the main thread 50 ms later
        // rather than finishing inline.
        if (dealType == 1) {
          ToastHelper.showToast(getActivity(), getString(R.string.save_success),
              Toast.LENGTH_SHORT);
          AppExecutors.getInstance().getMainThreadExecutor().postDelayed(() -> {
            hostActivity.finish();
          }, 50L);
        } else {
          ToastHelper.showToast(getActivity(), getString(R.string.add_successful_tip),
              Toast.LENGTH_SHORT);
          if (bean == null) {
            return;
          }
          String lowerUrl = bean.getLinkUrl().toLowerCase();
          if (lowerUrl.startsWith("rtsp") || lowerUrl.startsWith("rtmp")) {
            createViewModel.setPlayLiveData(bean);
            createViewModel.setFragmentLiveData(4);
            createViewModel.setFromLiveData(0);
          } else {
            ((CloudResourceContentActivity) getActivity()).startWebResource(bean.getLinkUrl());
          }
        }
      }
      if (resource.status == ApiStatus.ERROR) {
        pageStatus.set(20);
        // Only the exact message UnknownHostException maps to the localized connection-failure
        // text; any other message is shown as received.
        if ("UnknownHostException".equals(resource.message)) {
          ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception),
              Toast.LENGTH_LONG);
        } else {
          ToastHelper.showToast(getActivity(), resource.message, Toast.LENGTH_LONG);
        }
      }
    });
  }

  public static boolean isURL(String str) {
    String regex =
        "^((https|http|rtmp|rtsp)://)(([0-9a-z_!~*'().&=+$%-]+:)?[0-9a-z_!~*'().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\.[a-z]{2,6})(:[0-9]{1,5})?((/?)|(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$";
    return str.toLowerCase().matches(regex);
  }

  private void scanQRData() {
    // The fragment's view is the owner, so this observer lives only as long as the current view.
    createViewModel.scanResult.observe(getViewLifecycleOwner(), new Observer<String>() {
      @Override
      public void onChanged(String url) {
        createBinding.urlInput.setText(url);
      }
    });
  }

  @Override
  protected void initView(View view) {
    super.initView(view);

    // Both buttons share commitResource and differ only in dealType, which decides what happens
    // after a successful add.
    createBinding.saveButton.setOnClickListener(v -> {
      dealType = 1;
      commitResource();
    });

    createBinding.submitButton.setOnClickListener(v -> {
      dealType = 2;
      commitResource();
    });

    createBinding.scanButton.setOnClickListener(v -> {
      ((CloudResourceContentActivity) getActivity()).scanQR();
    });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Called after onCreateView, so createBinding is already set when scanQRData's observer writes
    // into it.
    createResource();
    scanQRData();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both onAttach overloads record the host activity that is later finished after a save.
    hostActivity = (Activity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to the host activity rather than this fragment, so the same instance is returned to
    // anything else that obtains it from that activity.
    createViewModel =
        new ViewModelProvider(getActivity()).get(ResourceDetailViewModel.class);
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    createBinding =
        DataBindingUtil
            .inflate(inflater, R.layout.fragment_create_cloud_link, container, false);

    // Exposes this fragment, including pageStatus, to the layout's binding expressions.
    createBinding.setFragment(this);

    return createBinding.getRoot();
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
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
