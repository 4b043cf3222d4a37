/*
 * Hosts the in-meeting overlay pages inside one container view. attachToContainer stores the
 * activity and container, gets two activity-scoped view models, adds a hidden speak-request view
 * and then subscribes to visibility LiveData. On true, each observer builds a new fragment, wires
 * it to a callback that forwards to listener, fills in its arguments and shows it under a fixed
 * tag. On false, it finds the fragment by that tag and hands it back with show false. The feedback
 * image path and selected images are one-shot values: setters store them and the next page that
 * uses them clears them.
 */
package com.jalrovik.common.fulllayer.controller;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.xyapp.utils.FragmentDisplayUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;
import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.host.CallHostFragment;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.common.fulllayer.invite.InvitationDialog;
import com.jalrovik.common.fulllayer.picker.MultipleImageChooserFragment;
import com.jalrovik.common.fulllayer.picker.MultipleImageViewerFragment;
import com.jalrovik.common.fulllayer.request.RequestSpeakView;
import com.jalrovik.common.fulllayer.setting.CallSettingFragment;
import com.jalrovik.common.fulllayer.share.QRCodeShareFragment;
import com.jalrovik.common.fulllayer.web.InMeetingWebFragment;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.ArrayList;
import java.util.List;

class FullLayerViewImpl implements FullLayerView {

  /**
   * Created in attachToContainer, so showSpeakRequests and the speak-request observer need an
   * attached view.
   */
  private RequestSpeakView requestSpeakView;
  private ViewGroup container;
  /**
   * Package-visible so the callback classes can forward through owner.listener; it is read
   * directly, so it must be non-null before attachToContainer.
   */
  FullLayerListener listener;
  private FragmentActivity activity;
  /**
   * Package-visible so QrCodeShareCallback can reset the camera flag.
   */
  MeetingViewModel meetingViewModel;
  /**
   * Pending images for the next image-viewer page; cleared as soon as that page's arguments are
   * filled.
   */
  private ArrayList<ContentImageParams> selectedImages;
  /**
   * Pending image path for the next feedback or report page; cleared once it is put in that page's
   * arguments.
   */
  private String feedbackImagePath;
  /**
   * Source of the share config, whose display name and share URL go to the QR page.
   */
  private MeetingViewModel2 shareViewModel;

  @Override
  public FullLayerListener getListener() {
    // Falls back to the shared no-op listener, so callers of this getter never get null.
    return listener == null ? NullFullLayerListener.getInstance() : listener;
  }

  @Override
  public void onCallHostPreview(FragmentManager fragmentManager, int ui, boolean show) {
    showCallHost(fragmentManager, ui, show);
  }

  @Override
  public void refreshCallSettingPage() {
    // Needs attachToContainer first, since it reads activity; it refreshes only a settings page
    // that is both found by tag and currently added.
    CallSettingFragment settingFragment = (CallSettingFragment) activity.getSupportFragmentManager()
        .findFragmentByTag("CallSettingFragment");
    if (settingFragment != null) {
      if (settingFragment.isAdded()) {
        settingFragment.refreshData();
      }
    }
  }


  @Override
  public void attachToContainer(FragmentActivity activity, ViewGroup container, int containerId) {
    this.container = container;
    this.activity = activity;

    // Scoped to the activity, so the same instances are shared with other components using this
    // activity.
    meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    shareViewModel = new ViewModelProvider(activity).get(MeetingViewModel2.class);

    requestSpeakView = new RequestSpeakView(activity);
    container.addView(requestSpeakView);
    // Stays hidden until getRequestSpeakVisibility emits true.
    requestSpeakView.setVisible(false);

    listener.addConfAnswerView(activity, container);

    // Runs last because LiveData can deliver its current value at once, and every field an
    // observer reads must be set by then.
    observeViewModels();
  }

  private void observeViewModels() {
    // True always builds a new settings fragment; false looks up the existing one and does nothing
    // if none is registered.
    meetingViewModel.getCallSettingVisibility()
        .observe(activity,
            aBoolean -> {
              CallSettingFragment settingFragment;
              if (aBoolean) {
                settingFragment = new CallSettingFragment();
              } else {
                settingFragment = (CallSettingFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("CallSettingFragment");
              }
              if (settingFragment == null) {
                return;
              }
              FragmentDisplayUtils.showOrRemoveFragment(activity.getSupportFragmentManager(),
                  settingFragment,
                  container.getId(), aBoolean, "CallSettingFragment");
            });
    meetingViewModel.getFeedbackPageVisibility()
        .observe(activity, aBoolean -> {
          // The panel is closed on every emission, whether the page is being shown or hidden.
          if (meetingViewModel.isPanelShowing()) {
            meetingViewModel.setPanelShowing(false);
          }
          InMeetingWebFragment inMeetingWebFragment;
          if (aBoolean) {
            inMeetingWebFragment = new InMeetingWebFragment();
            inMeetingWebFragment.setCallback(new FeedbackPageCallback(this));
          } else {
            inMeetingWebFragment = (InMeetingWebFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("WebPageFragment");
          }
          if (inMeetingWebFragment == null) {
            return;
          }
          if (aBoolean) {
            // A new fragment usually has no arguments yet, so a fresh Bundle is made in that case
            // and existing ones are reused.
            Bundle arguments = inMeetingWebFragment.getArguments();
            if (arguments == null) {
              arguments = new Bundle();
            }
            String webPageUrl = listener.getWebPageUrl();
            arguments.putString("web_url", webPageUrl);
            arguments.putInt("web_in_meeting", 1);
            arguments.putString("web_key_title",
                activity.getString(R.string.feedback));
            arguments.putString("web_feedback_img_path", feedbackImagePath);
            inMeetingWebFragment.setArguments(arguments);
            // Consumed once: after setFeedbackImagePath("a.png") the next feedback page gets
            // "a.png", and later pages get null until it is set again.
            feedbackImagePath = null;
          }
          FragmentDisplayUtils.showOrRemoveFragment(activity.getSupportFragmentManager(),
              inMeetingWebFragment,
              container.getId(), aBoolean, "WebPageFragment");
        });
    // Uses the same "WebPageFragment" tag as the feedback page, so a false from either observer
    // hands back whichever web page holds that tag.
    meetingViewModel.getReportPageVisibility()
        .observe(activity, aBoolean -> {
          if (meetingViewModel.isPanelShowing()) {
            meetingViewModel.setPanelShowing(false);
          }
          InMeetingWebFragment inMeetingWebFragment;
          if (aBoolean) {
            inMeetingWebFragment = new InMeetingWebFragment();
            inMeetingWebFragment.setCallback(new ReportPageCallback(this));
          } else {
            inMeetingWebFragment = (InMeetingWebFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("WebPageFragment");
          }
          if (inMeetingWebFragment == null) {
            return;
          }
          if (aBoolean) {
            Bundle arguments = inMeetingWebFragment.getArguments();
            if (arguments == null) {
              arguments = new Bundle();
            }
            String webPageUrl = listener.getWebPageUrl() + "?entry=im";

            arguments.putString("web_url", webPageUrl);
            arguments.putInt("web_in_meeting", 1);
            arguments.putString("web_key_title",
                activity.getString(R.string.str_report));
            arguments.putString("web_feedback_img_path", feedbackImagePath);
            inMeetingWebFragment.setArguments(arguments);
            feedbackImagePath = null;
          }
          FragmentDisplayUtils.showOrRemoveFragment(activity.getSupportFragmentManager(),
              inMeetingWebFragment,
              container.getId(), aBoolean, "WebPageFragment");
        });
    meetingViewModel.getCallHostVisibility()
        .observe(activity, show -> {
          // When disabled, both show and hide requests are ignored.
          if (meetingViewModel.isCallHostDisabled()) {
            return;
          }
          showCallHost(activity.getSupportFragmentManager(),
              container.getId(),
              show);
        });

    // The muted LiveData drives the image chooser: true builds a chooser wired to
    // MultipleImageChooserCallback.
    meetingViewModel.observeMuted()
        .observe(activity, aBoolean -> {
          MultipleImageChooserFragment chooserFragment;
          if (aBoolean) {
            chooserFragment = new MultipleImageChooserFragment();
            chooserFragment.setChooserCallback(new MultipleImageChooserCallback(this));
          } else {
            chooserFragment = (MultipleImageChooserFragment) activity
                .getSupportFragmentManager()
                .findFragmentByTag("MultipleImageChooserFragment");
          }
          if (chooserFragment == null) {
            return;
          }
          FragmentDisplayUtils.showOrRemoveFragment(activity.getSupportFragmentManager(), chooserFragment,
              container.getId(),
              aBoolean, "MultipleImageChooserFragment");
        });
    meetingViewModel.getImageViewerVisibility()
        .observe(activity, aBoolean -> {
          MultipleImageViewerFragment viewerFragment;
          if (aBoolean) {
            viewerFragment = new MultipleImageViewerFragment();
            viewerFragment.setListener(new MultipleImageViewerCallback(this));
          } else {
            viewerFragment = (MultipleImageViewerFragment) activity
                .getSupportFragmentManager()
                .findFragmentByTag("MultipleImageViewerFragment");
          }
          if (viewerFragment == null) {
            return;
          }
          if (aBoolean) {
            Bundle arguments = viewerFragment.getArguments();
            if (arguments == null) {
              arguments = new Bundle();
            }
            // Passes whatever setSelectedImages2 stored, null if it was never called, and then
            // clears it so the list is used only once.
            arguments.putParcelableArrayList("ImageViewerActivity.DATA", selectedImages);
            viewerFragment.setArguments(arguments);
            selectedImages = null;
          }
          FragmentDisplayUtils.showOrRemoveFragment(activity.getSupportFragmentManager(), viewerFragment,
              container.getId(),
              aBoolean, "MultipleImageViewerFragment");
        });
    meetingViewModel.getQrCodeShareVisibility()
        .observe(activity, aBoolean -> {
          QRCodeShareFragment qrCodeShareFragment;
          if (aBoolean) {
            qrCodeShareFragment = new QRCodeShareFragment();
            qrCodeShareFragment.setCallback(new QrCodeShareCallback(this));
          } else {
            qrCodeShareFragment = (QRCodeShareFragment) activity
                .getSupportFragmentManager()
                .findFragmentByTag("QRCodeShareFragment");
          }

          if (qrCodeShareFragment == null) {
            return;
          }

          if (aBoolean) {
            Bundle arguments = qrCodeShareFragment.getArguments();
            if (arguments == null) {
              arguments = new Bundle();
            }
            // The display name is stored Base64-encoded and is decoded here, with a fallback
            // default when decoding fails.
            arguments.putString(QRCodeShareFragment.displayNameKey,
                Base64Utils2.decodeBase64OrDefault(shareViewModel.getShareConfig().getDisplayName(), ""));
            arguments.putString(QRCodeShareFragment.confNumberKey,
                meetingViewModel.getMeetingNumber());
            arguments.putString(QRCodeShareFragment.shareUrlKey,
                shareViewModel.getShareConfig().getShareUrl());
            // Every listener value below is read again each time the page opens, so nothing here
            // needs clearing.
            arguments.putBoolean(QRCodeShareFragment.enableMeetingQrResourceKey,
                listener.isShowQrLogo());
            arguments.putString(QRCodeShareFragment.shareQrLogoKey, listener.getShareTitle());
            arguments.putString(QRCodeShareFragment.shareQrScanPromptKey,
                listener.getShareDesc());
            arguments.putString(QRCodeShareFragment.shareQrExtIconKey,
                listener.getShareImageUrl());
            arguments.putBoolean(QRCodeShareFragment.showWxShareKey,
                listener.isShowQrCode());
            arguments.putBoolean(QRCodeShareFragment.showQrAlbumKey,
                listener.isShareEnabled());
            qrCodeShareFragment.setArguments(arguments);
          }
          FragmentDisplayUtils.showOrRemoveFragment(activity.getSupportFragmentManager(),
              qrCodeShareFragment,
              container.getId(), aBoolean, "QRCodeShareFragment");
        });
    meetingViewModel.getInvitationDialogVisibility()
        .observe(activity, show -> {
          // The invitation is a dialog shown by its own show call, not placed in the container.
          if (show) {
            InvitationDialog invitationDialog = new InvitationDialog();
            invitationDialog
                .setStyle(DialogFragment.STYLE_NORMAL,
                    R.style.MeetingInviteCallDialogStyle);
            invitationDialog.show(activity.getSupportFragmentManager(),
                "InvitationCallView");
          } else {
            InvitationDialog invitationDialog = (InvitationDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("InvitationCallView");
            if (invitationDialog != null) {
              // dismissAllowingStateLoss lets the dialog close even after the activity has saved
              // its state, where a plain dismiss would throw.
              invitationDialog.dismissAllowingStateLoss();
            }
          }
        });
    meetingViewModel.getRequestSpeakVisibility().observe(activity,
        show -> {
          requestSpeakView.setVisible(show);
        });
  }

  @Override
  public void setListener(FullLayerListener listener) {
    this.listener = listener;
  }

  @Override
  public void showSpeakRequests(List<Information> speakRequests) {
    // The first argument is always true; this needs attachToContainer first, since
    // requestSpeakView is created there.
    requestSpeakView.updateSpeakers(true, speakRequests);
  }

  @Override
  public void setSelectedImages2(ArrayList<ContentImageParams> selectedImages) {
    this.selectedImages = selectedImages;

  }

  @Override
  public void setFeedbackImagePath(String path) {
    this.feedbackImagePath = path;
  }

  /**
   * Shared by the call-host observer and onCallHostPreview; a hide with no fragment under
   * "CallHostFragment" does nothing.
   */
  private void showCallHost(FragmentManager fragmentManager, int containerId,
      boolean show) {
    CallHostFragment callHostFragment;
    if (show) {
      callHostFragment = new CallHostFragment();
    } else {
      callHostFragment = (CallHostFragment) fragmentManager
          .findFragmentByTag("CallHostFragment");
    }
    if (callHostFragment == null) {
      return;
    }
    FragmentDisplayUtils.showOrRemoveFragment(fragmentManager, callHostFragment,
        containerId,
        show, "CallHostFragment");
  }
}
