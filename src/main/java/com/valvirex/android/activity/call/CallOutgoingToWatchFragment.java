/*
 * Shows a spinning background with an exit image; tapping exit sends action 2 to the host
 * activity, the same code the outgoing-call cancel button sends. The animation is loaded in
 * onAttach, started in onCreateView and cleared in onDetach.
 */
package com.valvirex.android.activity.call;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.valvirex.android.R;

/**
 * Call outgoing Fragment
 */
public class CallOutgoingToWatchFragment extends Fragment {

    private CallActionListener callback;

    private ImageView exitButton;

    private ImageView bgTurnView;

    private Animation rotateAnimation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements CallActionListener.
        callback = (CallActionListener) activity;

        // Loaded here so onCreateView, which runs after onAttach, can start it.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator(); //设置匀速旋转
        rotateAnimation.setInterpolator(lin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.callto_watch_outgoing_fragment, container, false);
        exitButton = (ImageView) view.findViewById(R.id.exit_watch);
        bgTurnView = (ImageView) view.findViewById(R.id.bg_turn);
        bgTurnView.startAnimation(rotateAnimation);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit is the only way this fragment reports anything to the activity.
                callback.onCallAction(2, null);
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // bgTurnView is assigned only in onCreateView, so it is null if the view was never
        // created.
        if (bgTurnView != null) {
            bgTurnView.clearAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
