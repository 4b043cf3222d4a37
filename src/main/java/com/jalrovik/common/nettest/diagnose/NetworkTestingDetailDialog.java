/*
 * Bottom sheet that shows the send and receive figures of one diagnosis result, together with the
 * site path it used. The caller hands in the data through setData before showing the dialog, and
 * onViewCreated fills the views once. A missing result or missing content switches to the
 * unavailable panel. onStart sizes the window to full width and almost full height, and a dialog
 * recreated from saved state closes itself because its data lives only in plain fields.
 */
package com.jalrovik.common.nettest.diagnose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.data.SitePathItem;
import com.jalrovik.common.nettest.R;
import com.jalrovik.common.nettest.sitepath.SitePathUtils;

import java.util.ArrayList;
import java.util.Locale;

import vulture.nettool.DiagnoseResult;

public class NetworkTestingDetailDialog extends DialogFragment {
    public static final String TAG = "NetworkTestingDetailDialog";

    private ImageButton closeButton;
    private NestedScrollView detailContainer;
    private NestedScrollView unavailableContainer;
    private TextView sitePathText;
    private TextView receiveStatusText;
    private TextView sendStatusText;

    private TextView txBandwidthText;
    private TextView txPacketLostText;
    private TextView txJitterText;
    private TextView txDelayText;
    private TextView txOutOrderText;
    private TextView rxBandwidthText;
    private TextView rxPacketLostText;
    private TextView rxJitterText;
    private TextView rxDelayText;
    private TextView rxOutOrderText;

    /**
     * Filled only by setData and not written to saved state, so they are empty in a recreated
     * instance.
     */
    private SitePathItem sitePathItem;
    private DiagnoseResult diagnoseResult;

    @Nullable
    @Override
    public View onCreateView(@NonNull @org.jetbrains.annotations.NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_testing_detail, container, false);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored dialog would have neither site path nor result to show, so it is dismissed
        // instead.
        if (null != savedInstanceState) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if(dialogWindow != null){
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = dialogWindow.getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The window height is the screen height minus dpToPx(80). If that call returns 240 on
            // a 2000-pixel-high display, the window is 1760 pixels high and pinned to the bottom.
            lp.height = dm.heightPixels - DensityUtils.dpToPx(80.0F);
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull @org.jetbrains.annotations.NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxBandwidthText = view.findViewById(R.id.rxBandwidth);
        rxPacketLostText = view.findViewById(R.id.rxPacketlost);
        rxJitterText = view.findViewById(R.id.rxJitter);
        rxDelayText = view.findViewById(R.id.rxDelay);
        rxOutOrderText = view.findViewById(R.id.rxOutorder);

        txBandwidthText = view.findViewById(R.id.txBandwidth);
        txPacketLostText = view.findViewById(R.id.txPacketlost);
        txJitterText = view.findViewById(R.id.txJitter);
        txDelayText = view.findViewById(R.id.txDelay);
        txOutOrderText = view.findViewById(R.id.txOutorder);
        sitePathText = view.findViewById(R.id.tv_site_path_title);
        receiveStatusText = view.findViewById(R.id.tv_network_receiving_status);
        sendStatusText = view.findViewById(R.id.tv_network_sending_status);

        closeButton = view.findViewById(R.id.btn_close);
        detailContainer = view.findViewById(R.id.nsv_network_detail);
        unavailableContainer = view.findViewById(R.id.nsv_network_unavailable);

        // dismissAllowingStateLoss lets the close button work even after the host's state has been
        // saved.
        closeButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });

        populateDetails();
    }

    private void populateDetails() {
        Context context = getContext();

        // Without a context, neither container is switched, and the layout stays as inflated.
        if (null == context) {
            return;
        }
        String sitePathInfo = SitePathUtils.describeItem(context, sitePathItem);
        sitePathText.setText(context.getString(com.jalrovik.common.nettest.R.string.str_settings_site_path_now).concat(":  ").concat(sitePathInfo));
        if (null != diagnoseResult) {
            DiagnoseResult.DiagnoseContent content = diagnoseResult.content;
            if (null != content) {
                int sendQuality = content.sendQuality;
                int recvQuality = content.recvQuality;

                // Qualities 1–5 pick entries 0–4 of network_quality; for example, quality 3 shows
                // entry 2. Any other value leaves the text as it was in the layout.
                if (recvQuality >= 1 && recvQuality <= 5) {
                    receiveStatusText.setText(context.getResources().getStringArray(R.array.network_quality)[recvQuality - 1]);
                }
                if (sendQuality >= 1 && sendQuality <= 5) {
                    sendStatusText.setText(context.getResources().getStringArray(R.array.network_quality)[sendQuality - 1]);
                }
                // Only the first detail of each list is shown. An empty or null list leaves that
                // side's fields untouched.
                ArrayList<DiagnoseResult.DiagnoseContent.DiagnoseDetail> sendResult = content.sendResult;
                ArrayList<DiagnoseResult.DiagnoseContent.DiagnoseDetail> recvResult = content.recvResult;

                if (null != sendResult && sendResult.size() > 0) {
                    DiagnoseResult.DiagnoseContent.DiagnoseDetail sendDetail = sendResult.get(0);

                    // Bandwidth is divided by 1000 with truncation, so 1536400 shows as "1536K".
                    // Loss is printed as a percentage exactly as stored.
                    txBandwidthText.setText(String.format(Locale.US, "%dK", sendDetail.setBandwidth / 1000));
                    txPacketLostText.setText(String.format(Locale.US, "%d%%", sendDetail.lostRate));
                    txJitterText.setText(String.format(Locale.US, "%dms", sendDetail.jitter));
                    txDelayText.setText(String.format(Locale.US, "%dms", sendDetail.rtt));

                    long outorder;

                    // With no packets, 100 is shown instead of dividing by zero. Otherwise the
                    // out-of-order count is shown per mille: 3 of 1500 packets gives 3000 / 1500 =
                    // 2‰.
                    if (sendDetail.pktNum == 0) {
                        outorder = 100;
                    } else {
                        outorder = (sendDetail.missorder * 1000) / sendDetail.pktNum;
                    }
                    txOutOrderText.setText(String.format(Locale.US, "%d‰" , outorder));
                }

                // The receive side follows the same formatting and zero-packet rule as the send
                // side.
                if (null != recvResult && recvResult.size() > 0) {
                    DiagnoseResult.DiagnoseContent.DiagnoseDetail recvDetail = recvResult.get(0);
                    rxBandwidthText.setText(String.format(Locale.US, "%dK", recvDetail.setBandwidth / 1000));
                    rxPacketLostText.setText(String.format(Locale.US, "%d%%", recvDetail.lostRate));
                    rxJitterText.setText(String.format(Locale.US, "%dms", recvDetail.jitter));
                    rxDelayText.setText(String.format(Locale.US, "%dms", recvDetail.rtt));

                    long outorder;

                    if (recvDetail.pktNum == 0) {
                        outorder = 100;
                    } else {
                        outorder = (recvDetail.missorder * 1000) / recvDetail.pktNum;
                    }
                    rxOutOrderText.setText(String.format(Locale.US, "%d‰" , outorder));
                }
                // Content was present, so the detail panel stays visible and the fallthrough below
                // is skipped.
                return;
            }
        }

        // Reached when the result or its content is null.
        unavailableContainer.setVisibility(View.VISIBLE);
        detailContainer.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    public  void setData(SitePathItem sitePathItem, DiagnoseResult diagnoseResult) {
        this.sitePathItem = sitePathItem;
        this.diagnoseResult = diagnoseResult;
    }
}
