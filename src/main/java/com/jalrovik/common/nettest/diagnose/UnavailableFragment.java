/*
 * Inflates the unavailable layout with no parent, so the root's XML layout parameters are not
 * applied and the container's defaults are used when it attaches the view.
 */
package com.jalrovik.common.nettest.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalrovik.common.nettest.R;

public class UnavailableFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_unavailable, null);
    }
}
