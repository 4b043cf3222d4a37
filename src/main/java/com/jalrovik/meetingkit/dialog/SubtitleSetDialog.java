/*
 * Lets the user pick their own language and a subtitle language from radio groups. The subtitle
 * list appears twice, once for portrait and once for landscape, and each subtitle listener
 * re-checks the matching button in the other group. Choices are held as int indices (0 to 3) and
 * turned into names by toLanguageName. originalLanguage and originalSubtitle hold the last
 * confirmed pair: Cancel and later view creations restore them, and Sure copies the current choice
 * into them before calling the listener. updateWindowLayout restyles the window whenever it is
 * created and on each configuration change.
 */
package com.jalrovik.meetingkit.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.binding.DialogSubtitleSetBinding;

import java.util.Locale;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;

public class SubtitleSetDialog extends DialogFragment {
    private static final String TAG = "SubtitleSetDialog";

    private DialogSubtitleSetBinding binding;
    private SubtitleSetListener listener;
    private Context context;
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * selectedLanguage and selectedSubtitle follow the radio buttons as they change;
     * originalLanguage and originalSubtitle change only on Sure or on the first locale default.
     */
    private int selectedLanguage;
    private int selectedSubtitle;
    private int originalLanguage;
    private int originalSubtitle;
    /**
     * Keeps its value across view recreation on the same instance, so the locale default is
     * applied only once.
     */
    private boolean initialized = false;

    /**
     * The two groups are indexed differently: the landscape group is searched by id, while the
     * portrait subtitle group and the my-language group are searched by child position. Clearing
     * the landscape group first leaves only the restored button checked.
     */
    private void restoreSelection() {
        // In the landscape group the button ids are the subtitle indices
        RadioButton btnLand = binding.rgSubtitleLanguageLand.findViewById(originalSubtitle);
        binding.rgSubtitleLanguageLand.uncheckAll();
        btnLand.setChecked(true);
        ((RadioButton) binding.rgSubtitleLanguage.getChildAt(originalSubtitle)).setChecked(true);
        ((RadioButton) binding.rgMyLanguage.getChildAt(originalLanguage)).setChecked(true);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateWindowLayout() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.35f;
            RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) binding.myLanguageEnglish.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                binding.getRoot().setBackground(getResources().getDrawable(R.drawable.dialog_bg_set_subtitle));
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                binding.rgSubtitleLanguage.setVisibility(View.VISIBLE);
                binding.rgSubtitleLanguageLand.setVisibility(View.GONE);
                binding.rgMyLanguage.setOrientation(LinearLayout.VERTICAL);
                params.leftMargin = DensityUtils.dpToPx(5F);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.getRoot().setBackground(getResources().getDrawable(R.drawable.language_dialog_bg_full_corners_style));
                lp.gravity = Gravity.CENTER;
                lp.width = DensityUtils.dpToPx(375F);
                binding.rgSubtitleLanguage.setVisibility(View.GONE);
                // The landscape subtitle group is made visible 10 ms later, in a callback posted
                // through the my-language group, not in the same pass.
                binding.rgMyLanguage.postDelayed(() -> {
                    binding.rgSubtitleLanguageLand.setVisibility(View.VISIBLE);
                }, 10L);
                binding.rgMyLanguage.setOrientation(LinearLayout.HORIZONTAL);
                params.leftMargin = DensityUtils.dpToPx(70F);
            }
            binding.myLanguageEnglish.setLayoutParams(params);
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Both getters return the last confirmed choice as a name; before any Sure, the language is
     * the locale default and the subtitle is index 0, "NO_LANGUAGE".
     */
    public String getOriginalLanguage() {
        return toLanguageName(originalLanguage);
    }

    public String getOriginalSubtitle() {
        return toLanguageName(originalSubtitle);
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Rerunning the layout here switches the visible subtitle group and the window shape without
     * recreating the view.
     */
    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // No title bar, and taps outside the window do not cancel it.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetTransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_subtitle_set_layout);
        return dialog;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is attached to the container and kept in a field, because every later method
        // reaches the views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_subtitle_set_layout, container, true);
        return binding.getRoot();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs before the listeners below are attached, so the programmatic checks do not
        // change the selected values.
        restoreSelection();
        if (!initialized) {
            //设置默认语言为手机系统语言
            Locale locale = Locale.getDefault();
            // The system locale sets the default: zh_TW contains "zh" and so maps to 1
            // ("Chinese"), while en_US maps to 2 ("English"). selectedSubtitle stays at 0.
            if (locale.toString().contains("zh") || locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.equals(Locale.TRADITIONAL_CHINESE)) {
                binding.myLanguageChinese.setChecked(true);
                selectedLanguage = 1;
            } else {
                binding.myLanguageEnglish.setChecked(true);
                selectedLanguage = 2;
            }
            originalLanguage = selectedLanguage;
            initialized = true;
        } else {
            selectedLanguage = originalLanguage;
            selectedSubtitle = originalSubtitle;
        }
        updateWindowLayout();

        // The chosen button's position in the group becomes the language index, so the child order
        // in the layout decides which name toLanguageName returns.
        binding.rgMyLanguage.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton correspondingRb = group.findViewById(checkedId);
            if (correspondingRb != null) {
                selectedLanguage = group.indexOfChild(group.findViewById(checkedId));
                correspondingRb.setChecked(true);
            }
        });

        // A portrait choice at position k checks the landscape button whose id is k, which keeps
        // both groups in step for the next orientation change.
        binding.rgSubtitleLanguage.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton correspondingRb = group.findViewById(checkedId);
            if (correspondingRb != null) {
                selectedSubtitle = group.indexOfChild(correspondingRb);
                correspondingRb.setChecked(true);
                RadioButton rbLand = binding.rgSubtitleLanguageLand.findViewById(selectedSubtitle);
                binding.rgSubtitleLanguageLand.uncheckAll();
                rbLand.setChecked(true);
            }
        });

        // Here the checked id itself is the subtitle index, and it is mirrored to the portrait
        // child at that position.
        binding.rgSubtitleLanguageLand.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton correspondingRb = group.findViewById(checkedId);
            if (correspondingRb != null) {
                selectedSubtitle = checkedId;
                correspondingRb.setChecked(true);
                ((RadioButton) binding.rgSubtitleLanguage.getChildAt(selectedSubtitle)).setChecked(true);
            }
        });

        // Tells the listener first, then puts both the indices and the buttons back to the last
        // confirmed pair; the listener must be set, since it is called without a null check.
        binding.txtCancel.setOnClickListener(v -> {
            listener.onReset();
            selectedLanguage = originalLanguage;
            selectedSubtitle = originalSubtitle;
            restoreSelection();
        });
        // Confirming makes the current choice the new baseline for Cancel and for later view
        // creations, then reports both names; for example, indices 1 and 3 give "Chinese" and
        // "DOUBLE".
        binding.txtSure.setOnClickListener(v -> {
            String selectMyLanguage = toLanguageName(selectedLanguage);
            String selectSubtitle = toLanguageName(selectedSubtitle);
            originalLanguage = selectedLanguage;
            originalSubtitle = selectedSubtitle;
            logger.info("selectMyLanguage: " + selectMyLanguage + " selectSubtitle ->" + selectSubtitle);
            listener.onConfirm(selectMyLanguage, selectSubtitle);
        });
    }

    public void setListener(SubtitleSetListener listener) {
        this.listener = listener;
    }

    public interface SubtitleSetListener {
        void onReset();

        void onConfirm(String language, String subtitle);
    }

    /**
     * Maps 0 to "NO_LANGUAGE", 1 to "Chinese", 2 to "English" and 3 to "DOUBLE"; any other index,
     * negative or larger, also gives "NO_LANGUAGE".
     */
    private String toLanguageName(int language) {
        if (language == 0) {
            return "NO_LANGUAGE";
        }
        if (language == 1) {
            return "Chinese";
        }
        if (language == 2) {
            return "English";
        }
        if (language == 3) {
            return "DOUBLE";
        }
        return "NO_LANGUAGE";
    }
}
