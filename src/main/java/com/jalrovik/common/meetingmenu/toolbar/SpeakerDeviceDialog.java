/*
 * Shows a dialog for choosing the audio output among Bluetooth, earpiece and speaker. It gets the
 * activity-scoped MeetingViewModel3 and a MeetingMenuController. It then keeps each row's selected
 * state and check icon in step with the page index LiveData by asking the controller's callback
 * which device that index maps to. A tap on a row switches output through the same callback, but
 * only when that device is not already active. onAttach must run before onCreate, which the
 * fragment lifecycle ensures, because both lookups use the stored activity.
 */
package com.jalrovik.common.meetingmenu.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.meetingmenu.R;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuControllerProvider;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuController;

public class SpeakerDeviceDialog extends DialogFragment {

    public static final String TAG = "SpeakerDeviceDialog";
    private FragmentActivity activity;
    private MeetingViewModel3 viewModel;
    private MeetingMenuController deviceController;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the host is a FragmentActivity; any other host throws
        // ClassCastException here.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, so the standard dialog frame is kept and the theme supplies the
        // look; cancelable lets a back press close it.
        setCancelable(true);
        setStyle(0, R.style.MeetingCallMenuDialogStyle);

        // Scoped to the activity, so this dialog gets the same view model instance as anything
        // else that asks that activity's provider.
        this.viewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);
        this.deviceController = new MeetingMenuControllerProvider().provide(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_dialog_speaker_device, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView btTV = view.findViewById(R.id.tv_speaker_device_bt);
        ImageView btIV = view.findViewById(R.id.iv_speaker_device_bt);

        TextView earTV = view.findViewById(R.id.tv_speaker_device_ear);
        ImageView earIV = view.findViewById(R.id.iv_speaker_device_ear);

        TextView spkTV = view.findViewById(R.id.tv_speaker_device_speaker);
        ImageView spkIV = view.findViewById(R.id.iv_speaker_device_speaker);


        // Runs on each page index change. A row is marked selected and shows its icon only when
        // the callback reports that device for the current index. Observing with the fragment as
        // owner stops updates once the fragment is destroyed.
        viewModel.getPageIndexLiveData().observe(this, current -> {
            btTV.setSelected(deviceController.getCallback().isBluetooth(current));
            btIV.setVisibility(deviceController.getCallback().isBluetooth(current) ? View.VISIBLE : View.GONE);
            earTV.setSelected(deviceController.getCallback().isEarpiece(current));
            earIV.setVisibility(deviceController.getCallback().isEarpiece(current) ? View.VISIBLE : View.GONE);
            spkTV.setSelected(deviceController.getCallback().isSpeaker(current));
            spkIV.setVisibility(deviceController.getCallback().isSpeaker(current) ? View.VISIBLE : View.GONE);
        });

        View btLayout = view.findViewById(R.id.csl_speaker_device_bt);
        View earLayout = view.findViewById(R.id.csl_speaker_device_ear);
        View spkLayout = view.findViewById(R.id.csl_speaker_device_spk);

        btLayout.setOnClickListener(clickListener);
        earLayout.setOnClickListener(clickListener);
        spkLayout.setOnClickListener(clickListener);
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    /**
     * Created as a field when the fragment is constructed, but it reads viewModel and
     * deviceController only on click, after onCreate has set them.
     */
    DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            int id = view.getId();
            // The index is read at click time rather than cached, so the check uses the latest
            // page.
            int index = viewModel.getPageIndex();

            // Tapping the device that is already active matches no branch: nothing switches and
            // the dialog stays open. Otherwise the dialog is dismissed before the switch call.
            if (id == R.id.csl_speaker_device_bt && !deviceController.getCallback().isBluetooth(index)) {
                dismiss();
                deviceController.getCallback().switchToBluetooth();

            } else if (id == R.id.csl_speaker_device_ear && !deviceController.getCallback().isEarpiece(index)) {
                dismiss();
                deviceController.getCallback().switchToEarpiece();

            } else if (id == R.id.csl_speaker_device_spk && !deviceController.getCallback().isSpeaker(index)) {
                dismiss();
                deviceController.getCallback().switchToSpeaker();
            }
        }
    };


}
