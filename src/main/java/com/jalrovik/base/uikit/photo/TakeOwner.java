/*
 * Holds the host activity or fragment weakly and answers three questions about it: whether it is
 * still usable, which FragmentActivity to launch from, and how to start an activity for a result.
 * Each constructor clears all fields, stores the reference and registers itself as a lifecycle
 * observer. The lifecycle's ON_DESTROY then runs clear, which unregisters the observer and drops
 * every reference. After that, getActivity and getFragment return null and isAlive returns false.
 */
package com.jalrovik.base.uikit.photo;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

/**
 * description 拍照流程的生命周期管理
 *
 */
class TakeOwner implements LifecycleObserver {

    /**
     * Cached on first use. For a fragment it is the view lifecycle, so clear runs when the
     * fragment's view is destroyed.
     */
    private LifecycleOwner lifecycleOwner;
    private WeakReference<AppCompatActivity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    //缓存的宿主Activity，来自activityRef或者Fragment所在的Activity
    private FragmentActivity activity;

    public TakeOwner(@NonNull AppCompatActivity activity) {
        clear();
        this.activityRef = new WeakReference<>(activity);
        registerLifecycle();
    }

    /**
     * 获取{@link LifecycleOwner}，用于注册/注销生命周期
     */
    @Nullable
    private LifecycleOwner resolveLifecycleOwner() {
        // The activity takes precedence. getViewLifecycleOwner throws IllegalStateException when
        // the fragment has no view, so a fragment-based taker must be created while its view
        // exists.
        if (lifecycleOwner == null) {
            FragmentActivity activity = getActivity();
            Fragment fragment = getFragment();
            if (activity != null) {
                lifecycleOwner = activity;
            } else if (fragment != null) {
                lifecycleOwner = fragment.getViewLifecycleOwner();
            }
        }
        return lifecycleOwner;
    }

    /**
     * 注册生命周期
     */
    private void registerLifecycle() {
        LifecycleOwner lifecycleOwner = resolveLifecycleOwner();
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(TakeOwner.this);
        }
    }

    @Nullable
    FragmentActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * activity和fragment有一个不为null
     */
    @NonNull
    FragmentActivity resolveActivity() {
        // Cached, so the activity stays strongly held until clear. For a fragment it comes from
        // requireActivity, which throws if the fragment is not attached.
        if (activity == null) {
            FragmentActivity activity = getActivity();
            Fragment fragment = getFragment();
            if (activity != null) {
                this.activity = activity;
            } else if (fragment != null) {
                this.activity = fragment.requireActivity();
            }
        }
        return activity;
    }

    @Nullable
    Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clear() {
        // The observer is removed first so no further lifecycle callbacks arrive while the
        // references are dropped.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
            lifecycleOwner = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (fragmentRef != null) {
            fragmentRef.clear();
            fragmentRef = null;
        }
        activity = null;
    }

    /**
     * {@link Activity#isFinishing()}、{@link Fragment#isDetached()}状态
     *
     * true - activity存在且未finishing，或者fragment存在且未detach
     */
    boolean isAlive() {
        Activity activity = getActivity();
        // A finishing activity counts as gone. With an activity host the fragment reference is
        // null, so the method returns false.
        if (activity != null && !activity.isFinishing()) {
            return true;
        }
        Fragment fragment = getFragment();
        //activity不可用，查看Fragment是否没有从activity中detach
        return fragment != null && !fragment.isDetached();
    }

    void startActivityForResult(Intent intent, int requestCode) {
        FragmentActivity activity = getActivity();
        Fragment fragment = this.getFragment();
        // For a fragment the request is started from its activity, so the result arrives in the
        // activity's onActivityResult. It must be forwarded from there to PhotoTaker.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            //直接mFragment.startActivityForResult方法为过时
            fragment.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same clear, store and register sequence as the activity constructor, holding the fragment
     * instead.
     */
    public TakeOwner(@NonNull Fragment fragment) {
        clear();
        this.fragmentRef = new WeakReference<>(fragment);
        registerLifecycle();
    }
}
