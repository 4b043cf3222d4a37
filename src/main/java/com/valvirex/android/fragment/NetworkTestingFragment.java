/*
 * Runs a network diagnosis and shows a spinning image with a percentage while it runs. onStart
 * hides the activity's retry menu and starts the diagnosis, and onStop stops it again, so each
 * return to the started state begins a new run. Progress is not reported by the diagnosis itself:
 * a 200 ms RxJava timer derives it from elapsed ticks and caps it at 99. On a result, the quality
 * values and detail lists are written into the activity intent, and this fragment is replaced by
 * NetworkTestingResultFragment. On an error or missing setup, the unavailable screen is opened and
 * the activity is finished.
 */
package com.valvirex.android.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.activity.business.setting.NetworkTestingActivity;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.network.NetworkStateManager;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.net.util.ServerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import vulture.nettool.DiagnoseException;
import vulture.nettool.DiagnoseParams;
import vulture.nettool.DiagnoseResult;
import vulture.nettool.NetDiagnoseManager;
import vulture.nettool.NetworkDiagnose;

public class NetworkTestingFragment extends BaseFragment implements NetworkDiagnose.Listener {

    private View rootView;
    private ImageView progressImage;
    private TextView progressText;
    private Disposable progressDisposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_network_testing, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        progressImage = rootView.findViewById(R.id.imgProgress);
        progressText = rootView.findViewById(R.id.txtProgress);
        // Sets the initial "0%" text before the first timer tick arrives.
        setProgress(0);
        startProgressAnimation();
    }

    /**
     * Turns the image around its own centre once every 2000 ms at a constant speed, repeating
     * until stopProgressAnimation clears it.
     */
    private void startProgressAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setStartOffset(0);
        progressImage.setAnimation(rotateAnimation);

    }

    /**
     * Only the number and "%" are coloured: with a prefix of length L and progress 42, the span
     * covers characters L to L+3.
     */
    private void setProgress(int progress) {
        int startIndex = getString(R.string.network_testing_progress).length();
        String progressStr = String.valueOf(progress) + "%";
        SpannableStringBuilder spannableBuilder =
                new SpannableStringBuilder(getString(R.string.network_testing_progress) + String.valueOf(progress) + "%");
        spannableBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jalrovik_main_blue)), startIndex,  startIndex+ progressStr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        progressText.setText(spannableBuilder);
    }

    private void stopProgressAnimation() {
        progressImage.clearAnimation();

    }

    /**
     * Needs a stored login response with a user device and a non-empty test address. Otherwise the
     * network is reported unavailable and the activity is replaced by the unavailable screen.
     */
    private void startDiagnosis() {
        DatabaseAccessor databaseAccessor = new DatabaseAccessor();
        if (databaseAccessor.getLoginResponse() == null
                || databaseAccessor.getLoginResponse().getUserDevice() == null
                || StringUtil.isEmpty(ServerConfig.getNetTestAddress())) {
            NetworkStateManager.getInstance().onNetworkUnavailable();
            startActivity(new Intent(getContext(), NetworkUnavailableActivity.class));
            getActivity().finish();
            return;
        }
        NetDiagnoseManager.getInstance().setListener(this);
        // The address has the form "host:port"
        if (ServerConfig.getNetTestAddress().contains(":")) {
            String[] temp = ServerConfig.getNetTestAddress().split(":");
            // The host is the text before the first colon and the port the text after it; any
            // further colon-separated parts are ignored.
            DiagnoseParams diagnoseInitParams = DiagnoseParams.create(temp[0], Integer.valueOf(temp[1]), databaseAccessor.getLoginResponse().getUserDevice().getId(),
                    "", Build.VERSION.RELEASE, 2048000, 2048000);
            NetDiagnoseManager.getInstance().startDiagnose(diagnoseInitParams);
            // interval emits 0, 1, 2 and so on, starting 200 ms after subscription on RxJava's
            // computation scheduler. The results are moved to the main thread because setProgress
            // touches views. The Disposable is kept so stopDiagnosis can cancel it.
            progressDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
                    .map(aLong -> calculateProgress(aLong))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> setProgress(integer));
        }
    }

    private void stopDiagnosis() {
        // The listener is cleared before stopping, so no result or error callback reaches this
        // fragment after it stops.
        NetDiagnoseManager.getInstance().setListener(null);
        NetDiagnoseManager.getInstance().stopDiagnose();
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((NetworkTestingActivity) getActivity()).hideRetryMenu();
        startDiagnosis();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopDiagnosis();
    }

    @Override
    public void onDestroyView() {
        stopProgressAnimation();
        super.onDestroyView();
    }

    @Override
    public void onDiagnoseResult(DiagnoseResult result){
        // The result and detail fragments read these four extras from the same intent in onResume.
        // The replace removes this fragment, and its onStop then stops the diagnosis and the
        // timer.
        getActivity().getIntent().putExtra("sendQuality", result.content.sendQuality);
        getActivity().getIntent().putExtra("recvQuality", result.content.recvQuality);
        getActivity().getIntent().putParcelableArrayListExtra("sendResult", result.content.sendResult);
        getActivity().getIntent().putParcelableArrayListExtra("recvResult", result.content.recvResult);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                new NetworkTestingResultFragment()).commit();
    }

    @Override
    public void onDiagnoseError(DiagnoseException e){
        // Any diagnosis error leaves this screen for the unavailable screen.
        startActivity(new Intent(getContext(), NetworkUnavailableActivity.class));
        getActivity().finish();

    }

    // Progress estimated from the tick count, kept below 100
    private int calculateProgress(long timer) {
        // The compound assignment truncates toward zero: tick 3 gives 10 (from 10.5) and tick 5
        // gives 17. At tick 6 the rate switches to 4 per tick, giving 24. From tick 25 (about 5 s)
        // the value is held at 99.
        if (timer <= 5) {
            timer *= 3.5;
        } else {
            timer *= 4;
        }
        if (timer >= 100) {
            timer = 99;
        }
        return (int) timer;
    }

    @Override
    public void onDiagnoseStarted() {}
}
