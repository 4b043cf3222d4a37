/*
 * Entry points the host uses to feed meeting-language data into the language module, register its
 * callback and show, check or reset the language selection dialog.
 */
package com.dalralia.language.api;

import androidx.lifecycle.LifecycleOwner;

import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;

public interface LanguageEngine {

    void checkLanguageDialog();
    LanguageCallback getLanguageCallback();
    int getLanguageCount();
    void handleMeetingLanguage(MeetingLanguage meetingLanguage);
    void handleUpdateMeetingLanguage(UpdateMeetingLanguage meetingLanguage);
    void registerLanguageCallback(LifecycleOwner lifecycleOwner, LanguageCallback languageCallback);
    void restLanguageSelectDialog();
    void showLanguageSelectDialog();
}
