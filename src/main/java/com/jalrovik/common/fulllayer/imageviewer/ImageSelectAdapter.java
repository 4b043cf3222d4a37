/*
 * Backs a list or grid of device photos from MediaStore with a check box in each cell, letting the
 * user pick up to a maximum number of images. A CursorLoader created by this adapter supplies
 * image ids and orientations, newest first. onLoadFinished keeps the cursor and its column
 * indexes, and getView moves the cursor to each position to bind a thumbnail and the check state.
 * Checking, by the box or by tapping the cell, goes through onCheckedChanged, which updates the
 * selected id set, enforces the limit and reports the new count to the listener.
 */
package com.jalrovik.common.fulllayer.imageviewer;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.imagecache.ThumbnailLoader;
import com.jalrovik.common.fulllayer.R;

import java.util.Set;
import java.util.TreeSet;

public final class ImageSelectAdapter extends BaseAdapter implements LoaderManager.LoaderCallbacks<Cursor>,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public static final int LOADER_ID = 0;
    /**
     * Sorting by _ID descending puts the most recently inserted images first; the selection drops
     * entries whose size is 0.
     */
    private static final String SORT_ORDER = MediaStore.Images.Media._ID + " DESC";
    private static final String SELECTION = MediaStore.Images.Media.SIZE + "!= 0";

    private final AppCompatActivity activity;
    private final LayoutInflater inflater;
    private final ThumbnailLoader imageLoader;
    private final SelectionListener listener;
    /**
     * Default limit of 9 ids; onCheckedChanged refuses a new check once the set size equals this
     * value.
     */
    private int maxSelection = 9;
    private Cursor cursor;
    private int idColumnIndex;
    private int orientationColumnIndex;
    /**
     * TreeSet keeps the selected MediaStore ids unique and in ascending order, regardless of
     * display order.
     */
    private final Set<Integer> selectedIds = new TreeSet<>();

    public ImageSelectAdapter(AppCompatActivity context, ThumbnailLoader imageLoader, SelectionListener listener) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reports 0 until onLoadFinished stores a cursor, so getView is never asked for rows
        // before the column indexes are known.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public long getItemId(int position) {
        if (cursor == null) {
            return 0;
        }
        // Moves the shared cursor to the row; the value of its _ID column is the item id.
        cursor.moveToPosition(position);
        return cursor.getInt(idColumnIndex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their cached children and listeners; only the id tag, the check
        // state and the thumbnail are rebound below.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_checked_image, parent, false);
            view.setTag(R.id.image_view, view.findViewById(R.id.image_view));
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.image_selector);
            checkBox.setOnCheckedChangeListener(this);
            view.setTag(R.id.image_selector, checkBox);
            view.setOnClickListener(this);
        }
        cursor.moveToPosition(position);
        int id = cursor.getInt(idColumnIndex);
        int orientation = cursor.getInt(orientationColumnIndex);
        ImageView imageView = (ImageView) view.getTag(R.id.image_view);
        CheckBox checkBox = (CheckBox) view.getTag(R.id.image_selector);

        // onCheckedChanged reads the row's id from this tag, and since the box is then set to
        // match selectedIds, that callback finds nothing to change.
        checkBox.setTag(id);
        // To avoid accidental state, setChecked() must be called
        // after setTag()
        checkBox.setChecked(selectedIds.contains(id));

        imageLoader.display(id, imageView, orientation);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag was set in getView, so this is the MediaStore id of the row whose box changed.
        int id = (Integer) buttonView.getTag();
        boolean selected = selectedIds.contains(id);

        if (isChecked && !selected) {
            // Example with the default of 9: with nine ids held, checking a tenth is reverted
            // here; the re-entrant call sees unchecked and not selected and does nothing, and then
            // a dialog states the limit.
            if (selectedIds.size() == maxSelection) {
                buttonView.setChecked(false);
                PromptDialogFragment.show(activity.getSupportFragmentManager(), null, null,
                        activity.getString(R.string.button_share_image), activity.getString(R.string.share_images_max_limitation, maxSelection),
                        R.string.close, -1);
            } else {
                selectedIds.add(id);
                if (listener != null) {
                    listener.onSelectionCountChanged(selectedIds.size());
                }
            }
        } else if (!isChecked && selected) {
            // Only ids already held are removed, so setting a box to false while binding never
            // fires a count change.
            selectedIds.remove(id);
            if (listener != null) {
                listener.onSelectionCountChanged(selectedIds.size());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere in the cell toggles its box, which goes through onCheckedChanged just
        // like a direct tap.
        CheckBox checkBox = (CheckBox) v.getTag(R.id.image_selector);
        checkBox.toggle();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // Only LOADER_ID is handled; the projection holds just the two columns getView reads.
        if (i == LOADER_ID) {
            return new CursorLoader(activity,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.ORIENTATION,
                    }, SELECTION, null, SORT_ORDER);
        } else {
            return null;
        }
    }

    public void setMaxSelection(int max) {
        maxSelection = max;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Column indexes are looked up once per cursor and reused for every row; stopping the
        // loader afterwards keeps it from delivering new cursors until it is started again.
        if (loader.getId() == LOADER_ID) {
            this.cursor = cursor;
            idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            orientationColumnIndex = this.cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            this.notifyDataSetChanged();
            loader.stopLoading();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    /**
     * Returns the adapter's own set, not a copy, in ascending id order.
     */
    public Set<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Told the new selection size after each add or remove.
     */
    public interface SelectionListener {
        void onSelectionCountChanged(int selectionCount);
    }
}
