/*
 * Shows a disconnecting screen whose text, if given, comes from the TOAST_MSG argument.
 */
package com.valvirex.android.activity.call;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.android.R;

/**
 * Disconnecting Fragment
 *
 */
public class DisconnectingFragment extends Fragment {
    /**
     * Argument key for the message string read in setArguments.
     */
    public static final String TOAST_MSG = "toast_msg";
    private TextView messageView;
    private String message;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.disconnecting_fragment, container,
                false);
        messageView = (TextView) view.findViewById(R.id.disconnting_mt_text);
        if(message != null) {
            messageView.setText(message);
        }
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Read here and applied in onCreateView; args must be non-null. A missing or null message
        // leaves the layout's own text in place.
        message = (String) args.get(TOAST_MSG);
    }

}
