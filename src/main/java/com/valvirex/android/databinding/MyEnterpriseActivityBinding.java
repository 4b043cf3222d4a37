/*
 * Declares the binding for the activity_my_enterprise layout: 31 final view references plus two
 * bindable variables, an EnterpriseViewModel and the MyEnterpriseActivity.
 * MyEnterpriseActivityBindingImpl extends it, looks up each view from the inflated tree, passes
 * them to this constructor in parameter order and implements both setters. The static inflate and
 * bind methods are the entry points; they inflate or wrap R.layout.activity_my_enterprise and
 * return the binding typed as this class. The getters read the protected fields that the subclass
 * setters assign.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.enterprise.EnterpriseViewModel;
import com.valvirex.android.enterprise.MyEnterpriseActivity;

public abstract class MyEnterpriseActivityBinding extends ViewDataBinding {
    /**
     * The only Switch in the layout; this binding sets no listener on it, so toggles reach
     * application code only through listeners attached by the holder.
     */
    @NonNull
    public final Switch checkSwitch;
    @NonNull
    public final TextView createPeopleText;
    @NonNull
    public final ImageView imageAlterEnterprise;
    @NonNull
    public final ImageView imageBackClose;
    @NonNull
    public final ImageView imageMerge;
    @NonNull
    public final ImageView imageMore;
    @NonNull
    public final ImageView imageQuestionMark;
    @NonNull
    public final ImageView imgRight;
    @NonNull
    public final LinearLayout linearAdminCheck;
    @NonNull
    public final RelativeLayout linearAdminIsCheck;
    @NonNull
    public final LinearLayout linearCloud;
    @NonNull
    public final RelativeLayout linearMerge;
    @NonNull
    public final TextView myEnterpriseText;
    @NonNull
    public final RelativeLayout relaCetifice;
    @NonNull
    public final RelativeLayout relaMore;
    @NonNull
    public final RelativeLayout relaName;
    @NonNull
    public final RelativeLayout relaShortName;
    @NonNull
    public final TextView tvAdminCheck;
    @NonNull
    public final TextView tvCentetTitle;
    @NonNull
    public final TextView tvCertifice;
    @NonNull
    public final TextView tvCetificateTip;
    @NonNull
    public final TextView tvCheckTip;
    @NonNull
    public final TextView tvCompanyName;
    /**
     * tvEnterpriseName and tvSecondaryName are the only views whose content the subclass writes,
     * from the view model's name and short-name LiveData.
     */
    @NonNull
    public final TextView tvEnterpriseName;
    @NonNull
    public final TextView tvEntpriseTip;
    @NonNull
    public final TextView tvHasVerified;
    @NonNull
    public final TextView tvManagementPlatform;
    @NonNull
    public final TextView tvMergeEnterprise;
    @NonNull
    public final TextView tvSecondaryName;
    /**
     * Typed as a plain View, so only View methods apply without a cast.
     */
    @NonNull
    public final View viewLine;
    @NonNull
    public final TextView yunManagementPlatform;
    /**
     * Set by setEnterpriseViewModel; the subclass reads it in executeBindings to reach the name
     * and short-name LiveData, so replacing it redirects both TextViews.
     */
    @Bindable
    protected EnterpriseViewModel mEnterpriseViewModel;
    /**
     * Stored by setActivity but not read by executeBindings in the subclass, so changing it does
     * not trigger a rebind.
     */
    @Bindable
    protected MyEnterpriseActivity mActivity;

    /**
     * Parameter order matches the field order here; MyEnterpriseActivityBindingImpl supplies the
     * views from slots 1 to 31 of its bindings array, for example checkSwitch from slot 24 and
     * tvSecondaryName from slot 1.
     */
    protected MyEnterpriseActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, Switch checkSwitch, TextView createPeopleText, ImageView imageAlterEnterprise, ImageView imageBackClose, ImageView imageMerge, ImageView imageMore, ImageView imageQuestionMark, ImageView imgRight, LinearLayout linearAdminCheck, RelativeLayout linearAdminIsCheck, LinearLayout linearCloud, RelativeLayout linearMerge, TextView myEnterpriseText, RelativeLayout relaCetifice, RelativeLayout relaMore, RelativeLayout relaName, RelativeLayout relaShortName, TextView tvAdminCheck, TextView tvCentetTitle, TextView tvCertifice, TextView tvCetificateTip, TextView tvCheckTip, TextView tvCompanyName, TextView tvEnterpriseName, TextView tvEntpriseTip, TextView tvHasVerified, TextView tvManagementPlatform, TextView tvMergeEnterprise, TextView tvSecondaryName, View viewLine, TextView yunManagementPlatform) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkSwitch = checkSwitch;
        this.createPeopleText = createPeopleText;
        this.imageAlterEnterprise = imageAlterEnterprise;
        this.imageBackClose = imageBackClose;
        this.imageMerge = imageMerge;
        this.imageMore = imageMore;
        this.imageQuestionMark = imageQuestionMark;
        this.imgRight = imgRight;
        this.linearAdminCheck = linearAdminCheck;
        this.linearAdminIsCheck = linearAdminIsCheck;
        this.linearCloud = linearCloud;
        this.linearMerge = linearMerge;
        this.myEnterpriseText = myEnterpriseText;
        this.relaCetifice = relaCetifice;
        this.relaMore = relaMore;
        this.relaName = relaName;
        this.relaShortName = relaShortName;
        this.tvAdminCheck = tvAdminCheck;
        this.tvCentetTitle = tvCentetTitle;
        this.tvCertifice = tvCertifice;
        this.tvCetificateTip = tvCetificateTip;
        this.tvCheckTip = tvCheckTip;
        this.tvCompanyName = tvCompanyName;
        this.tvEnterpriseName = tvEnterpriseName;
        this.tvEntpriseTip = tvEntpriseTip;
        this.tvHasVerified = tvHasVerified;
        this.tvManagementPlatform = tvManagementPlatform;
        this.tvMergeEnterprise = tvMergeEnterprise;
        this.tvSecondaryName = tvSecondaryName;
        this.viewLine = viewLine;
        this.yunManagementPlatform = yunManagementPlatform;
    }

    /**
     * Inflates with the default binding component; the deprecated four-argument overload does the
     * actual work.
     */
    @NonNull
    public static MyEnterpriseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyEnterpriseActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MyEnterpriseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MyEnterpriseActivityBinding>inflateInternal(inflater, R.layout.activity_my_enterprise, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static MyEnterpriseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<MyEnterpriseActivityBinding>inflateInternal(inflater, R.layout.activity_my_enterprise, null, false, component);
    }

    /**
     * Wraps a tree already inflated from activity_my_enterprise instead of inflating a new one.
     */
    public static MyEnterpriseActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MyEnterpriseActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (MyEnterpriseActivityBinding)bind(component, view, R.layout.activity_my_enterprise);
    }

    /**
     * The subclass stores the model, sets dirty bit 0x8, notifies property id 2 and requests a
     * rebind.
     */
    public abstract void setEnterpriseViewModel(@Nullable EnterpriseViewModel enterpriseViewModel);

    /**
     * Null until setEnterpriseViewModel has run, for example right after inflate.
     */
    @Nullable
    public EnterpriseViewModel getEnterpriseViewModel() {
        return mEnterpriseViewModel;
    }

    /**
     * The subclass implements this as a plain assignment with no rebind.
     */
    public abstract void setActivity(@Nullable MyEnterpriseActivity activity);

    @Nullable
    public MyEnterpriseActivity getActivity() {
        return mActivity;
    }
}
