/*
 * An abstract bottom-sheet dialog that lists items of type D in a vertical RecyclerView.
 * Subclasses supply the title, the holder creation and the binding, and may turn on a left header
 * view that dismisses and a right header view with a custom click. The constructor builds
 * everything at once, so the overridable hooks run during construction, before a subclass's own
 * field initializers. The dialog and its adapter share one item list; the add and set methods
 * change it and refresh. onStart expands the sheet and can block screenshots.
 */
package com.jalrovik.base.uikit.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选弹框
 */
public abstract class SingleChoiceDialog<D, V extends RecyclerView.ViewHolder> extends BottomSheetDialog {
    /**
     * The adapter holds this same list object, and getItems returns it directly, so outside
     * changes need a refresh.
     */
    private final List<D> mChoiceItems = new ArrayList<>();
    private SingleChoiceDialog<D, V>.ChoiceAdapter adapter;
    /**
     * Read only in onStart, so it must be set before the dialog starts for the flag to apply.
     */
    private boolean forbidScreenshot;
    private View.OnClickListener mSingleChoiceRightClick;

    public SingleChoiceDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SingleChoiceDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {

        View view = View.inflate(context, R.layout.uikit_layout_dialog_single_choice, null);

        setContentView(view);

        TextView title = view.findViewById(R.id.tv_single_choice_title);
        RecyclerView choices = view.findViewById(R.id.rv_single_choices);

        // getTitle runs from the constructor, so a subclass's version must not depend on that
        // subclass's own instance fields.
        title.setText(getTitle());

        choices.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // With no item animator, notifyItemChange redraws a row without a change animation.
        choices.setItemAnimator(null);

        //left
        if (visibleLeftTitle()) {
            View left = view.findViewById(R.id.tv_single_choice_left);
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(v -> dismiss());
        }

        //right
        if (visibleRightTitle()) {
            View right = view.findViewById(R.id.tv_single_choice_right);
            right.setVisibility(View.VISIBLE);
            // The listener is looked up at click time, so setSingleChoiceRightClick may be called
            // after construction; while it is unset, the click does nothing.
            right.setOnClickListener(v -> {
                if (mSingleChoiceRightClick != null) {
                    mSingleChoiceRightClick.onClick(v);
                }
            });
        }

        choices.setAdapter(adapter = new ChoiceAdapter(context, mChoiceItems));

        // Only when the context is an AppCompatActivity: the dialog is dismissed if that activity
        // is destroyed while the dialog is showing.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && SingleChoiceDialog.this.isShowing()) {
                    dismiss();
                }
            });
        }

        // The init hook runs last, after the adapter exists, so a subclass may add items there.
        init(context);
    }

    /**
     * 左侧是否展示
     */
    public boolean visibleLeftTitle(){
        return false;
    }

    /**
     * 右侧是否展示
     */
    public boolean visibleRightTitle(){
        return false;
    }

    public void init(Context context){}

    class ChoiceAdapter extends RecyclerView.Adapter<V> {

        private final Context context;
        private final List<D> items;

        public ChoiceAdapter(Context context, List<D> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull V holder, int position) {
            bindHolder(items.get(position), holder, position);
        }

        @NonNull
        @Override
        public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(context, parent, viewType);
        }
    }

    public abstract void bindHolder(D data, V holder, int index);

    public abstract V createHolder(Context context, ViewGroup parent, int viewType);

    public abstract String getTitle();

    public void addChoiceItems(List<D> items) {
        // Appends to the items already shown and refreshes the whole list.
        this.mChoiceItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setChoiceItems(List<D> items) {
        // Replaces all items; passing the list returned by getItems would clear it before copying,
        // leaving it empty.
        this.mChoiceItems.clear();
        this.mChoiceItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setForbidScreenshot(boolean forbidScreenshot) {
        this.forbidScreenshot = forbidScreenshot;
    }

    public void setSingleChoiceRightClick(View.OnClickListener singleChoiceRightClick) {
        this.mSingleChoiceRightClick = singleChoiceRightClick;
    }

    public void notifyItemChange(D item) {
        if (adapter != null) {
            // indexOf compares with equals and finds only the first match; an item not in the list
            // changes nothing.
            int index = adapter.items.indexOf(item);
            if (index != -1) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    public List<D> getItems() {
        return mChoiceItems;
    }

    @Override
    protected void onStart() {
        super.onStart();
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        // The sheet opens fully expanded each time it starts.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Window window = getWindow();
        if (null != window && forbidScreenshot) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
