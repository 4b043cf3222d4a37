/*
 * Holds final references to the 17 views of the fragment_cloud_resource layout, among them a
 * TabLayout, an XListView, a ProgressBar and five numbered LinearLayouts, together with two
 * bindable variables: a CloudResourcesFragment and a StatusCodes object. Instances come from the
 * static inflate overloads, which inflate R.layout.fragment_cloud_resource, or from bind on a tree
 * already inflated from it. Views are fixed once in the constructor, while the two variables are
 * written through abstract setters and read back through plain getters, so any rebinding on change
 * is up to the subclass.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.cloud.fragment.CloudResourcesFragment;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentCloudResourceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final LinearLayout fifthTabLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final LinearLayout firstTabLayout;
    @NonNull
    public final LinearLayout fourthTabLayout;
    @NonNull
    public final LinearLayout secondTabLayout;
    /**
     * The Material TabLayout, separate from the five numbered LinearLayouts; nothing in this class
     * links the two.
     */
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final View tabDivider;
    @NonNull
    public final LinearLayout thirdTabLayout;
    @NonNull
    public final LinearLayout toolbarLayout;
    @NonNull
    public final View topDivider;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageButton moreButton;
    @NonNull
    public final TextView titleText;
    /**
     * Typed as XListView rather than ListView, so its own methods are reachable without a cast.
     */
    @NonNull
    public final XListView resourceListView;
    /**
     * Null until setFragment runs in the subclass; getFragment returns it unchanged.
     */
    @Bindable
    protected CloudResourcesFragment mFragment;
    /**
     * Backs the appViewModel variable; null until a value is stored through setAppViewModel.
     */
    @Bindable
    protected StatusCodes mAppViewModel;

    /**
     * Takes views in a different order from the field declarations above (backImage, moreButton,
     * resourceListView first); a subclass must pass them in this parameter order, since views of
     * the same type would otherwise land in each other's fields silently.
     */
    protected FragmentCloudResourceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backImage, ImageButton moreButton, XListView resourceListView, View bottomDivider, ProgressBar progressBar, View tabDivider, LinearLayout firstTabLayout, LinearLayout secondTabLayout, LinearLayout thirdTabLayout, LinearLayout fourthTabLayout, LinearLayout fifthTabLayout, RelativeLayout emptyLayout, LinearLayout toolbarLayout, RelativeLayout headerLayout, TabLayout tabLayout, View topDivider, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.moreButton = moreButton;
        this.resourceListView = resourceListView;
        this.bottomDivider = bottomDivider;
        this.progressBar = progressBar;
        this.tabDivider = tabDivider;
        this.firstTabLayout = firstTabLayout;
        this.secondTabLayout = secondTabLayout;
        this.thirdTabLayout = thirdTabLayout;
        this.fourthTabLayout = fourthTabLayout;
        this.fifthTabLayout = fifthTabLayout;
        this.emptyLayout = emptyLayout;
        this.toolbarLayout = toolbarLayout;
        this.headerLayout = headerLayout;
        this.tabLayout = tabLayout;
        this.topDivider = topDivider;
        this.titleText = titleText;
    }

    /**
     * Inflates with the default binding component; the deprecated four-argument overload does the
     * actual work.
     */
    @NonNull
    public static FragmentCloudResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCloudResourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCloudResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentCloudResourceBinding>inflateInternal(inflater, R.layout.fragment_cloud_resource, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentCloudResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentCloudResourceBinding>inflateInternal(inflater, R.layout.fragment_cloud_resource, null, false, component);
    }

    /**
     * Binds a tree already inflated from fragment_cloud_resource rather than inflating a new one.
     */
    public static FragmentCloudResourceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCloudResourceBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentCloudResourceBinding)bind(component, view, R.layout.fragment_cloud_resource);
    }

    /**
     * Abstract, so whether storing the fragment marks bindings dirty or requests a rebind depends
     * on the subclass; getFragment only reads mFragment.
     */
    public abstract void setFragment(@Nullable CloudResourcesFragment fragment);

    @Nullable
    public CloudResourcesFragment getFragment() {
        return mFragment;
    }

    /**
     * getAppViewModel reflects this setter only if the subclass implementation assigns
     * mAppViewModel.
     */
    public abstract void setAppViewModel(@Nullable StatusCodes appViewModel);

    @Nullable
    public StatusCodes getAppViewModel() {
        return mAppViewModel;
    }
}
