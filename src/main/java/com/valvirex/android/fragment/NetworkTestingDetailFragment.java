/*
 * Shows the detailed send and receive measurements of a finished network test in two columns of
 * text views. onCreateView inflates the layout and binds ten labels, and onResume fills them each
 * time the fragment resumes. The data comes from parcelable lists stored on the host activity's
 * intent, of which only the first entry per direction is shown. The host activity must be a
 * NetworkTestingActivity, since onResume casts to it to show its retry menu.
 */
package com.valvirex.android.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.activity.business.setting.NetworkTestingActivity;

import java.util.ArrayList;
import java.util.Locale;

import vulture.nettool.DiagnoseResult;

public class NetworkTestingDetailFragment extends BaseFragment {

    private View rootView;
    private TextView rxBandwidthText;
    private TextView rxPacketLostText;
    private TextView rxJitterText;
    private TextView rxDelayText;
    private TextView rxOutOrderText;
    private TextView txBandwidthText;
    private TextView txPacketLostText;
    private TextView txJitterText;
    private TextView txDelayText;
    private TextView txOutOrderText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_network_testing_detail, null);
        initViews();
        return rootView;
    }

    /**
     * The labels are bound here, during onCreateView, so that they already exist when onResume
     * writes to them.
     */
    private void initViews() {
        rxBandwidthText = rootView.findViewById(R.id.rxBandwidth);
        rxPacketLostText = rootView.findViewById(R.id.rxPacketlost);
        rxJitterText = rootView.findViewById(R.id.rxJitter);
        rxDelayText = rootView.findViewById(R.id.rxDelay);
        rxOutOrderText = rootView.findViewById(R.id.rxOutorder);

        txBandwidthText = rootView.findViewById(R.id.txBandwidth);
        txPacketLostText = rootView.findViewById(R.id.txPacketlost);
        txJitterText = rootView.findViewById(R.id.txJitter);
        txDelayText = rootView.findViewById(R.id.txDelay);
        txOutOrderText = rootView.findViewById(R.id.txOutorder);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NetworkTestingActivity) getActivity()).showRetryMenu();
        // NetworkTestingFragment puts these lists on the activity intent when a diagnosis
        // finishes. If a list is missing (null) or empty, its column keeps whatever text the
        // layout defines.
        ArrayList<DiagnoseResult.DiagnoseContent.DiagnoseDetail> sendResult = getActivity().getIntent().getParcelableArrayListExtra("sendResult");
        ArrayList<DiagnoseResult.DiagnoseContent.DiagnoseDetail> recvResult = getActivity().getIntent().getParcelableArrayListExtra("recvResult");

        if (sendResult != null && sendResult.size() > 0) {
            DiagnoseResult.DiagnoseContent.DiagnoseDetail data = sendResult.get(0);
            // Integer division drops the remainder, so a value of 2048500 is shown as "2048K".
            txBandwidthText.setText(String.format(Locale.US, "%dK", data.setBandwidth / 1000));
            txPacketLostText.setText(String.format(Locale.US, "%d%%", data.lostRate));
            txJitterText.setText(String.format(Locale.US, "%dms", data.jitter));
            txDelayText.setText(String.format(Locale.US, "%dms", data.rtt));
            // A packet count of zero would make the division below throw, so a fixed "100‰" is
            // shown instead.
            if (data.pktNum == 0) {
                txOutOrderText.setText("100‰");
            } else {
                // Out-of-order count in permille with integer division: missorder 3 and pktNum 400
                // give 3000 / 400 = 7, shown as "7‰".
                int permille = (data.missorder * 1000) / data.pktNum;
                txOutOrderText.setText(String.format(Locale.US, "%d‰", permille));
            }
        }

        // Same formatting as the send block, written to the receive column.
        if (recvResult != null && recvResult.size() > 0) {
            DiagnoseResult.DiagnoseContent.DiagnoseDetail data = recvResult.get(0);
            rxBandwidthText.setText(String.format(Locale.US, "%dK", data.setBandwidth / 1000));
            rxPacketLostText.setText(String.format(Locale.US, "%d%%", data.lostRate));
            rxJitterText.setText(String.format(Locale.US, "%dms", data.jitter));
            rxDelayText.setText(String.format(Locale.US, "%dms", data.rtt));
            if (data.pktNum == 0) {
                rxOutOrderText.setText("100‰");
            } else {
                int permille = (data.missorder * 1000) / data.pktNum;
                rxOutOrderText.setText(String.format(Locale.US, "%d‰", permille));
            }

        }
    }
}
