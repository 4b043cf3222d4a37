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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.dalralia.call.widget.call.NoticePermissionView;

/**
 * Abstract binding for activity_warpped_setting. Every field is a view from that layout, assigned
 * once in the constructor and never reassigned. The concrete subclass finds the views and passes
 * them in constructor order, so adding or removing a view in the layout changes both the field
 * list and the parameter list. Apart from titleBar, the fields are plain views with no binding
 * logic, and this class holds no variables.
 */
public abstract class WrappedSettingBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rlEnterprise;
    @NonNull
    public final RelativeLayout rlCloud;
    @NonNull
    public final RelativeLayout rlSecurity;
    @NonNull
    public final RelativeLayout rlAutoRecord;
    @NonNull
    public final RelativeLayout rlWatermark;
    @NonNull
    public final ConstraintLayout clNotice;
    @NonNull
    public final RelativeLayout rlPassword;
    @NonNull
    public final RelativeLayout rlVersion;
    @NonNull
    public final ImageView ivArrowOne;
    @NonNull
    public final ImageView ivArrowTwo;
    @NonNull
    public final Switch swTopSwitch;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ConstraintLayout clTitle;
    @NonNull
    public final ImageView ivIconOne;
    @NonNull
    public final ImageView ivIconTwo;
    @NonNull
    public final ImageView ivIconThree;
    @NonNull
    public final ImageView ivIconFour;
    @NonNull
    public final ConstraintLayout clItem;
    @NonNull
    public final RelativeLayout rlItem;
    @NonNull
    public final TextView tvItemOne;
    @NonNull
    public final TextView tvItemTwo;
    @NonNull
    public final TextView tvItemThree;
    @NonNull
    public final ConstraintLayout clPanel;
    @NonNull
    public final TextView tvPanel;
    @NonNull
    public final NoticePermissionView noticePermissionView;
    @NonNull
    public final ConstraintLayout clRowOne;
    @NonNull
    public final ConstraintLayout clRowTwo;
    @NonNull
    public final ConstraintLayout clRowThree;
    @NonNull
    public final ConstraintLayout clRowFour;
    @NonNull
    public final RelativeLayout rlRowFive;
    @NonNull
    public final TextView tvRowOne;
    @NonNull
    public final Switch swRowOne;
    @NonNull
    public final TextView tvRowTwo;
    @NonNull
    public final RelativeLayout rlRowSix;
    @NonNull
    public final RelativeLayout rlRowSeven;
    @NonNull
    public final TextView tvRowThree;
    @NonNull
    public final RelativeLayout rlRowEight;
    @NonNull
    public final Switch swOptionA;
    @NonNull
    public final Switch swOptionB;
    @NonNull
    public final Switch swOptionC;
    @NonNull
    public final Switch swOptionD;
    @NonNull
    public final Switch swOptionE;
    @NonNull
    public final Switch swOptionF;
    @NonNull
    public final Switch swOptionG;
    @NonNull
    public final Switch swOptionH;
    @NonNull
    public final Switch swOptionI;
    @NonNull
    public final Switch swOptionJ;
    @NonNull
    public final TextView tvOptionOne;
    /**
     * titleBar is the binding of an included layout, not a view. Its views sit inside this
     * hierarchy, and the outer binding holds it as a child binding.
     */
    @NonNull
    public final PublicTitleLayoutBinding titleBar;
    @NonNull
    public final TextView tvAnnotation;
    @NonNull
    public final TextView tvLabelA;
    @NonNull
    public final TextView tvLabelB;
    @NonNull
    public final TextView tvLabelC;
    @NonNull
    public final TextView tvLabelD;
    @NonNull
    public final TextView tvLabelE;
    @NonNull
    public final TextView tvLabelF;
    @NonNull
    public final TextView tvLabelG;
    @NonNull
    public final TextView tvLabelH;
    @NonNull
    public final TextView tvLabelI;
    @NonNull
    public final TextView tvLabelJ;
    @NonNull
    public final TextView tvLabelK;
    @NonNull
    public final TextView tvLabelL;
    @NonNull
    public final TextView tvLabelM;
    @NonNull
    public final TextView tvLabelN;
    @NonNull
    public final Switch swExtraOne;
    @NonNull
    public final Switch swExtraTwo;
    @NonNull
    public final TextView tvExtra;

    /**
     * Order matters. Many neighbouring parameters share a type, such as the run of ten Switch
     * options and the fourteen label TextViews. Swapping two of them still compiles but wires each
     * field to the wrong view.
     */
    protected WrappedSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                RelativeLayout rlEnterprise, RelativeLayout rlCloud, RelativeLayout rlSecurity,
                RelativeLayout rlAutoRecord, RelativeLayout rlWatermark,
                ConstraintLayout clNotice, RelativeLayout rlPassword, RelativeLayout rlVersion,
                ImageView ivArrowOne, ImageView ivArrowTwo, Switch swTopSwitch,
                LinearLayout llContainer, TextView tvTitle, ConstraintLayout clTitle,
                ImageView ivIconOne, ImageView ivIconTwo, ImageView ivIconThree, ImageView ivIconFour,
                ConstraintLayout clItem, RelativeLayout rlItem, TextView tvItemOne, TextView tvItemTwo,
                TextView tvItemThree, ConstraintLayout clPanel, TextView tvPanel,
                NoticePermissionView noticePermissionView, ConstraintLayout clRowOne,
                ConstraintLayout clRowTwo, ConstraintLayout clRowThree, ConstraintLayout clRowFour,
                RelativeLayout rlRowFive, TextView tvRowOne, Switch swRowOne, TextView tvRowTwo,
                RelativeLayout rlRowSix, RelativeLayout rlRowSeven, TextView tvRowThree,
                RelativeLayout rlRowEight, Switch swOptionA, Switch swOptionB, Switch swOptionC,
                Switch swOptionD, Switch swOptionE, Switch swOptionF, Switch swOptionG, Switch swOptionH,
                Switch swOptionI, Switch swOptionJ, TextView tvOptionOne, PublicTitleLayoutBinding titleBar,
                TextView tvAnnotation, TextView tvLabelA, TextView tvLabelB, TextView tvLabelC,
                TextView tvLabelD, TextView tvLabelE, TextView tvLabelF, TextView tvLabelG,
                TextView tvLabelH, TextView tvLabelI, TextView tvLabelJ, TextView tvLabelK,
                TextView tvLabelL, TextView tvLabelM, TextView tvLabelN, Switch swExtraOne,
                Switch swExtraTwo, TextView tvExtra) {
        // _localFieldCount sizes the base class's table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.rlEnterprise = rlEnterprise;
        this.rlCloud = rlCloud;
        this.rlSecurity = rlSecurity;
        this.rlAutoRecord = rlAutoRecord;
        this.rlWatermark = rlWatermark;
        this.clNotice = clNotice;
        this.rlPassword = rlPassword;
        this.rlVersion = rlVersion;
        this.ivArrowOne = ivArrowOne;
        this.ivArrowTwo = ivArrowTwo;
        this.swTopSwitch = swTopSwitch;
        this.llContainer = llContainer;
        this.tvTitle = tvTitle;
        this.clTitle = clTitle;
        this.ivIconOne = ivIconOne;
        this.ivIconTwo = ivIconTwo;
        this.ivIconThree = ivIconThree;
        this.ivIconFour = ivIconFour;
        this.clItem = clItem;
        this.rlItem = rlItem;
        this.tvItemOne = tvItemOne;
        this.tvItemTwo = tvItemTwo;
        this.tvItemThree = tvItemThree;
        this.clPanel = clPanel;
        this.tvPanel = tvPanel;
        this.noticePermissionView = noticePermissionView;
        this.clRowOne = clRowOne;
        this.clRowTwo = clRowTwo;
        this.clRowThree = clRowThree;
        this.clRowFour = clRowFour;
        this.rlRowFive = rlRowFive;
        this.tvRowOne = tvRowOne;
        this.swRowOne = swRowOne;
        this.tvRowTwo = tvRowTwo;
        this.rlRowSix = rlRowSix;
        this.rlRowSeven = rlRowSeven;
        this.tvRowThree = tvRowThree;
        this.rlRowEight = rlRowEight;
        this.swOptionA = swOptionA;
        this.swOptionB = swOptionB;
        this.swOptionC = swOptionC;
        this.swOptionD = swOptionD;
        this.swOptionE = swOptionE;
        this.swOptionF = swOptionF;
        this.swOptionG = swOptionG;
        this.swOptionH = swOptionH;
        this.swOptionI = swOptionI;
        this.swOptionJ = swOptionJ;
        this.tvOptionOne = tvOptionOne;
        this.titleBar = titleBar;
        // This registers the included binding as a child of this one, so its pending bindings run
        // when this binding executes. It must follow the assignment because it passes the field.
        setContainedBinding(this.titleBar);
        this.tvAnnotation = tvAnnotation;
        this.tvLabelA = tvLabelA;
        this.tvLabelB = tvLabelB;
        this.tvLabelC = tvLabelC;
        this.tvLabelD = tvLabelD;
        this.tvLabelE = tvLabelE;
        this.tvLabelF = tvLabelF;
        this.tvLabelG = tvLabelG;
        this.tvLabelH = tvLabelH;
        this.tvLabelI = tvLabelI;
        this.tvLabelJ = tvLabelJ;
        this.tvLabelK = tvLabelK;
        this.tvLabelL = tvLabelL;
        this.tvLabelM = tvLabelM;
        this.tvLabelN = tvLabelN;
        this.swExtraOne = swExtraOne;
        this.swExtraTwo = swExtraTwo;
        this.tvExtra = tvExtra;
    }

    @NonNull
    public static WrappedSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WrappedSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WrappedSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal checks the layout id and returns the matching concrete binding. When
        // attachToRoot is false, root only supplies layout params.
        return (WrappedSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_warpped_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WrappedSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WrappedSettingBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching. The caller must place the returned root.
        return (WrappedSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_warpped_setting, null, false, bindingComponent);
    }

    @Deprecated
    public static WrappedSettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view should be the root of an inflated activity_warpped_setting, because the result
        // is cast to this type.
        return (WrappedSettingBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_warpped_setting);
    }

}
