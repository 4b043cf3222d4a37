/*
 * Shows a non-cancelable upgrade prompt with a title, a version line, a numbered list of change
 * entries, an action button and an optional close icon. Callers fill a Builder and call build() to
 * get a dialog holding that builder, then show it. onViewCreated copies the builder's values into
 * the views, and the inner adapter renders rows from upgradeList. When a callback is present, each
 * button dismisses the dialog and then reports through OnDialogCallback.
 */
package com.valvirex.android.view.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.AppUpgradeResponse;
import com.jalrovik.base.uikit.button.ButtonStyle;

import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class AppUpgradeDialog extends DialogFragment {

    //标题和版本号
    private TextView upgradeTitle;
    private TextView upgradeVersion;

    private RecyclerView recyclerView;
    private ArrayList<AppUpgradeResponse> upgradeList = new ArrayList<>();
    private UpgradeRecycleAdapter upgradeRecycleAdapter;

    private ImageView closeDialog;

    //按钮
    private ButtonStyle buttonStyle;

    private Builder builder;

    private OnDialogCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The builder is held only in a field and never written to the Bundle, so an instance
        // recreated from saved state has nothing to display and dismisses itself at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_app_upgrade, container, true);
        // Back presses and outside taps do not close the dialog, so dismissal happens only through
        // the button and close-icon handlers below.
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setAttributes(window.getAttributes());
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        upgradeTitle = view.findViewById(R.id.upgrade_title);
        upgradeVersion = view.findViewById(R.id.version_title);
        recyclerView = view.findViewById(R.id.recycle_list);
        closeDialog = view.findViewById(R.id.upgrade_close);
        buttonStyle = view.findViewById(R.id.update_button);
        // Without a builder the views keep their layout defaults and the list stays at its initial
        // empty value.
        if (builder != null) {
            upgradeTitle.setText(builder.getUpgradeTitle());
            upgradeVersion.setText(builder.getUpgradeVersion());
            closeDialog.setVisibility(builder.isCloseVisibility() ? View.VISIBLE : View.GONE);
            // This is null if setList was never called, and getItemCount treats null as zero rows.
            upgradeList = builder.getList();
            // Overwrites any callback given to setCallback before the view was created, with null
            // when the builder had none.
            callback = builder.getCallback();
            buttonStyle.setText(builder.getButtonText());
        }
        upgradeRecycleAdapter = new UpgradeRecycleAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(upgradeRecycleAdapter);
        upgradeRecycleAdapter.notifyDataSetChanged();
        buttonStyle.setOnClickListener(v -> {
            // With no callback a tap neither dismisses nor reports. With one, the dialog is
            // dismissed first and the callback is notified after.
            if (callback != null) {
                dismissAllowingStateLoss();
                callback.onButtonClicked();
            }
        });
        closeDialog.setOnClickListener(v -> {
            if (callback != null) {
                dismissAllowingStateLoss();
                callback.onCloseClicked();
            }
        });
    }

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public void setCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // Committing with state loss means showing after the host saved its state does not throw
        // IllegalStateException, though that transaction may then be lost.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The dialog keeps this same object and reads it only in onViewCreated. Setter calls made
     * after build() still take effect if they happen before the view is created.
     */
    public static class Builder {
        private String upgradeTitle;
        private String upgradeVersion;
        private ArrayList<AppUpgradeResponse> list;
        private boolean closeVisibility;
        private OnDialogCallback callback;
        private String buttonText;

        public Builder() {
        }

        public Builder setUpgradeTitle(String upgradeTitle) {
            this.upgradeTitle = upgradeTitle;
            return this;
        }

        public Builder setUpgradeVersion(String upgradeVersion) {
            this.upgradeVersion = upgradeVersion;
            return this;
        }

        public Builder setList(List list) {
            // Each element is serialized to JSON and parsed back as AppUpgradeResponse, so maps or
            // other objects with matching fields become typed entries. A null list yields an empty
            // list, not null.
            ArrayList<AppUpgradeResponse> appUpgradeResponseList = new ArrayList<>();
            if (list != null) {
                for (int index = 0; index < list.size(); index++) {
                    AppUpgradeResponse appUpgradeResponse = JsonUtil.toObject(JsonUtil.toJson(list.get(index)), AppUpgradeResponse.class);
                    appUpgradeResponseList.add(appUpgradeResponse);
                }
            }
            this.list = appUpgradeResponseList;
            return this;
        }

        public Builder setCloseVisibility(boolean closeVisibility) {
            this.closeVisibility = closeVisibility;
            return this;
        }

        public Builder setCallback(OnDialogCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public AppUpgradeDialog build() {
            AppUpgradeDialog dialog = new AppUpgradeDialog();
            dialog.setBuilder(this);
            return dialog;
        }

        public String getUpgradeTitle() {
            return upgradeTitle;
        }

        public String getUpgradeVersion() {
            return upgradeVersion;
        }

        public ArrayList<AppUpgradeResponse> getList() {
            return list;
        }

        public boolean isCloseVisibility() {
            return closeVisibility;
        }

        public OnDialogCallback getCallback() {
            return callback;
        }

        public String getButtonText() {
            return buttonText;
        }
    }

    public interface OnDialogCallback {
        void onCloseClicked();

        void onButtonClicked();
    }

    /**
     * As an inner class it reads the dialog's current upgradeList on every call instead of keeping
     * its own copy.
     */
    class UpgradeRecycleAdapter extends RecyclerView.Adapter<UpgradeRecycleAdapter.ViewHolder> {

        @NonNull
        @Override
        @org.jetbrains.annotations.NotNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_upgrade_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull @org.jetbrains.annotations.NotNull ViewHolder holder, int position) {
            holder.bind(upgradeList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return upgradeList != null ? upgradeList.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView title;

            private TextView desc;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.list_title);
                desc = itemView.findViewById(R.id.list_desc);
            }

            @SuppressLint("SetTextI18n")
            public void bind(AppUpgradeResponse upgradeResponse, int index) {
                // A null entry is skipped, leaving the row's views as they were.
                if (upgradeResponse != null) {
                    // Entries are numbered from 1, so position 0 with title Bug fixes reads
                    // "1.【Bug fixes】".
                    title.setText((index + 1) + ".【" + upgradeResponse.getTitle() + "】");
                    desc.setText(upgradeResponse.getDesc());
                }
            }
        }
    }

}
