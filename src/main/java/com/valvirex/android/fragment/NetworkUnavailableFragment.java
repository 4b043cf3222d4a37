/*
 * Shows the fixed network-unavailable layout and has no logic or state of its own; the other
 * network test screens start its activity when a diagnosis cannot run.
 */
package com.valvirex.android.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;

public class NetworkUnavailableFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_unavailable, null);
    }
}
