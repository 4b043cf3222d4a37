/*
 * Displays live network statistics for the call: detected bandwidth, loss, round-trip time and
 * jitter, for upload and download. onStart observes the statistics from the activity-scoped
 * MeetingViewModel, onStop removes that observer, and each emission fills eight text views through
 * setStatValue. A network-test button is shown or hidden according to the engine's UI config. Its
 * click listener must be supplied by the caller through setNetworkTestListener.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import java.util.Map;

public class ConferenceStatisticsFragment extends Fragment {

    /**
     * Shown in place of any statistic that is missing from the network info map.
     */
    public static final String PLACEHOLDER = "----";

    private FragmentActivity activity;
    private MeetingViewModel viewModel;
    private TextView uploadBandwidthView,
            downloadBandwidthView,
            uploadLostView,
            downloadLostView,
            uploadRttView,
            downloadRttView,
            uploadJitterView,
            downloadJitterView;

    /**
     * Must be called before onViewCreated, because the listener is attached to the test button
     * only there. onDestroyView clears it, so a recreated view needs it set again.
     */
    public void setNetworkTestListener(DebouncedClickListener networkTestListener) {
        this.networkTestListener = networkTestListener;
    }

    private DebouncedClickListener networkTestListener;
    private MeetingEngine sessionManager;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope means the statistics come from the view model instance the host activity
        // already holds.
        viewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        sessionManager = new MeetingEngineProvider().provide(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conference_statics, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uploadBandwidthView = view.findViewById(R.id.tv_conference_statics_bandwidth_upload);
        downloadBandwidthView = view.findViewById(R.id.tv_conference_statics_bandwidth_download);
        uploadLostView = view.findViewById(R.id.tv_conference_statics_lost_upload);
        downloadLostView = view.findViewById(R.id.tv_conference_statics_lost_download);
        uploadRttView = view.findViewById(R.id.tv_conference_statics_rtt_upload);
        downloadRttView = view.findViewById(R.id.tv_conference_statics_rtt_download);
        uploadJitterView = view.findViewById(R.id.tv_conference_statics_jitter_upload);
        downloadJitterView = view.findViewById(R.id.tv_conference_statics_jitter_download);

        TextView tvTest = view.findViewById(R.id.tv_statics_network_test);
        // If no listener was set, this passes null and the button has no click handler.
        tvTest.setOnClickListener(networkTestListener);
        if (sessionManager.getCallback().getUiConfig().showNetworkTest) {
            tvTest.setVisibility(View.VISIBLE);
        } else {
            tvTest.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        viewModel.observeStatistics().observe(getViewLifecycleOwner(), statistics -> {
            if (statistics == null)
                return;

            Map<String, Object> networkInfo = statistics.networkInfo;

            // Values are looked up by fixed keys in networkInfo and formatted with a unit string
            // resource. Any key that is absent shows PLACEHOLDER.
            setStatValue(uploadBandwidthView, networkInfo.get("txDetectBw"), activity.getString(R.string.str_conference_statics_data_kbps));
            setStatValue(downloadBandwidthView, networkInfo.get("rxDetectBw"), activity.getString(R.string.str_conference_statics_data_kbps));

            setStatValue(uploadLostView, networkInfo.get("txLost"), activity.getString(R.string.str_conference_statics_data_percent));
            setStatValue(downloadLostView, networkInfo.get("rxLost"), activity.getString(R.string.str_conference_statics_data_percent));

            setStatValue(uploadRttView, networkInfo.get("rtt"), activity.getString(R.string.str_conference_statics_data_ms));
            // The map has a single "rtt" value, so the upload and download RTT views show the same
            // number.
            setStatValue(downloadRttView, networkInfo.get("rtt"), activity.getString(R.string.str_conference_statics_data_ms));

            setStatValue(uploadJitterView, networkInfo.get("txJitter"), activity.getString(R.string.str_conference_statics_data_ms));
            setStatValue(downloadJitterView, networkInfo.get("rxJitter"), activity.getString(R.string.str_conference_statics_data_ms));
        });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the observe call in onStart, so no updates arrive while the fragment is
        // stopped.
        viewModel.observeStatistics().removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        networkTestListener = null;
    }

    /**
     * data is passed as the only argument to String.format, so format needs one specifier that
     * matches its runtime type. For example, a "%s"-style format turns 512 into "512" plus
     * whatever text the resource adds. A null value gives "----" and is never formatted.
     */
    private void setStatValue(TextView textView, Object data, String format) {
        if (data == null) {
            textView.setText(PLACEHOLDER);
        } else {
            textView.setText(String.format(format, data));
        }
    }
}
