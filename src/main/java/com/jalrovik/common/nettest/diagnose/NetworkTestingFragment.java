/*
 * Hosts the network test screen: a start/stop button, a site path picker, and a container that
 * holds either PreTestFragment or NetworkProgressFragment. The test state lives in a
 * NetworkTestViewModel scoped to this fragment, which the progress child reaches as well. Each
 * change of its testing flag swaps the child, updates the controls and, when a test begins, starts
 * the engine test. A result posted by the child ends the test and opens
 * NetworkTestingDetailDialog. Site paths are loaded from the engine when the view is created and
 * kept in an activity-scoped SitePathViewModel, and a choice made in SitePathDialog is sent to the
 * engine and stored there on success.
 */
package com.jalrovik.common.nettest.diagnose;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.xyapp.data.SitePathItem;
import com.jalrovik.common.nettest.R;
import com.jalrovik.common.nettest.controller.BackPressedListener;
import com.jalrovik.common.nettest.controller.NetworkTestNavigatorProvider;
import com.jalrovik.common.nettest.databinding.FragmentNetworkTestBinding;
import com.jalrovik.common.nettest.sitepath.SitePathDialog;
import com.jalrovik.common.nettest.sitepath.SitePathUtils;
import com.jalrovik.common.nettest.sitepath.SitePathViewModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.callback.ApiCallback;
import io.jalrovik.rtc.model.http.SitePathInfo;

import vulture.nettool.DiagnoseResult;

public class NetworkTestingFragment extends Fragment {

    public static final String TAG = "NetworkTestingActivity";

    private FragmentNetworkTestBinding binding;
    /**
     * Set by both onAttach overloads. The cast means the host must be a FragmentActivity.
     */
    private FragmentActivity activity;
    private BackPressedListener backPressHandler;
    private SitePathDialog sitePathDialog;
    private NetworkTestingDetailDialog detailDialog;
    private NetworkTestViewModel viewModel;
    /**
     * Child last added to the container; it is removed in the next swap.
     */
    private Fragment currentFragment;
    private SitePathViewModel sitePathViewModel;
    /**
     * Copied into each new SitePathDialog, so it must be set before the picker is opened.
     */
    private boolean forbidScreenshot;
    /**
     * Emitter of the latest site path fetch. Once it is null, SitePathFetchCallback skips emitting
     * and only updates the selection.
     */
    private ObservableEmitter<SitePathInfo> sitePathEmitter;
    private SitePathFetchCallback sitePathFetchCallback;
    private SitePathDeleteCallback sitePathDeleteCallback;
    private SitePathConfigCallback sitePathConfigCallback;
    private SitePathLoadCallback sitePathLoadCallback;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so the selected site path is shared with other fragments of the
        // same activity and survives this fragment's view.
        sitePathViewModel = new ViewModelProvider(activity,
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(SitePathViewModel.class);
        // Scoped to this fragment. NetworkProgressFragment gets the same instance through
        // getParentFragment.
        viewModel = new ViewModelProvider(this).get(NetworkTestViewModel.class);
        NetworkTestNavigatorProvider navigatorProvider = new NetworkTestNavigatorProvider();
        backPressHandler = navigatorProvider.provide(activity).getListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_network_test, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the emitter stops late fetch results from reaching the closed dialog's stream.
        // The callback fields only drop this fragment's own references to them.
        sitePathEmitter = null;
        sitePathFetchCallback = null;
        sitePathDeleteCallback = null;
        sitePathConfigCallback = null;
        sitePathLoadCallback = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Consumes every touch that reaches the root view, so touches are not passed on to views
        // behind it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        binding.netTestToolbar.setNavigationOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                backPressHandler.onBackPressed();
            }
        });
        binding.btnTestingAction.setOnClickListener(v -> {
            // The order matters while a test runs. requestStop(true) is seen at once by the
            // progress child's observer, which calls stopNetworkTest, and only then does
            // setTesting(false) swap that child out. When idle, a click just sets testing to true.
            if (viewModel.isTesting()) {
                viewModel.requestStop(true);
            }
            viewModel.setTesting(!viewModel.isTesting());
        });
        binding.cslSitePath.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSitePathDialog();
            }
        });
        // Runs for each value set, repeated false included, and each run replaces the current
        // child with a fresh fragment.
        viewModel.testingState().observe(getViewLifecycleOwner(), testing -> {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            Fragment fragment;

            if (testing) {
                fragment = new NetworkProgressFragment();
            } else {
                fragment = new PreTestFragment();
            }

            if (null != currentFragment) {
                ft.remove(currentFragment);
            }
            // commitAllowingStateLoss lets the swap happen even after the activity's state has
            // been saved.
            ft.add(R.id.fragment_container, fragment).commitAllowingStateLoss();
            currentFragment = fragment;
            // The site path cannot be changed while a test runs.
            binding.cslSitePath.setEnabled(!testing);
            binding.tvSitePath.setEnabled(!testing);
            binding.tvSitePathDesc.setEnabled(!testing);
            binding.btnTestingAction.setText(testing ? R.string.str_network_testing_stop : R.string.str_network_testing_start);
            if (testing) {
                XYRTCEngineFactory.getEngine().startNetworkTest();
            }
        });
        sitePathViewModel.getSelectedItemLiveData().observe(getViewLifecycleOwner(), item ->
            binding.tvSitePathDesc.setText(":  ".concat(SitePathUtils.describeItem(activity, item))));
        // A result, even a null one, first switches back to the pre-test child and then opens the
        // details with the currently selected site path.
        viewModel.resultState().observe(getViewLifecycleOwner(), result -> {
            viewModel.setTesting(false);
            showDetailDialog(result);
        });
        // Resets any testing state held by the ViewModel, so the screen opens in the pre-test
        // view.
        viewModel.setTesting(false);
        // Kept in a field as well as passed to the engine, so this fragment holds a reference to
        // the callback.
        sitePathLoadCallback = new SitePathLoadCallback();
        XYRTCEngineFactory.getEngine().getSitePaths(sitePathLoadCallback);
    }

    /**
     * A new dialog is made for each result and shown on the activity's fragment manager, not this
     * fragment's child manager.
     */
    private void showDetailDialog(DiagnoseResult result) {
        detailDialog = new NetworkTestingDetailDialog();
        detailDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetTransparentDialog);
        detailDialog.setCancelable(true);
        detailDialog.setData(sitePathViewModel.getSelectedItem(), result);
        detailDialog.show(activity.getSupportFragmentManager(), NetworkTestingDetailDialog.TAG);
    }

    private void showSitePathDialog() {
        // A new picker is built on each open and gets the current forbidScreenshot value.
        sitePathDialog = new SitePathDialog(activity, R.style.BottomSheetTransparentDialog);
        sitePathDialog.setForbidScreenshot(forbidScreenshot);
        sitePathDialog.setListener(new SitePathDialog.SitePathListener() {
            @Override
            public Observable<SitePathInfo> fetchSitePathInfo() {
                // Each subscription asks the engine again and replaces sitePathEmitter, so only
                // the latest subscriber is fed.
                return Observable.create(new ObservableOnSubscribe<SitePathInfo>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<SitePathInfo> emitter) {
                        sitePathEmitter = emitter;
                        sitePathFetchCallback = new SitePathFetchCallback();
                        XYRTCEngineFactory.getEngine().getSitePaths(sitePathFetchCallback);
                    }
                });
            }

            @Override
            public void onSitePathSelected(SitePathItem item) {
                String selectedId = item.getSitePathId();

                // Choosing the item with id "default" calls deleteSitePath. Any other item is
                // configured by its id. In both cases the selection changes only when the engine
                // reports success.
                if ("default".equals(selectedId)) {
                    sitePathDeleteCallback = new SitePathDeleteCallback();
                    sitePathDeleteCallback.setItem(item);
                    XYRTCEngineFactory.getEngine().deleteSitePath(sitePathDeleteCallback);
                } else {
                    sitePathConfigCallback = new SitePathConfigCallback();
                    sitePathConfigCallback.setItem(item);
                    XYRTCEngineFactory.getEngine().configSitePath(selectedId, sitePathConfigCallback);
                }
            }
        });
        sitePathDialog.show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
    }

    public void setForbidScreenshot(boolean forbidScreenshot) {
        this.forbidScreenshot = forbidScreenshot;
    }

    /**
     * Emits the fetched info, or null on failure, and completes the dialog's stream. The selection
     * is resolved from the same info whether or not the stream is still there.
     */
    class SitePathFetchCallback implements ApiCallback<SitePathInfo> {

        @Override
        public void onApiSuccess(SitePathInfo sitePathInfo) {
            if (null != sitePathEmitter) {
                sitePathEmitter.onNext(sitePathInfo);
                sitePathEmitter.onComplete();
            }
            applySitePath(sitePathInfo);
        }

        @Override
        public void onApiFail(String code, String message) {
            if (null != sitePathEmitter) {
                sitePathEmitter.onNext(null);
                sitePathEmitter.onComplete();
            }
            applySitePath(null);
        }
    }

    /**
     * setItem must be called before the request so that success can store the chosen item. A
     * failure shows the engine's message and keeps the old selection.
     */
    class SitePathDeleteCallback implements ApiCallback<Integer> {

        private SitePathItem item;

        public void setItem(SitePathItem item) {
            this.item = item;
        }

        @Override
        public void onApiSuccess(Integer integer) {
            sitePathViewModel.setSelectedItem(item);
        }

        @Override
        public void onApiFail(String code, String message) {
            ToastHelper.showShortToast(activity, message);
        }
    }

    /**
     * Same flow as SitePathDeleteCallback, for configSitePath with a non-default id.
     */
    class SitePathConfigCallback implements ApiCallback<Integer> {

        private SitePathItem item;

        public void setItem(SitePathItem item) {
            this.item = item;
        }

        @Override
        public void onApiSuccess(Integer integer) {
            sitePathViewModel.setSelectedItem(item);
        }

        @Override
        public void onApiFail(String code, String message) {
            ToastHelper.showShortToast(activity, message);
        }
    }

    /**
     * Result of the load made when the view is created. Success stores the full info and resolves
     * the selection from it. Failure shows the message and resolves the selection from null.
     */
    class SitePathLoadCallback implements ApiCallback<SitePathInfo> {

        @Override
        public void onApiSuccess(SitePathInfo sitePathInfo) {
            sitePathViewModel.setSitePathInfo(sitePathInfo);
            applySitePath(sitePathInfo);
        }

        @Override
        public void onApiFail(String code, String message) {
            ToastHelper.showShortToast(getContext(), message);
            applySitePath(null);
        }
    }

    /**
     * The selected item is whatever SitePathUtils.resolveCurrentItem picks from the given info,
     * which is null after a failed request.
     */
    public void applySitePath(SitePathInfo sitePathInfo) {
        SitePathItem item = SitePathUtils.resolveCurrentItem(getContext(), null, sitePathInfo);
        sitePathViewModel.setSelectedItem(item);
    }
}
