/*
 * Shows an outgoing-call screen with a continuously rotating background image and an exit button.
 * onAttach takes the host activity as the listener and prepares the rotation animation, so
 * onCreateView can start it on the freshly inflated background, and onDetach clears it again.
 * Pause, resume, hidden and visibility-hint changes go to the framework first and are then passed
 * to VdsAgent.
 */
package com.valvirex.dragoon.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class CallOutgoingToWatchFragment extends Fragment {

    /**
     * Set from the host activity in onAttach, so the host must implement CallControllerListener or
     * attaching throws ClassCastException.
     */
    CallControllerListener listener;
    private Animation rotateAnimation;
    private ImageView backgroundView;
    private ImageView exitButton;

    public CallOutgoingToWatchFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (CallControllerListener) activity;
        // Loaded here because onAttach runs before onCreateView, so the animation already exists
        // when the background view starts it.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();

        // A linear interpolator keeps the rotation at a constant speed through each turn and
        // replaces any interpolator given by the animation resource.
        rotateAnimation.setInterpolator(lin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.callto_watch_outgoing_fragment, container, false);
        exitButton = (ImageView) rootView.findViewById(R.id.exit_watch);
        backgroundView = (ImageView) rootView.findViewById(R.id.bg_turn);
        backgroundView.startAnimation(rotateAnimation);
        // The click listener receives the fragment itself, not the activity.
        exitButton.setOnClickListener(new ExitWatchClickListener(this));
        return rootView;
    }

    public void onDetach() {
        super.onDetach();
        // Stops the rotation started in onCreateView once the fragment leaves its activity; the
        // view is null if it was never created.
        if (backgroundView != null) {
            backgroundView.clearAnimation();
        }
    }

    @Override
    public void onStop() {
        // Only delegates to the framework; the rotation is stopped in onDetach, not here.
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
