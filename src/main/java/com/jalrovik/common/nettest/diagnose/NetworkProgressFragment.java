/*
 * Shows a spinning image and a percentage while the network test runs, and passes the engine's
 * test callbacks into the NetworkTestViewModel owned by the parent fragment. The percentage is
 * estimated from elapsed time by an RxJava timer, not reported by the engine, and it holds at 99
 * until the parent swaps this fragment out. Results, errors and most exceptions are posted as a
 * result on the main thread, with null when there is no result, and the parent then ends the test
 * and opens the details. A stop request written to the ViewModel becomes a stopNetworkTest call on
 * the engine.
 */
package com.jalrovik.common.nettest.diagnose;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.common.nettest.R;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.jalrovik.rtc.XYRTCEngineFactory;

import java.util.concurrent.TimeUnit;

import vulture.nettool.DiagnoseException;
import vulture.nettool.DiagnoseResult;
import vulture.nettool.NNTJniListener;

public class NetworkProgressFragment extends Fragment implements NNTJniListener.OnNetworkDiagnoseListener {

    /**
     * The instance owned by the parent fragment, not by this one, so the stop flag and the results
     * posted here reach NetworkTestingFragment's observers.
     */
    private NetworkTestViewModel viewModel;
    private ImageView progressImage;
    private TextView progressText;
    /**
     * Subscription of the progress timer; it is disposed with the view so showProgress is not
     * called on a text view that no longer exists.
     */
    private Disposable progressDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParentFragment() must be non-null here, so this fragment works only as a child of the
        // fragment that owns the test state.
        viewModel = new ViewModelProvider(getParentFragment()).get(NetworkTestViewModel.class);
        // Registered in onCreate and cleared in onDestroy: the callbacks only reach the shared
        // ViewModel, so a result that arrives while the view is gone is still delivered.
        XYRTCEngineFactory.getEngine().setNetworkTestListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_testing, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The rotation repeats without end, so it has to be cleared explicitly when the view goes
        // away.
        progressImage.clearAnimation();
        if (null != progressDisposable && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XYRTCEngineFactory.getEngine().setNetworkTestListener(null);
    }

    @Override
    public void onViewCreated(@NonNull @org.jetbrains.annotations.NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressImage = view.findViewById(R.id.imgProgress);
        progressText = view.findViewById(R.id.txtProgress);

        showProgress(0);
        startProgressTimer();
        startRotation();

        // Clears a stop flag left over from an earlier stop first. Observing replays the current
        // value, and a stale true would otherwise stop the new test at once.
        viewModel.requestStop(false);
        viewModel.stopRequestState().observe(getViewLifecycleOwner(), requested -> {
            if (requested) {
                XYRTCEngineFactory.getEngine().stopNetworkTest();
            }
        });
    }

    /**
     * postResult uses setValue, which must run on the main thread, so the call is moved there
     * whatever thread the engine calls back on.
     */
    private void reportResult(DiagnoseResult result) {
        AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
            viewModel.postResult(result));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restarts the current rotation from its beginning after a configuration change. An image
        // with no animation, or a view not yet created, is left alone.
        if (null != progressImage) {
            Animation animation = progressImage.getAnimation();
            if (null != animation) {
                progressImage.clearAnimation();
                progressImage.startAnimation(animation);
            }
        }
    }

    @Override
    public void onResult(DiagnoseResult result) {
        reportResult(result);
    }

    @Override
    public void onComplete() {
        // The flag is only flipped if it is still true. Every new value makes the parent replace
        // its child fragment, and a result may already have ended the test.
        if (viewModel.isTesting()) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
                viewModel.setTesting(false));
        }
    }

    @Override
    public void onError() {
        reportResult(null);
    }

    @Override
    public void onException(DiagnoseException exception) {
        // An exception whose content carries errCode "2" produces no result at all. Any other
        // exception, including a null one, is reported as a null result.
        if (null != exception && null != exception.content &&
            "2".equals(exception.content.errCode)) {
            return;
        }
        reportResult(null);
    }

    private void showProgress(int progress) {
        String prompt = getString(R.string.network_testing_progress);
        // The prompt length is where the number starts. For example, with a 10-character prompt
        // and progress 42, the colour span covers "42%" from index 10 to 13.
        int progressStart = prompt.length();
        String progressPercent = String.valueOf(progress) + '%';
        SpannableStringBuilder spanText = new SpannableStringBuilder(getString(R.string.network_testing_progress) + progress + '%');
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff3876ff));
        spanText.setSpan(colorSpan, progressStart, progressStart + progressPercent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        progressText.setText(spanText);
    }

    private void startRotation() {
        // Turns once around the image's own centre every 2 s at constant speed, without end.
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(2 * 1000); // 设置动画时间 2s
        ra.setRepeatCount(Animation.INFINITE);// 设置重复次数
        ra.setFillAfter(false);
        ra.setStartOffset(0); //执行前的等待时间
        // setAnimation with no start time set begins the rotation on the image's next draw.
        progressImage.setAnimation(ra);
    }

    private void startProgressTimer() {
        // interval emits 0, 1, 2, … every 200 ms on a background scheduler. Only the drawing step
        // is moved to the main thread.
        progressDisposable = Observable.interval(200, TimeUnit.MILLISECONDS).map(aLong ->
                computeProgressPercent(aLong)).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) integer -> showProgress(integer));
    }

    /**
     * Ticks 0–5 grow by 3.5 (0, 3, 7, 10, 14, 17 after truncation), then the value jumps to tick ×
     * 4, so tick 6 gives 24 and tick 24 gives 96. From tick 25, about 5.2 s in, the value would be
     * 100 or more, so it is held at 99.
     */
    private int computeProgressPercent(long aLong) {
        double percent;

        if (aLong <= 5) {
            percent = aLong * 3.5;
        } else {
            percent = aLong * 4;
        }
        percent = percent >= 100 ? 99 : percent;

        return (int) percent;
    }
}
