/*
 * Shows a bottom-sheet single-choice list for picking one of the four LanguageManager codes. show
 * rebuilds the checked state from the stored code before binding rows, and tapping a row moves the
 * check and refreshes both affected rows. The right title button dismisses the dialog and, if a
 * callback is set and the choice differs from the stored code, applies it through
 * LanguageManager.updateLanguage and reports the code. Screenshots are blocked when the current
 * user's meeting preferences forbid them.
 */
package com.valvirex.android.activity.business.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.callorientation.CallOrientationHolder;
import com.valvirex.android.utils.callback.Callback;
import com.jalrovik.base.uikit.dialog.SingleChoiceDialog;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LanguageSelectDialog extends SingleChoiceDialog<LanguageSelector, CallOrientationHolder> {

    /**
     * Fixed option order; index 0 ("def") is the fallback selection in initSelector.
     */
    private final List<LanguageSelector> mLanguageList = new ArrayList<>();
    private Callback<String> mCallback;
    private LanguageSelector selectedLanguage;

    public LanguageSelectDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetTransparentDialog);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mLanguageList.clear();
        mLanguageList.add(new LanguageSelector(LanguageManager.LANG_DEFAULT));
        mLanguageList.add(new LanguageSelector(LanguageManager.LANG_CN));
        mLanguageList.add(new LanguageSelector(LanguageManager.LANG_HK));
        mLanguageList.add(new LanguageSelector(LanguageManager.LANG_EN));
        // Preferences are scoped to the current user id.
        MeetingPreferences mPreferences = new MeetingPreferences(context,
                String.valueOf(UrlManager.getUid()));

        boolean isScreenshotForbid = mPreferences.isForbidScreenshotRecording();
        setForbidScreenshot(isScreenshotForbid);


        // With no callback set, the button does nothing, not even dismiss. selectedLanguage is
        // non-null here because show runs initSelector first.
        setSingleChoiceRightClick(v -> {
            if (mCallback != null) {
                dismiss();

                // Picking the already-stored code only closes the dialog. Otherwise updateLanguage
                // persists the new code and applies its locale to the application context before
                // the callback receives it.
                if (!Objects.equals(LanguageManager.get().getCurrentLanguage(), selectedLanguage.language)) {
                    LanguageManager.get().updateLanguage(getContext(), selectedLanguage.language);
                    mCallback.callback(selectedLanguage.language);
                }
            }
        });
    }

    /**
     * Clears every check, then marks the option matching the stored code. A code not in the list
     * keeps the previous selection or, on the first show, falls back to the first option.
     */
    private void initSelector() {
        String currentLanguage = LanguageManager.get().getCurrentLanguage();

        for (LanguageSelector language : mLanguageList) {
            language.isChecked = false;
            if (Objects.equals(language.language, currentLanguage)) {
                selectedLanguage = language;
            }
        }

        if(selectedLanguage == null){
            selectedLanguage = mLanguageList.get(0);
        }

        selectedLanguage.isChecked = true;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.str_app_language_settings);
    }

    public void setCallback(Callback<String> callback) {
        mCallback = callback;
    }

    @Override
    public void show() {
        initSelector();

        setChoiceItems(mLanguageList);

        super.show();
    }

    /**
     * position is the row's item; the icon shows its radio state and the text its localized
     * language name.
     */
    @Override
    public void bindHolder(LanguageSelector position, CallOrientationHolder holder, int position1) {
        if (position.isChecked) {
            holder.ivCallOrientation.setImageResource(R.drawable.drawable_radio_button_checked);
        } else {
            holder.ivCallOrientation.setImageResource(R.drawable.drawable_radio_button_unchecked);
        }
        holder.tvCallOrientation.setText(LanguageManager.get().getLanguageText(getContext(), position.language));

        // Unchecks the previous choice and checks this one, notifying both rows; nothing is
        // applied until the right button is pressed.
        holder.itemView.setOnClickListener(v -> {

            if (selectedLanguage != null) {
                selectedLanguage.isChecked = false;
                notifyItemChange(selectedLanguage);
            }
            selectedLanguage = position;
            position.isChecked = true;
            notifyItemChange(position);

        });
    }

    @Override
    public CallOrientationHolder createHolder(Context context, ViewGroup parent, int viewType) {
        View callOrientationView = LayoutInflater.from(context).inflate(R.layout.item_call_orientation, parent, false);
        return new CallOrientationHolder(callOrientationView);
    }

    @Override
    public boolean visibleLeftTitle() {
        return true;
    }

    @Override
    public boolean visibleRightTitle() {
        return true;
    }
}
