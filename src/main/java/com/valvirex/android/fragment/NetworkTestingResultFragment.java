/*
 * Summarises a finished network test as one icon and one quality label per direction, read in
 * onResume from the sendQuality and recvQuality extras on the activity intent. A detail button
 * stacks NetworkTestingDetailFragment on top for the full figures. The host must be a
 * NetworkTestingActivity, since onResume casts to it to show the retry menu.
 */
package com.valvirex.android.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.activity.business.setting.NetworkTestingActivity;

public class NetworkTestingResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Indexed by quality minus one, so quality 1 maps to the first icon. The order must match the
     * network_quality string array, which is read with the same index.
     */
    private static final int[] recvIcons = {R.drawable.net_test_recv_nice,
            R.drawable.net_test_recv_good,
            R.drawable.net_test_recv_commonly,
            R.drawable.net_test_recv_poor,
            R.drawable.net_test_recv_veak
            };


    private static final int[] sendIcons = {R.drawable.net_test_send_nice,
            R.drawable.net_test_send_good,
            R.drawable.net_test_send_commonly,
            R.drawable.net_test_send_poor,
            R.drawable.net_test_send_veak
    };

    private View rootView;
    private ImageView recvImage;
    private ImageView sendImage;
    private TextView recvText;
    private TextView sendText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_network_testing_result, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        rootView.findViewById(R.id.btnDetail).setOnClickListener(this);
        recvImage = rootView.findViewById(R.id.imgRecv);
        sendImage = rootView.findViewById(R.id.imgSend);
        recvText = rootView.findViewById(R.id.txtRecv);
        sendText = rootView.findViewById(R.id.txtSend);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDetail) {
            // add leaves this fragment in the container below the detail view. The back-stack
            // entry lets Back remove the detail fragment and return to this summary.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    new NetworkTestingDetailFragment()).addToBackStack("network_testing")
                    .commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NetworkTestingActivity) getActivity()).showRetryMenu();
        int sendQuality = getActivity().getIntent().getIntExtra("sendQuality", 0);
        int recvQuality = getActivity().getIntent().getIntExtra("recvQuality", 0);
        // A missing extra reads as 0, and that value and any value above the array length leave
        // the icon and text unchanged. Quality 2, for example, selects net_test_recv_good and
        // entry 1 of network_quality.
        if (recvQuality >= 1 && recvQuality <= recvIcons.length) {
            recvImage.setImageResource(recvIcons[recvQuality - 1]);
            recvText.setText(getString(R.string.network_testing_receiving) + "：" + getResources().getStringArray(R.array.network_quality)[recvQuality - 1]);
        }

        if (sendQuality >= 1 && sendQuality <= sendIcons.length) {
            // Same mapping as for receiving, using the send icons and the transmitting label.
            sendImage.setImageResource(sendIcons[sendQuality - 1]);
            sendText.setText(getString(R.string.network_testing_transmitting) + "：" + getResources().getStringArray(R.array.network_quality)[sendQuality - 1]);
        }
    }
}
