/*
 * Lets the user pick an interpretation language and an audio option in a dialog, and adjusts the
 * engine's speaker mute and audio compress limit live while they choose. Two states are kept:
 * committed values (oldPosition, openAudio, selectedLanguage, savedVolumeLimit) and in-progress
 * values (selectedPosition, pendingLanguage, volumeLimit). Cancel restores the engine and the UI
 * from the committed values. Confirm reports the pending choice to LanguageSelectListener and
 * keeps the volume. Position 0 is always the adapter's close-translator entry, for which the audio
 * options are disabled and the compress limit is set to MAX_VOLUME.
 */
package com.dalralia.language.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.log.L;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.dalralia.language.R;
import com.dalralia.language.adapter.LanguageAdapter;
import com.jalrovik.base.utils.DensityUtils;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;

import java.util.List;

public class LanguageSelectDialog2 extends androidx.fragment.app.DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, LanguageAdapter.OnItemSelectListener {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.i(TAG, "onConfigurationChanged, orientation \uff1a " + newConfig.orientation);
        applyWindowLayout(newConfig.orientation);
    }

    private static final String TAG = "LanguageSelectDialog";

    private LanguageAdapter adapter;
    private RadioGroup audioRadioGroup;
    private static final float MIN_VOLUME = 0f;
    private static final float MAX_VOLUME = 1f;

    /**
     * In-progress compression limit in 0..1; savedVolumeLimit below is the committed value
     * restored on cancel.
     */
    private float volumeLimit = 0.5f;
    private float savedVolumeLimit = 0.5f;

    private View volumeLayout;
    private SeekBar volumeSeekBar;

    private boolean openAudio = true;
    private boolean defaultOpenAudio = true;

    /**
     * selectedPosition tracks the row currently chosen in the list, while oldPosition is the
     * committed row; both count the close entry as 0.
     */
    private int selectedPosition = 0;
    private int oldPosition = 0;

    private List<MeetingLanguage.Language> languages;
    private MeetingLanguage.Language selectedLanguage;

    /**
     * Language chosen in the list but not yet confirmed; onClick compares it with
     * selectedLanguage.
     */
    private MeetingLanguage.Language pendingLanguage;

    private RecyclerView languageList;

    private RadioButton openAudioButton;

    public interface LanguageSelectListener {
        void onLanguageSelected(MeetingLanguage.Language old, MeetingLanguage.Language selectedLanguage, boolean isExtraSessionEnable);
    }

    private LanguageSelectListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Language_BottomSheetTransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.language_dialog_selector);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.language_dialog_selector, container);
    }

    private void applyWindowLayout(int orientation) {

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams wmLp = dialogWindow.getAttributes();
        wmLp.dimAmount = 0.35f;
        // Portrait shows a full-width bottom sheet, and landscape shows a centered 375dp-wide
        // window. Any other orientation value keeps only the dim settings.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            wmLp.gravity = Gravity.BOTTOM; // show bottom
            wmLp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int height = Math.min(metrics.widthPixels, metrics.heightPixels);

            wmLp.gravity = Gravity.CENTER;

            wmLp.width = DensityUtils.dpToPx(375.0F);
            wmLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        dialogWindow.setAttributes(wmLp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void updateAudioState() {
        if (audioRadioGroup != null) {
            ((RadioButton) audioRadioGroup.findViewById(R.id.rbOpenAudio)).setChecked(openAudio);
            ((RadioButton) audioRadioGroup.findViewById(R.id.rbCloseAudio)).setChecked(!openAudio);
            for (int i = 0; i < audioRadioGroup.getChildCount(); i++) {
                // The audio options stay disabled while the committed language is the close entry
                // at position 0.
                audioRadioGroup.getChildAt(i).setEnabled(oldPosition != 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAudioState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Layout is applied here and again in onConfigurationChanged, so rotation switches between
        // the bottom-sheet and centered forms.
        applyWindowLayout(getResources().getConfiguration().orientation);

        view.findViewById(R.id.txtCancel).setOnClickListener(this);
        view.findViewById(R.id.txtSure).setOnClickListener(this);
        audioRadioGroup = view.findViewById(R.id.rgDefaultAudio);
        audioRadioGroup.setOnCheckedChangeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        languageList = view.findViewById(R.id.languageList);
        languageList.setLayoutManager(linearLayoutManager);
        openAudioButton = view.findViewById(R.id.rbOpenAudio);
        volumeLayout = view.findViewById(R.id.volume_layout);
        volumeSeekBar = view.findViewById(R.id.volume_seekBar);
        // The limit is shown as a percentage, so 0.5 becomes progress 50.
        volumeSeekBar.setProgress((int) (savedVolumeLimit * 100));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only multiples of 10 reach the engine: dragging to 37 changes nothing, while 40
                // sets volumeLimit to 0.4 and pushes it.
                if (progress % 10 == 0) {
                    volumeLimit = (float) (progress / 100.0);
                    L.i(TAG, " limit \uff1a " + volumeLimit);
                    ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setAudioCompressLimit(volumeLimit);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // This lambda replaces the listener set a few lines earlier, since a RadioGroup holds one
        // listener. Checking the group's first child mutes the speaker and hides the volume row,
        // but the row is only toggled when a real language is selected.
        audioRadioGroup.setOnCheckedChangeListener(((group, checkedId) -> {
            int index = group.indexOfChild(group.findViewById(checkedId));
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setAudioSpeakerMute(index == 0);
            if (selectedPosition != 0) {
                // The 30 ms post runs the visibility change after the current layout pass.
                volumeLayout.postDelayed(() -> volumeLayout.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE), 30);
            }
        }));

        new DividerItemDecoration(getContext(), 1);

        // The adapter is built last because binding the selected row calls onItemSelected, which
        // uses audioRadioGroup, openAudioButton and volumeLayout found above.
        adapter = new LanguageAdapter(getContext());
        adapter.setLanguages(languages);
        adapter.setOnItemSelectListener(this);
        adapter.selectItem(oldPosition);
        languageList.setAdapter(adapter);
    }

    /**
     * Before the view exists, only the list is stored and onViewCreated uses it. Afterwards, a
     * selected language still present keeps its selection at its new index. One that was removed
     * falls back to the close entry with audio open, and the listener is told about the change.
     */
    public void setLanguages(List<MeetingLanguage.Language> languages) {
        L.i(TAG, "setLanguage : " + languages + ", oldLanguage : " + oldPosition + ", selectedPosition : " + selectedPosition + ", oldOpenDefault : " + openAudio);

        this.languages = languages;
        if (adapter != null) {
            adapter.setLanguages(languages);
            if (selectedLanguage != null) {
                if (adapter.containsLanguage(selectedLanguage)) {
                    int index = adapter.indexOf(selectedLanguage);

                    // The index is recomputed because a new list may shift positions, for example
                    // when an earlier language is removed.
                    selectedPosition = oldPosition = index;
                    adapter.selectItem(index);
                } else {
                    openAudio = true;
                    MeetingLanguage.Language previousLanguage = selectedLanguage;
                    selectedPosition = oldPosition = 0;
                    selectedLanguage = adapter.getItem(0);
                    pendingLanguage = adapter.getItem(selectedPosition);
                    adapter.selectItem(selectedPosition);
                    updateAudioState();
                    if (listener != null) {
                        RadioButton radioButton = (RadioButton) audioRadioGroup.findViewById(R.id.rbOpenAudio);
                        listener.onLanguageSelected(previousLanguage, pendingLanguage, radioButton.isChecked());
                    }
                }
            } else {
                adapter.selectItem(selectedPosition);
            }
        }
    }

    /**
     * Adds 1 for the adapter's close entry at position 0: an id matching languages[2] gives 3. An
     * unknown id or a null list gives 0, the close entry.
     */
    public int findPosition(int language) {
        if (languages != null) {
            for (int i = 0; i < languages.size(); i++) {
                if (languages.get(i).getId() == language) {
                    return i + 1;
                }
            }
        }

        return 0;
    }

    /**
     * Counts only the real languages, not the close entry the adapter adds.
     */
    public int getLanguageCount() {
        return languages != null ? languages.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public MeetingLanguage.Language getSelectedLanguage() {
        return selectedLanguage;
    }

    public boolean isDefaultOpenAudio() {
        return defaultOpenAudio;
    }

    public void release() {
        L.i(TAG, "release");
        if (adapter != null) {
            adapter.clear();
        }
        if (languages != null) {
            // This is the list passed to setLanguages, stored without copying, so the caller's
            // list is emptied as well.
            languages.clear();
        }

        defaultOpenAudio = true;
        openAudio = true;
        selectedPosition = 0;
        oldPosition = 0;
        selectedLanguage = null;
        pendingLanguage = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbCloseAudio) {

        }
    }

    @Override
    public void onClick(View v) {
        RadioButton radioButton = (RadioButton) audioRadioGroup.findViewById(R.id.rbOpenAudio);
        // cancel
        int id = v.getId();
        // Cancel rolls the engine and the UI back to the committed state. The compress limit goes
        // back to MAX_VOLUME if the committed choice is the close entry.
        if (id == R.id.txtCancel) {
            volumeLimit = savedVolumeLimit;
            adapter.selectItem(oldPosition);
            radioButton.setChecked(openAudio);
            ((RadioButton) audioRadioGroup.findViewById(R.id.rbCloseAudio)).setChecked(!openAudio);
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setAudioSpeakerMute(!openAudio);
            volumeSeekBar.setProgress((int) (savedVolumeLimit * 100));
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setAudioCompressLimit(oldPosition == 0 ? MAX_VOLUME : savedVolumeLimit);
            dismissAllowingStateLoss();
            // enter
        } else if (id == R.id.txtSure) {
            // The listener hears only about a real change: either a different language id, or the
            // same language with a different audio choice. The committed fields are not changed
            // here; this class updates them in selectLanguage, setLanguages and release.
            if (listener != null) {
                if (selectedLanguage != null && selectedLanguage.getId() == pendingLanguage.getId()) {
                    if (openAudio != radioButton.isChecked()) {
                        listener.onLanguageSelected(selectedLanguage, pendingLanguage, radioButton.isChecked());
                    }
                } else {
                    listener.onLanguageSelected(selectedLanguage, pendingLanguage, radioButton.isChecked());
                }
            }
            savedVolumeLimit = volumeLimit;
            dismissAllowingStateLoss();
        }
    }

    /**
     * Sets the committed state from a language id and the default audio choice. It needs the view
     * to exist, since it uses adapter and volumeLayout. The volume row is shown only for a real
     * language with audio open.
     */
    public void selectLanguage(int languageId, boolean openAudioDefault) {
        oldPosition = findPosition(languageId);

        selectedLanguage = adapter.getItem(oldPosition);

        openAudio = openAudioDefault;
        updateAudioState();
        adapter.selectItem(oldPosition);
        volumeLayout.postDelayed(() -> volumeLayout.setVisibility(oldPosition == 0 || !openAudioDefault ? View.INVISIBLE : View.VISIBLE), 30);
        // With the translator channel closed, the compression limit is reset to the maximum
        if (oldPosition == 0) {
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setAudioCompressLimit(MAX_VOLUME);
            volumeLimit = MAX_VOLUME;
        }
    }

    public void setDefaultOpenAudio(boolean defaultOpenAudio) {
        this.defaultOpenAudio = defaultOpenAudio;
    }

    public void setLanguageSelectListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedLanguage(MeetingLanguage.Language selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    public void onItemSelected(MeetingLanguage.Language language, int position) {
        // This local shadows the oldPosition field and holds the previous in-progress row, not the
        // committed one.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        // With the translator channel closed, the audio options are disabled and open audio is checked
        for (int i = 0; i < audioRadioGroup.getChildCount(); i++) {
            audioRadioGroup.getChildAt(i).setEnabled(selectedPosition != 0);
            RadioButton rbCloseAudio = (RadioButton) audioRadioGroup.findViewById(R.id.rbCloseAudio);
            // On the close entry the open-audio option is checked and the close-audio label gets a
            // partly transparent version of its normal text colour.
            if (selectedPosition == 0 && i == 1) {
                ((RadioButton) audioRadioGroup.findViewById(R.id.rbOpenAudio)).setChecked(true);
                rbCloseAudio.setTextColor(Color.parseColor("#4D393946"));
            } else {
                rbCloseAudio.setTextColor(Color.parseColor("#393946"));
            }
        }

        pendingLanguage = language;
        // Volume changes only when the selection crosses to or from the close entry with open
        // audio checked. For example, moving from 0 to 2 with savedVolumeLimit 0.5 shows the
        // volume row and sets the limit to 0.5.
        if (openAudioButton.isChecked() && (oldPosition == 0 || position == 0)) {
            volumeLayout.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setAudioCompressLimit(position == 0 ? MAX_VOLUME : savedVolumeLimit);
            volumeLimit = position != 0 ? savedVolumeLimit : MAX_VOLUME;
        }
    }
}
