/*
 * Abstract data-binding class for the live_fragment layout. It exposes every view with an id as a
 * final field, holds the bound LiveViewModel and offers static inflate and bind factories. Each
 * factory delegates to ViewDataBinding with R.layout.live_fragment. A concrete subclass gets the
 * views from the inflated layout, passes them to the constructor in a fixed order and decides what
 * setViewModel does.
 */
package com.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.live.R;
import com.live.viewmodel.LiveViewModel;
import com.live.widget.LiveVideoGroup;
import com.jalrovik.base.uikit.button.ButtonStyle;

public abstract class LiveFragmentBinding extends ViewDataBinding {
    @NonNull
    public final Button audioDumpButton;

    @NonNull
    public final ButtonStyle btRefresh;

    @NonNull
    public final ImageView closeDump;

    @NonNull
    public final ImageView imageClose;

    @NonNull
    public final ImageView imagePoint;

    @NonNull
    public final ImageView imageShare;

    @NonNull
    public final ImageView imageWaiteLive;

    @NonNull
    public final RelativeLayout layoutDump;

    @NonNull
    public final ConstraintLayout layoutFail;

    @NonNull
    public final ConstraintLayout layoutLiveException;

    @NonNull
    public final ConstraintLayout layoutLiveState;

    @NonNull
    public final ConstraintLayout layoutLiveVideo;

    @NonNull
    public final ConstraintLayout layoutWaitLive;

    /**
     * The video area of the page, typed as the module's own widget class rather than a platform
     * view.
     */
    @NonNull
    public final LiveVideoGroup liveVideoGroup;

    @NonNull
    public final Button rosterBtn;

    @NonNull
    public final Button saveDump;

    @NonNull
    public final Button statsBtn;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView tvCountdownTime;

    @NonNull
    public final TextView tvException;

    @NonNull
    public final TextView tvLiveState;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWatchCount;

    @NonNull
    public final Button videoDump;

    /**
     * The WebView that loads the live page; its script talks to the app through the repository's
     * JsBridge.
     */
    @NonNull
    public final WebView webviewLive;

    /**
     * Written only by the subclass's setViewModel and read back through getViewModel; it stays
     * null until a model is set.
     */
    @Bindable
    protected LiveViewModel mViewModel;

    /**
     * The subclass passes views positionally, so this parameter order must match the order in
     * which the subclass casts its binding array. _localFieldCount tells ViewDataBinding how many
     * observable fields it tracks.
     */
    protected LiveFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Button audioDumpButton,
                                  ButtonStyle btRefresh,
                                  ImageView closeDump,
                                  ImageView imageClose,
                                  ImageView imagePoint,
                                  ImageView imageShare,
                                  ImageView imageWaiteLive,
                                  RelativeLayout layoutDump,
                                  ConstraintLayout layoutFail,
                                  ConstraintLayout layoutLiveException,
                                  ConstraintLayout layoutLiveState,
                                  ConstraintLayout layoutLiveVideo,
                                  ConstraintLayout layoutWaitLive,
                                  LiveVideoGroup liveVideoGroup,
                                  Button rosterBtn,
                                  Button saveDump,
                                  Button statsBtn,
                                  RelativeLayout titleLayout,
                                  TextView tvCountdownTime,
                                  TextView tvException,
                                  TextView tvLiveState,
                                  TextView tvTitle,
                                  TextView tvWatchCount,
                                  Button videoDump,
                                  WebView webviewLive) {
        // The base class needs the root view and the field count before any view reference is
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.audioDumpButton = audioDumpButton;
        this.btRefresh = btRefresh;
        this.closeDump = closeDump;
        this.imageClose = imageClose;
        this.imagePoint = imagePoint;
        this.imageShare = imageShare;
        this.imageWaiteLive = imageWaiteLive;
        this.layoutDump = layoutDump;
        this.layoutFail = layoutFail;
        this.layoutLiveException = layoutLiveException;
        this.layoutLiveState = layoutLiveState;
        this.layoutLiveVideo = layoutLiveVideo;
        this.layoutWaitLive = layoutWaitLive;
        this.liveVideoGroup = liveVideoGroup;
        this.rosterBtn = rosterBtn;
        this.saveDump = saveDump;
        this.statsBtn = statsBtn;
        this.titleLayout = titleLayout;
        this.tvCountdownTime = tvCountdownTime;
        this.tvException = tvException;
        this.tvLiveState = tvLiveState;
        this.tvTitle = tvTitle;
        this.tvWatchCount = tvWatchCount;
        this.videoDump = videoDump;
        this.webviewLive = webviewLive;
    }

    /**
     * Abstract so that the concrete binding decides whether setting the model also schedules a
     * rebind.
     */
    public abstract void setViewModel(@Nullable LiveViewModel viewModel);

    @Nullable
    public LiveViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static LiveFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        // Convenience overload that fills in the default binding component configured in
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LiveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given parent layout params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LiveFragmentBinding bind(@NonNull View view) {
        // Binds a view that already exists, for example one inflated without data binding, using
        // the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates live_fragment and creates its binding in one step. attachToRoot
        // decides whether the new root is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.live_fragment, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LiveFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the overload above with no parent and no attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.live_fragment, null, false, component);
    }

    @Deprecated
    public static LiveFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from live_fragment, because
        // ViewDataBinding.bind chooses the binding class by that layout id.
        return (LiveFragmentBinding)ViewDataBinding.bind(component, view, R.layout.live_fragment);
    }
}
