/*
 * Face settings dialog with a switch for broadcasting the local face, a switch for showing remote
 * faces, and a nameplate-or-scan choice. The broadcast state lives in the engine's FaceCallback,
 * the rest in an activity-scoped FaceStateViewModel. Lifecycle order matters: onAttach stores the
 * activity, onCreate needs it for the ViewModel, onViewCreated fetches the engine and binds
 * controls, and onStart sizes the window for the current orientation. resetSettings resets the
 * state and, through the muted LiveData, the visible controls.
 */
package com.evvemex.ui;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.evvemex.R;
import com.evvemex.api.FaceEngine;
import com.evvemex.api.FaceEngineProvider;
import com.evvemex.databinding.FaceSettingDialogBinding;
import com.evvemex.state.FaceStateViewModel;
import com.jalrovik.base.utils.DensityUtils;

import java.util.logging.Logger;

public class FaceAiSettingDialog extends DialogFragment {

    private final Logger logger = Logger.getLogger("FaceAiSettingDialog");
    private static final String TAG = "FaceAiSettingDialog";
    private FaceSettingDialogBinding binding;
    /**
     * Set by both onAttach overloads; a host that is not an AppCompatActivity makes the cast throw
     * ClassCastException.
     */
    private AppCompatActivity activity;
    /**
     * Scoped to the activity, so the settings outlive a dismissed or recreated dialog and are
     * shared with other users of that activity's ViewModel.
     */
    private FaceStateViewModel viewModel;
    private FaceEngine faceEngine;
    private OnSettingChangeListener listener;

    private void updateDialogLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.getRoot().getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Landscape uses a fixed 375 dp card with all corners rounded; portrait spans the full
        // width with the other background; any other orientation value keeps the current width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = DensityUtils.dpToPx(activity, 375f);
            binding.getRoot().setBackgroundResource(R.drawable.face_dialog_bg_full_corners_style);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            binding.getRoot().setBackgroundResource(R.drawable.face_dialog_bg_style);
        }
        binding.getRoot().setLayoutParams(layoutParams);
        updateBottomSpacing();
    }

    private void updateBottomSpacing() {
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) binding.viewBottom.getLayoutParams();
        if (bottomParams == null) {
            return;
        }
        bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the 17 dp spacer and viewSpace show only while remote faces are on;
            // otherwise both are GONE and keep their last height.
            if (viewModel.isSpeaking()) {
                bottomParams.height = DensityUtils.dpToPx(activity, 17f);
                binding.viewBottom.setLayoutParams(bottomParams);
                binding.viewBottom.setVisibility(View.VISIBLE);
                binding.viewSpace.setVisibility(View.VISIBLE);
            } else {
                binding.viewBottom.setVisibility(View.GONE);
                binding.viewSpace.setVisibility(View.GONE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait always shows a 32 dp spacer, whatever the remote switch says.
            bottomParams.height = DensityUtils.dpToPx(activity, 32f);
            binding.viewBottom.setLayoutParams(bottomParams);
            binding.viewBottom.setVisibility(View.VISIBLE);
            binding.viewSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Brings the controls back to defaults after resetSettings. Unchecking switchShowRemote and
     * checking rbNameplate fire their listeners when the state actually changes, which write
     * speaking false and position 0 again and report remoteFace false to any listener.
     */
    private void resetToDefaultState() {
        if (binding.getRoot() != null) {
            // 重置开关状态
            binding.switchShowRemote.setChecked(false); // 默认关闭
            binding.layoutRemoteFace.setVisibility(View.GONE);

            // 重置面部识别类型
            binding.rbNameplate.setChecked(true); // 默认选中铭牌
            binding.imageFaceType.setBackgroundResource(R.drawable.face_setting_demo_name);
            // Clears the muted flag so the reset does not run again on a later observer delivery.
            viewModel.setMuted(false);
        }
    }

    /**
     * Landscape shows a centered, wrap-content window; portrait pins a full-width window to the
     * bottom. getDialog() must already exist, which holds from onStart on.
     */
    private void updateWindowAttributes() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
                attrs.gravity = Gravity.CENTER;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
                attrs.gravity = Gravity.BOTTOM;
            }
            window.setAttributes(attrs);
        }
    }

    /**
     * Each control is set from current state before its listener is attached, so seeding does not
     * fire the listener and echo the value back.
     */
    private void bindListeners() {
        // Needs registerFaceCallback to have been called on the engine, otherwise getFaceCallback
        // returns null.
        binding.switchBroadcastLocal.setChecked(faceEngine.getFaceCallback().broadcastLocalFace());
        binding.switchBroadcastLocal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            faceEngine.getFaceCallback().setBroadcastLocalFace(isChecked);
            viewModel.setHighlighted(isChecked);
            if (listener != null) {
                listener.onSettingChanged("localNameplate", isChecked);
            }
        });
        binding.switchShowRemote.setChecked(viewModel.isSpeaking());
        binding.layoutRemoteFace.setVisibility(viewModel.isSpeaking() ? View.VISIBLE : View.GONE);
        binding.switchShowRemote.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewModel.setSpeaking(isChecked);
            binding.layoutRemoteFace.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // The landscape spacer depends on this switch, so the bottom spacing is refreshed.
            updateBottomSpacing();
            if (listener != null) {
                listener.onSettingChanged("remoteFace", isChecked);
            }
        });
        // Position 1 selects scan; 0 or any other value selects nameplate, e.g. position 0 checks
        // rb_nameplate and shows face_setting_demo_name.
        binding.faceTypeGroup.check(viewModel.getPosition() == 1 ? R.id.rb_scan : R.id.rb_nameplate);
        binding.imageFaceType.setBackgroundResource(viewModel.getPosition() == 1
                ? R.drawable.face_setting_demo_scan : R.drawable.face_setting_demo_name);
        // Face-type changes update only the image and the ViewModel; the OnSettingChangeListener
        // is not told.
        binding.faceTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_nameplate) {
                binding.imageFaceType.setBackgroundResource(R.drawable.face_setting_demo_name);
                viewModel.setPosition(0);
            }
            if (checkedId == R.id.rb_scan) {
                binding.imageFaceType.setBackgroundResource(R.drawable.face_setting_demo_scan);
                viewModel.setPosition(1);
            }
        });

    }

    private void observeViewModel() {
        // The dialog's view lifecycle is the owner, so this observer lives only as long as the
        // dialog view.
        viewModel.getMutedData().observe(getViewLifecycleOwner(), muted -> {
            // LiveData hands the latest value to a newly active observer, so a muted flag set
            // while no view existed still resets the controls once the view appears.
            if (muted) {
                resetToDefaultState();
            }
        });
    }

    /**
     * Writes defaults to the ViewModel and sets muted; an active observer then runs
     * resetToDefaultState, which turns muted off again.
     */
    public void resetSettings() {
        viewModel.setMuted(true);
        viewModel.setSpeaking(false);
        viewModel.setPosition(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation decides width, gravity and spacing, so both layout passes are rerun.
        updateDialogLayout();
        updateWindowAttributes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(activity).get(FaceStateViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.faceSettingDialogStyle);
        // Must come before setContentView, after which window features can no longer be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.face_dialog_setting);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept in binding for every later view access; container only supplies layout params and
        // the view is not attached here.
        binding = DataBindingUtil.inflate(inflater, R.layout.face_dialog_setting, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so both the content and the window are sized here.
        updateDialogLayout();
        updateWindowAttributes();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched before bindListeners, which reads the engine's FaceCallback; binding first and
        // observing second lets a pending muted reset override the seeded values.
        faceEngine = new FaceEngineProvider().provide(activity);
        bindListeners();
        observeViewModel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }


    public void setListener(OnSettingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSettingChangeListener {
        void onSettingChanged(String type, boolean isEnabled);
    }
}
