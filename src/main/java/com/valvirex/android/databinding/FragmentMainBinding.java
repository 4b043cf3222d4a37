/*
 * Binds the fragment_main layout: it keeps final references to a root RelativeLayout, a logo
 * ImageView and a ListView, and declares three bindable variables, a HomeViewModel, a StatusCodes
 * object and a MainFragment. Instances come from the static inflate overloads or from bind, always
 * against R.layout.fragment_main, with the default binding component unless one is given. Setters
 * are abstract while getters return the protected fields directly, so each getter yields null
 * until a value has been stored in its field.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.activity.banner.HomeViewModel;
import com.valvirex.android.guide.MainFragment;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentMainBinding extends ViewDataBinding {
    @NonNull
    public final ListView contactListView;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final RelativeLayout rootLayout;
    @Bindable
    protected HomeViewModel mMainViewModel;
    @Bindable
    protected StatusCodes mAppViewModel;
    /**
     * The contactViewModel variable is typed as MainFragment, so layout expressions using it reach
     * MainFragment members.
     */
    @Bindable
    protected MainFragment mContactViewModel;

    /**
     * Receives logoImage before contactListView, unlike the field order; a subclass passes the
     * three views in this parameter order.
     */
    protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView logoImage, ListView contactListView, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.contactListView = contactListView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
    }

    public static FragmentMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
    }

    /**
     * getMainViewModel returns mMainViewModel, so it reflects this setter only if the subclass
     * implementation assigns that field.
     */
    public abstract void setMainViewModel(@Nullable HomeViewModel mainViewModel);

    @Nullable
    public HomeViewModel getMainViewModel() {
        return mMainViewModel;
    }

    public abstract void setAppViewModel(@Nullable StatusCodes appViewModel);

    @Nullable
    public StatusCodes getAppViewModel() {
        return mAppViewModel;
    }

    /**
     * Third abstract setter; as with the other two, the base class adds no dirty marking or rebind
     * of its own.
     */
    public abstract void setContactViewModel(@Nullable MainFragment contactViewModel);

    @Nullable
    public MainFragment getContactViewModel() {
        return mContactViewModel;
    }
}
