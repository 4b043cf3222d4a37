/*
 * Inflates the static layout shown before a test starts. NetworkTestingFragment puts a fresh
 * instance in its container whenever testing becomes false.
 */
package com.jalrovik.common.nettest.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrovik.common.nettest.R;

public class PreTestFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_testing_pre, container, false);
    }
}
