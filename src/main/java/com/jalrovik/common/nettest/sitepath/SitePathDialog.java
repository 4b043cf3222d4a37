/*
 * Presents a single-choice dialog of site paths: a default entry plus one entry per site path from
 * the shared view model. Before the list is shown, `show` may ask the listener to fetch site path
 * info. `showItems` then checks the entry that matches the view model's selected item, or the
 * first entry if none matches, and displays the list. A tap on an unchecked row dismisses the
 * dialog and reports that item to the listener.
 */
package com.jalrovik.common.nettest.sitepath;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.SingleChoiceDialog;
import com.jalrovik.base.xyapp.data.SitePathItem;
import com.jalrovik.common.nettest.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.jalrovik.rtc.model.http.SitePathInfo;

import java.util.List;

public class SitePathDialog extends SingleChoiceDialog<SitePathItem, SitePathHolder> {

    /**
     * Held only so the view model can be scoped to this activity.
     */
    private AppCompatActivity activity;
    /**
     * Scoped to the activity, so other screens of the same activity read and write the same site
     * path info and selection.
     */
    private SitePathViewModel viewModel;
    private ItemClickListener itemClickListener;
    private SitePathListener listener;

    /**
     * Callbacks supplied by the host; `setListener` must be called before `show`, because `show`
     * dereferences the listener without a null check.
     */
    public interface SitePathListener {

        Observable<SitePathInfo> fetchSitePathInfo();

        void onSitePathSelected(SitePathItem item);
    }

    public SitePathDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.str_settings_site_path);
    }

    /**
     * The context must be an AppCompatActivity, or the cast below throws ClassCastException.
     */
    @Override
    public void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        activity = (AppCompatActivity) context;
        viewModel = (new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())))
                .get(SitePathViewModel.class);
        itemClickListener = new ItemClickListener();
    }

    @Override
    public void show() {
        // The value emitted by the fetch is not used here; `showItems` reads the info back from
        // the view model, so the listener's fetch is expected to store it there.
        if (viewModel.getSitePathInfo() == null) {
            // Load the site path info first, then show the list on the main thread
            Observable<SitePathInfo> sitePathO = listener.fetchSitePathInfo();
            // The error path also shows the dialog; if the view model still has no info, the list
            // then holds only the default entry.
            sitePathO.observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<SitePathInfo>) sitePathInfo -> showItems(),
                    (Consumer<Throwable>) throwable -> showItems());
        } else {
            this.showItems();
        }
    }

    public SitePathDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(SitePathListener listener) {
        this.listener = listener;
    }

    @Override
    public SitePathHolder createHolder(Context context, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_site_path, parent, false);
        return new SitePathHolder(view);
    }

    @Override
    public void bindHolder(SitePathItem item, SitePathHolder holder, int position) {
        holder.icon.setImageResource(item.isChecked() ? R.drawable.drawable_radio_button_checked
                : R.drawable.drawable_radio_button_unchecked);
        holder.descText.setText(item.getDescText());
        // The adapter position is stored as the tag so the shared click listener can find the
        // tapped item.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tagObj = v.getTag();
            if (tagObj instanceof Integer) {
                int pos = (int) tagObj;
                SitePathItem item = getItems().get(pos);
                // Tapping the row that is already checked does nothing, and the dialog stays open.
                if (listener != null && !item.isChecked()) {
                    dismiss();
                    listener.onSitePathSelected(item);
                }
            }
        }
    }

    private void showItems() {
        SitePathInfo sitePathInfo = viewModel.getSitePathInfo();
        SitePathItem selectedItem = viewModel.getSelectedItem();
        List<SitePathItem> chooseItems = SitePathUtils.buildItemList(getContext(), sitePathInfo);

        if (!chooseItems.isEmpty()) {
            boolean hasSelected = false;
            for (SitePathItem sitePathItem : chooseItems) {
                // Requires a non-null selected item in the view model, or this throws
                // NullPointerException; a selection id of "default" matches the first entry.
                boolean checked = selectedItem.getSitePathId().equals(sitePathItem.getSitePathId());
                sitePathItem.setChecked(checked);
                if (checked) {
                    hasSelected = true;
                }
            }
            // Fall back to the first item when the selected one is not in the list
            if (!hasSelected) {
                // The listener is also told about this fallback, so the host can adopt the new
                // selection.
                SitePathItem item = chooseItems.get(0);
                item.setChecked(true);
                if (listener != null) {
                    listener.onSitePathSelected(item);
                }
            }
        }
        setChoiceItems(chooseItems);
        super.show();
    }
}
