/*
 * Drives the meeting interpretation language picker. It combines a LanguageSelectDialog2, two
 * activity-scoped view models and a LanguageEngine callback. Meeting language lists and appointed
 * languages become dialog state plus extra media session, speaker mute and audio compress
 * settings. updateLanguage and updateAppointLanguage store their input first, and while the
 * meeting is paused or minimized they only set a pending flag and dismiss the dialog;
 * resumePendingLanguage later replays the input. Dialog picks and appointments both go through
 * setMeetingLanguage, whose JSON String reply decides the selected language and whether the extra
 * session opens or closes.
 */
package com.dalralia.language;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalralia.language.api.LanguageEngine;
import com.dalralia.language.api.LanguageEngineProvider;
import com.dalralia.language.dialog.LanguageSelectDialog2;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;

import java.util.List;
import java.util.logging.Logger;

public class LanguageRepository {


    private static final String TAG = "LanguageRepository";
    private LanguageSelectDialog2 languageDialog;
    private UpdateMeetingLanguage appointLanguage;
    private MeetingLanguage meetingLanguage;
    private AppCompatActivity activity;
    private final Logger logger = Logger.getLogger(TAG);
    private MeetingViewModel languageViewModel;
    private MeetingViewModel3 meetingViewModel;
    private LanguageEngine languageEngine;

    /**
     * The owner must also be an AppCompatActivity and a ViewModelStoreOwner, or the casts throw
     * ClassCastException. Both view models are scoped to that activity.
     */
    public LanguageRepository(LifecycleOwner activity) {
        this.activity = (AppCompatActivity) activity;
        languageViewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(MeetingViewModel.class);
        meetingViewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(MeetingViewModel3.class);
        languageEngine = new LanguageEngineProvider().provide((Context) activity);
    }

    /**
     * Storing the input before the pause check lets a later replay use the newest list received
     * while paused.
     */
    public void updateLanguage(MeetingLanguage meetingLanguage) {
        this.meetingLanguage = meetingLanguage;
        if (languageViewModel.isPaused() || languageViewModel.isMinimized()) {
            pendingMeetingLanguage = true;
            dismissDialog();
            return;
        } else {
            pendingMeetingLanguage = false;
        }

        // The pending flag is already cleared at this point, so an update dropped because
        // selection is disabled is not replayed.
        if (languageViewModel.isLanguageSelectDisabled()) {
            return;
        }

        if (languageDialog == null) {
            languageDialog = new LanguageSelectDialog2();
        }

        // The dialog is dismissed before it is refilled and shown again by showLanguageDialog.
        dismissDialog();
        if (meetingLanguage != null && meetingLanguage.getLanguages() != null && meetingLanguage.getLanguages().size() > 0) {
            languageDialog.setLanguages(meetingLanguage.getLanguages());
            languageDialog.setDefaultOpenAudio(!meetingLanguage.isDisableTranslatorChannel());
            // Whiteboard visibility follows whether the dialog holds any language. With none, the
            // compress limit returns to 1.0.
            meetingViewModel.setWhiteboardVisible(languageDialog.getLanguageCount() > 0);
            if (languageDialog.getLanguageCount() <= 0) {
                languageEngine.getLanguageCallback().setAudioCompressLimit(1.0f);
            }
            showLanguageDialog();
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setEnableExtraSession(!meetingLanguage.isDisableTranslatorChannel());
            // 防止已选语言不在实际语言列表中
            if (!containsLanguage(meetingLanguage.getLanguages(), languageDialog.getSelectedLanguage())) {
                // Example: list ids 3 and 5 with 7 still selected gives a failure toast. The
                // selection resets to -1 with original audio on, the extra session closes and the
                // speaker is unmuted.
                ToastHelper.showShortToast(activity, R.string.language_string_translation_failure);
                languageDialog.selectLanguage(-1, true);
                languageEngine.getLanguageCallback().closeExtraMediaSession();
                languageEngine.getLanguageCallback().setEnableExtraSession(!meetingLanguage.isDisableTranslatorChannel());
                languageEngine.getLanguageCallback().setAudioSpeakerMute(false);
            }
        } else {
            // A null or empty list clears the dialog and resets the engine to no translation:
            // session closed and disabled, speaker unmuted, compress limit 1.0.
            languageDialog.setLanguages(null);
            languageDialog.release();
            meetingViewModel.setWhiteboardVisible(false);
            languageEngine.getLanguageCallback().closeExtraMediaSession();
            languageEngine.getLanguageCallback().setEnableExtraSession(false);
            languageEngine.getLanguageCallback().setAudioSpeakerMute(false);
            languageEngine.getLanguageCallback().setAudioCompressLimit(1.0f);
        }
    }

    /**
     * The state-loss variant keeps dismissal from throwing if the activity has already saved its
     * state.
     */
    public void dismissDialog() {
        if (languageDialog != null && languageDialog.isVisible()) {
            languageDialog.dismissAllowingStateLoss();
        }
    }

    public int getLanguageCount() {
        if (languageDialog != null) {
            return languageDialog.getLanguageCount();
        }
        return 0;
    }

    /**
     * Only drops the reference. The next update or show creates a fresh dialog.
     */
    public void releaseDialog() {
        languageDialog = null;
    }

    public void showLanguageDialog() {
        if (languageViewModel.isLanguageSelectDisabled()) {
            return;
        }
        dismissDialog();
        if (languageDialog == null) {
            languageDialog = new LanguageSelectDialog2();
        }
        // Any fragment still tagged languageSelectDialog is removed and the removal executed at
        // once, so the add below leaves a single fragment under that tag.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        if (activity.getSupportFragmentManager().findFragmentByTag("languageSelectDialog") != null) {
            fragmentTransaction.remove(activity.getSupportFragmentManager().findFragmentByTag("languageSelectDialog"));
            fragmentTransaction.commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        activity.getSupportFragmentManager().beginTransaction().add(languageDialog, "languageSelectDialog").commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The listener is set after the dialog is added. A null new language is ignored. Otherwise
        // the engine is asked to switch, and the selection changes only when the reply arrives.
        languageDialog.setLanguageSelectListener((oldLanguage, newLanguage, openDefault) -> {
            logger.info("onLanguageChanged, old : " + oldLanguage + ", new : " + newLanguage + ", openDefault : " + openDefault);
            if (newLanguage == null) {
                return;
            }

            languageEngine.getLanguageCallback().setMeetingLanguage(
                    languageViewModel.getMeetingId(),
                    newLanguage.getId(),
                    openDefault,
                    languageViewModel.getCallId(),
                    languageViewModel.getMeetingNumber(),
                    result -> {
                        // Non-String results are ignored. Code -1 only shows a failure toast and
                        // leaves the selection and sessions as they were.
                        if (result instanceof String) {
                            String response = (String) result;
                            UpdateMeetingLanguage updateMeetingLanguage = JsonUtil.toObject(response, UpdateMeetingLanguage.class);

                            if (updateMeetingLanguage.getCode() == -1) {
                                ToastHelper.showShortToast(activity, R.string.language_string_translation_failure);
                            } else {
                                if (languageDialog != null) {
                                    languageDialog.selectLanguage(updateMeetingLanguage.getData().getLanguageId(), updateMeetingLanguage.getData().isOriginalEnable());
                                }
                                // Language id -1 closes and disables the extra session and unmutes
                                // the speaker. Any other id opens the session and enables it per
                                // the dialog's default-audio setting, or true if the dialog was
                                // released. It also mutes the speaker when original audio is off.
                                if (updateMeetingLanguage.getData().getLanguageId() == -1) {
                                    languageEngine.getLanguageCallback().closeExtraMediaSession();
                                    languageEngine.getLanguageCallback().setEnableExtraSession(false);
                                    languageEngine.getLanguageCallback().setAudioSpeakerMute(false);
                                } else {
                                    languageEngine.getLanguageCallback().openExtraMediaSession(updateMeetingLanguage.getData().getLanguageId(), updateMeetingLanguage.getData().isOriginalEnable());
                                    languageEngine.getLanguageCallback().setEnableExtraSession(languageDialog != null ? languageDialog.isDefaultOpenAudio() : true);
                                    languageEngine.getLanguageCallback().setAudioSpeakerMute(!updateMeetingLanguage.getData().isOriginalEnable());
                                }
                            }
                        }
                    }
            );
        });
    }


    /**
     * A null language or id -1 counts as contained, matching the -1 no-translation id used
     * elsewhere. Otherwise ids are compared one by one: ids 3 and 5 contain 5 but not 7. The list
     * must be non-null once a real language is passed.
     */
    public boolean containsLanguage(List<MeetingLanguage.Language> languages, MeetingLanguage.Language language) {
        if (language == null || (language != null && language.getId() == -1)) {
            return true;
        }

        for (MeetingLanguage.Language lan : languages) {
            if (lan.getId() == language.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Set when an update arrives while paused or minimized, and cleared once one is applied.
     * resumePendingLanguage reads them.
     */
    private boolean pendingAppointLanguage;
    private boolean pendingMeetingLanguage;

    /**
     * Unlike updateLanguage, this skips the isLanguageSelectDisabled check. Because the dialog is
     * created just above, only a null appointLanguage prevents the request.
     */
    public void updateAppointLanguage(UpdateMeetingLanguage appointLanguage) {
        this.appointLanguage = appointLanguage;

        if (languageViewModel.isPaused() || languageViewModel.isMinimized()) {
            pendingAppointLanguage = true;
            dismissDialog();
            return;
        } else {
            pendingAppointLanguage = false;
        }

        if (languageDialog == null) {
            languageDialog = new LanguageSelectDialog2();
        }

        dismissDialog();
        if (languageDialog != null && appointLanguage != null) {

            // Meeting id, language id, original-audio flag and conference number come from the
            // appointment. Only the call id comes from the view model.
            languageEngine.getLanguageCallback().setMeetingLanguage(
                    appointLanguage.getMeetingId(),
                    appointLanguage.getLanguageId(),
                    appointLanguage.isOriginalEnable(),
                    languageViewModel.getCallId(),
                    appointLanguage.getConferenceNo(),
                    result -> {
                        if (result instanceof String) {
                            String response = (String) result;
                            UpdateMeetingLanguage updateMeetingLanguage = JsonUtil.toObject(response, UpdateMeetingLanguage.class);

                            if (updateMeetingLanguage.getCode() == -1) {
                                ToastHelper.showShortToast(activity, R.string.language_string_translation_failure);
                            } else {
                                if (languageDialog != null) {
                                    languageDialog.selectLanguage(updateMeetingLanguage.getData().getLanguageId(), updateMeetingLanguage.getData().isOriginalEnable());
                                }

                                // Example: a locale language of "zh" ends with zh and picks the
                                // Zh_CN name for the toast, while "en" picks En_US.
                                String languageCode = activity.getResources().getConfiguration().locale.getLanguage();
                                // 取消译音
                                if (updateMeetingLanguage.getData().getLanguageId() == -1) {
                                    languageEngine.getLanguageCallback().closeExtraMediaSession();
                                    languageEngine.getLanguageCallback().setEnableExtraSession(false);
                                    languageEngine.getLanguageCallback().setAudioSpeakerMute(false);
                                    ToastHelper.showShortToast(activity, R.string.language_string_appoint_close_translation);
                                } else {
                                    languageEngine.getLanguageCallback().openExtraMediaSession(updateMeetingLanguage.getData().getLanguageId(), updateMeetingLanguage.getData().isOriginalEnable());
                                    // The extra session is always enabled here, unlike the dialog
                                    // path, which follows the default-audio setting.
                                    languageEngine.getLanguageCallback().setEnableExtraSession(true);
                                    languageEngine.getLanguageCallback().setAudioSpeakerMute(!updateMeetingLanguage.getData().isOriginalEnable());
                                    if (languageCode.endsWith("zh")) {
                                        ToastHelper.showShortToast(activity, activity.getString(R.string.language_string_appoint_translation, appointLanguage.getZh_CN()));
                                    } else {
                                        ToastHelper.showShortToast(activity, activity.getString(R.string.language_string_appoint_translation, appointLanguage.getEn_US()));
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * The meeting list is replayed before the appointed language, so the appointment request is
     * sent after the list is refreshed. If the activity is still paused, each call just sets its
     * pending flag again.
     */
    public void resumePendingLanguage() {
        if (pendingMeetingLanguage && meetingLanguage != null) {
            updateLanguage(meetingLanguage);
        }
        if (pendingAppointLanguage && appointLanguage != null) {
            updateAppointLanguage(appointLanguage);
        }
    }
}
