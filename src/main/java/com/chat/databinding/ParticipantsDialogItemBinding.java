/*
 * Typed holder for the views of participants_dialog_item: a search row with an EditText, close
 * image and cancel text, plus a TabLayout and a ViewPager2. Static factories either inflate the
 * layout or bind a root already inflated from it. Each factory ends in ViewDataBinding with that
 * layout id and uses the default component when none is given. No bindable variables are declared,
 * so all behaviour is wired by callers through the public fields.
 */
package com.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 成员面板
 */
public abstract class ParticipantsDialogItemBinding extends ViewDataBinding  {

    /**
     * Holds the view with id chat_permission.
     */
    @NonNull
    public final TextView chatPermission;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView imageClose;

    /**
     * The inner view with id real_search, distinct from searchLayout.
     */
    @NonNull
    public final RelativeLayout realSearch;

    /**
     * The layout's root view, taken from slot 0, not a view found by id.
     */
    @NonNull
    public final RelativeLayout searchLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvFirst;

    /**
     * Typed only as View, so callers cast it if they need more.
     */
    @NonNull
    public final View viewBg;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameters follow field order, which is alphabetical. The subclass passes slots 6, 3, 4, 2,
     * 0, 7, 5, 1, 8, 9 in that sequence to match.
     */
    protected ParticipantsDialogItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView chatPermission
        , EditText etSearch
        , ImageView imageClose
        , RelativeLayout realSearch
        , RelativeLayout searchLayout
        , TabLayout tabLayout
        , TextView tvCancel
        , TextView tvFirst
        , View viewBg
        , ViewPager2 viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatPermission = chatPermission;
        this.etSearch = etSearch;
        this.imageClose = imageClose;
        this.realSearch = realSearch;
        this.searchLayout = searchLayout;
        this.tabLayout = tabLayout;
        this.tvCancel = tvCancel;
        this.tvFirst = tvFirst;
        this.viewBg = viewBg;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ParticipantsDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ParticipantsDialogItemBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ParticipantsDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ParticipantsDialogItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.participants_dialog_item, root, attachToRoot, component);
    }

    @NonNull
    public static ParticipantsDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the caller places the root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ParticipantsDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ParticipantsDialogItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.participants_dialog_item, null, false, component);
    }

    @Deprecated
    public static ParticipantsDialogItemBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        // The fixed layout id decides which binding class is built, so only a root of this layout
        // gives a valid cast.
        return (ParticipantsDialogItemBinding)ViewDataBinding.bind(component, view, R.layout.participants_dialog_item);
    }
}
