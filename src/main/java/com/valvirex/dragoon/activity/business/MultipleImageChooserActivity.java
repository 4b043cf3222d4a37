/*
 * Shows a grid of device images from the media store, lets the user tick up to nine, and returns
 * their ids to the caller. onCreate builds an ImageLoader and the nested adapter, then starts a
 * loader whose callbacks are the adapter itself. When the cursor arrives, the adapter records its
 * column indexes and refreshes the grid. Ticks go through the adapter's checked-change handler,
 * which keeps a sorted id set and reports each new size back so the badge on the send view follows
 * it. Pressing send copies that set into an int array and finishes with RESULT_OK.
 */
package com.valvirex.dragoon.activity.business;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.log.L;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.utils.ImageLoader;
import com.jalrovik.base.uikit.view.BadgeView;
import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * 图片选取，如果修改，需同步到MultipleImageChooserForShareImgActivity.java
 */
public class MultipleImageChooserActivity extends Activity implements View.OnClickListener {

    /**
     * Extra key under which the result Intent carries the selected ids as an int array, in
     * ascending order because they are copied out of a TreeSet.
     */
    public static final String DATA = "MultipleImageChooserActivity.DATA";
    /**
     * Loader id passed to initLoader; both adapter callbacks ignore any other id.
     */
    private static final int LOAD_IMAGE = 0;
    private static final String TAG = MultipleImageChooserActivity.class.getSimpleName();

    private BadgeView badgeView;
    private ImageAdapter adapter;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeButton(true);
        setContentView(R.layout.activity_mul_img_chooser);

        // Created before the adapter because the adapter draws every thumbnail through it;
        // released in onDestroy.
        imageLoader = new ImageLoader(getApplicationContext());
        adapter = new ImageAdapter(this, imageLoader);
        // The adapter is the loader callback, so the cursor goes straight to it; until the cursor
        // arrives, getCount returns 0 and the grid stays empty.
        getLoaderManager().initLoader(LOAD_IMAGE, null, adapter);

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(adapter);

        View send = findViewById(R.id.send);
        send.setOnClickListener(this);
        // The badge is attached to the send view and starts hidden; onSelectItem and
        // onUnselectItem move its count by one per change.
        badgeView = new BadgeView(this, send, true);
        badgeView.setBadgePosition(8);
        badgeView.hide();
    }

    @Override
    protected void onDestroy() {
        imageLoader.release();
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.send) {
            // The adapter's own set is read, not a copy. Iteration yields ascending ids, so a
            // selection of 12, 5 and 40 becomes [5, 12, 40]. With nothing ticked, an empty array
            // is still returned with RESULT_OK.
            Set<Integer> selectedSet = adapter.getSelected();
            int[] selectedIds = new int[selectedSet.size()];
            int i = 0;
            for (Integer selected : selectedSet) {
                selectedIds[i++] = selected;
            }
            L.i(String.format("selected images: %s", Arrays.toString(selectedIds)));
            Intent intent = new Intent();
            intent.putExtra(DATA, selectedIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Only the home/up item is handled here; returning false leaves any other item to normal
        // menu processing.
        if (item.getItemId() == android.R.id.home) {
            finish();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }

    protected void enableHomeButton(boolean show) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(show);
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    /**
     * Called after an id is added, with the new set size. The badge is shown only on the step from
     * 0 to 1; later additions only raise its count.
     */
    public void onSelectItem(int total) {
        badgeView.increment(1);
        if (total == 1) {
            badgeView.show(true);
        }
    }

    /**
     * Called after an id is removed, with the new size. The badge is hidden only when the size
     * reaches 0.
     */
    public void onUnselectItem(int total) {
        badgeView.decrement(1);
        if (total == 0) {
            badgeView.hide(true);
        }
    }

    /**
     * Backs the grid from the media-store cursor and owns the selection. It is also the loader
     * callback, the checkbox listener and the cell click listener, so every selection change
     * passes through onCheckedChanged.
     */
    static final class ImageAdapter extends BaseAdapter
            implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private static final int MAX_SELECTION = 9;
        /**
         * Sorts by id, highest first.
         */
        private static final String SORT_ORDER = MediaStore.Images.Media._ID + " DESC";
        /**
         * Leaves out media-store rows whose size column is 0.
         */
        private static final String SELECTION_NOT_EMPTY = MediaStore.Images.Media.SIZE + "!= 0";

        private final MultipleImageChooserActivity ctx;
        private Cursor csImage;
        /**
         * Selected image ids; the TreeSet keeps them unique and sorted.
         */
        private Set<Integer> selected = new TreeSet<Integer>();

        private LayoutInflater inflater;
        private int idIndex;
        private int orientationIndex;
        private ImageLoader imageLoader;

        public ImageAdapter(MultipleImageChooserActivity ctx, ImageLoader imageLoader) {
            this.ctx = ctx;
            inflater = LayoutInflater.from(ctx);
            this.imageLoader = imageLoader;
        }

        /**
         * Cells are recycled: the image view and checkbox are found once, stored as tags on the
         * cell, and given their listeners only then. On every bind, the image id is put on the
         * checkbox before setChecked. Any callback that setChecked fires therefore reads this
         * cell's id and finds the set already in agreement, so it changes nothing.
         */
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_checked_image, parent, false);
                view.setTag(R.id.image_view, view.findViewById(R.id.image_view));
                CheckBox cb = (CheckBox) view.findViewById(R.id.image_selector);
                cb.setOnCheckedChangeListener(this);
                view.setTag(R.id.image_selector, cb);

                view.setOnClickListener(this);
            }

            // Relies on the cursor being set. Before onLoadFinished, getCount is 0, so the grid
            // asks for no views.
            csImage.moveToPosition(position);
            int imageId = csImage.getInt(idIndex);
            int imageOrientation = csImage.getInt(orientationIndex);

            ImageView viewImageView = (ImageView) view.getTag(R.id.image_view);
            CheckBox cbSelector = (CheckBox) view.getTag(R.id.image_selector);
            cbSelector.setTag(imageId);
            cbSelector.setChecked(selected.contains(imageId));
            imageLoader.display(imageId, viewImageView, imageOrientation);
            return view;
        }

        public long getItemId(int position) {
            if (csImage == null) {
                return 0;
            }
            csImage.moveToPosition(position);
            return csImage.getInt(idIndex);
        }

        public Object getItem(int position) {
            throw new RuntimeException("Not implemented!");
        }

        public int getCount() {
            return csImage == null ? 0 : csImage.getCount();
        }

        public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
            if (loaderId == LOAD_IMAGE) {
                return new CursorLoader(
                        ctx,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION},
                        SELECTION_NOT_EMPTY,
                        null,
                        SORT_ORDER
                );
            }
            return null;
        }

        /**
         * The column indexes are stored before notifyDataSetChanged because getView reads them.
         * The loader is then stopped once this result is in hand.
         */
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (loader.getId() == LOAD_IMAGE) {
                csImage = data;
                this.idIndex = csImage.getColumnIndex(MediaStore.Images.Media._ID);
                this.orientationIndex = csImage.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                notifyDataSetChanged();
                loader.stopLoading();
            }
        }

        public void onLoaderReset(Loader<Cursor> loader) {
            // ignore
        }

        /**
         * Runs for user ticks and for setChecked calls from getView and from the limit branch
         * below. When nine ids are already held, the box is unchecked again and a prompt with the
         * limit is shown. That unchecking re-enters this method with the id absent, so nothing
         * else changes. For example, a tenth tick leaves the size at 9. Removal acts only if the
         * id was present, keeping the badge count in step with the set.
         */
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            int imageId = (Integer) buttonView.getTag();
            boolean exist = selected.contains(imageId);
            if (isChecked && !exist) {
                if (selected.size() == MAX_SELECTION) {
                    buttonView.setChecked(false);
                    NemoPromptDialog.showPromptDialog(
                            ctx.getFragmentManager(),
                            null,
                            null,
                            ctx.getString(R.string.circle_album),
                            ctx.getString(R.string.upload_max_limitation, MAX_SELECTION),
                            R.string.close,
                            -1);
                } else {
                    selected.add(imageId);
                    ctx.onSelectItem(selected.size());
                }
            } else if (!isChecked && exist) {
                selected.remove(imageId);
                ctx.onUnselectItem(selected.size());
            }
        }

        public Set<Integer> getSelected() {
            return selected;
        }

        /**
         * Tapping anywhere on a cell toggles its checkbox, which then follows the same path as a
         * direct tick.
         */
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CheckBox cb = (CheckBox) v.getTag(R.id.image_selector);
            cb.toggle();
        }
    }
}
