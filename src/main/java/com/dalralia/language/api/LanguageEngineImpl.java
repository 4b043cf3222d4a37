/*
 * Implements LanguageEngine by forwarding each call to a single LanguageRepository and keeping the
 * host's LanguageCallback for later retrieval. The repository is created lazily by
 * registerLanguageCallback, so that call must come first. Until then, the other methods do nothing
 * or return 0, except checkLanguageDialog, which needs the repository to exist.
 */
package com.dalralia.language.api;

import androidx.lifecycle.LifecycleOwner;

import com.dalralia.language.LanguageRepository;

import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;

class LanguageEngineImpl implements LanguageEngine {

    private LanguageCallback callback;
    private LanguageRepository dialog;

    @Override
    public void checkLanguageDialog() {
        // Requires registerLanguageCallback to have run, since that is where dialog is created.
        dialog.resumePendingLanguage();
    }

    @Override
    public LanguageCallback getLanguageCallback() {
        return callback;
    }

    @Override
    public int getLanguageCount() {
        if (dialog != null) {
            return dialog.getLanguageCount();
        }

        return 0;
    }

    @Override
    public void handleMeetingLanguage(MeetingLanguage meetingLanguage) {
        if (dialog != null) {
            dialog.updateLanguage(meetingLanguage);
        }
    }

    @Override
    public void handleUpdateMeetingLanguage(UpdateMeetingLanguage meetingLanguage) {
        if (dialog != null) {
            dialog.updateAppointLanguage(meetingLanguage);
        }
    }

    @Override
    public void registerLanguageCallback(LifecycleOwner lifecycleOwner, LanguageCallback languageCallback) {
        // A later registration replaces the callback but keeps the repository created with the
        // first LifecycleOwner.
        callback = languageCallback;

        if (dialog == null) {
            dialog = new LanguageRepository(lifecycleOwner);
        }
    }

    @Override
    public void restLanguageSelectDialog() {
        if (dialog != null) {
            dialog.releaseDialog();
        }
    }

    @Override
    public void showLanguageSelectDialog() {
        if (dialog != null) {
            dialog.showLanguageDialog();
        }
    }
}
