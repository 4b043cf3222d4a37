/*
 * Lets the user pick up to nine images from the device's media store and returns their ids to the
 * caller. onCreate starts a CursorLoader through the nested adapter, which fills a grid with
 * thumbnails once the cursor arrives. The adapter keeps the set of checked image ids and reports
 * each change back to the activity, which keeps a badge on the send button in step. The send
 * button copies the set into an int array, puts it in the result intent under DATA and finishes
 * with RESULT_OK.
 */
package com.valvirex.android.activity.business;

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

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.jalrovik.base.uikit.view.BadgeView;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.imagecache.ThumbnailLoader;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Shows the image thumbnail list and allows the user to select multiple images;
 * clicking send returns the ids of the selected images.
 */
public class MultipleImageChooserActivity extends BaseMobileActivity implements View.OnClickListener {
    /**
     * Result extra key; its value is an int[] of MediaStore image ids in ascending order, because
     * the adapter keeps them in a TreeSet.
     */
    public static final String DATA = "MultipleImageChooserActivity.DATA";
    private static final String TAG = MultipleImageChooserActivity.class.getSimpleName();
    /**
     * Loader id shared by initLoader, onCreateLoader and onLoadFinished; the adapter ignores other
     * ids.
     */
    private static final int LOAD_IMAGE = 0;
    /**
     * Created in onCreate, released in onDestroy, and the same instance is handed to the adapter
     * for every thumbnail.
     */
    private ThumbnailLoader imageLoader;
    private ImageAdapter adapter;
    private BadgeView badgeView;


    @Override
    protected void enableHomeButton(boolean enableHomeButton) {
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enableHomeButton);
            actionBar.setHomeButtonEnabled(enableHomeButton);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mul_img_chooser);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        imageLoader = new ThumbnailLoader(getApplicationContext());
        adapter = new ImageAdapter(this, imageLoader);
        // The adapter is its own loader callback, so the grid stays empty (getCount is 0) until
        // onLoadFinished stores the cursor.
        getLoaderManager().initLoader(LOAD_IMAGE, null, adapter);
        ((GridView) findViewById(R.id.gridview)).setAdapter(adapter);
        final View btnSend = findViewById(R.id.send);
        btnSend.setOnClickListener(this);
        // The badge counts selected images on the send button; it starts hidden and moves by one
        // on each selection change.
        badgeView = new BadgeView(this, btnSend, true);
        badgeView.setBadgePosition(8);
        badgeView.hide();
    }

    @Override
    protected void onDestroy() {
        imageLoader.release();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen without calling setResult, so the caller receives the
        // default cancelled result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send) {
            final Set<Integer> selected = adapter.getSelected();
            // Ids are copied in the set's ascending order; for example a selection of 42, 7 and 19
            // gives {7, 19, 42}. An empty selection still returns RESULT_OK with an empty array.
            int[] ids = new int[selected.size()];
            int i = 0;
            for (Integer val : selected) {
                ids[i++] = val;
            }
            L.i(String.format("selected images: %s", Arrays.toString(ids)));

            // send data via the intent.
            Intent intent = new Intent();
            intent.putExtra(DATA, ids);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * onSelectItem, increments the badge; if selected count is 1, the badge is shown.
     */
    public void onSelectItem(int count) {
        // The count argument is the set size after the change, so it is 1 only on the step from no
        // selection to one.
        badgeView.increment(1);
        if (count == 1) {
            badgeView.show(true);
        }
    }

    /**
     * onUnSelect, decrements the badge; if selected count is 0, the badge is hidden.
     */
    public void onUnselectItem(int count) {
        // A count of 0 means the last selected image was just removed.
        badgeView.decrement(1);
        if (count == 0) {
            badgeView.hide(true);
        }
    }

    /**
     * Grid adapter backed by the image cursor; it is also the loader callback, the checkbox
     * listener and the click listener for every cell, and it owns the selection set.
     */
    static final class ImageAdapter extends BaseAdapter implements LoaderManager.LoaderCallbacks<Cursor>,
            CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        /**
         * Only the id and orientation columns are read; their indexes are looked up in
         * onLoadFinished.
         */
        private static final String[] PROJECTION = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.ORIENTATION
        };
        /**
         * Newest ids come first, and images whose stored size is zero are left out by the
         * selection below.
         */
        private static final String SORT_ORDER = MediaStore.Images.Media._ID + " DESC";
        private static final String SELECTION_NOT_EMPTY = MediaStore.Images.Media.SIZE + "!= 0";
        /**
         * Upper bound on the selection size, enforced in onCheckedChanged and also inserted into
         * the limit message.
         */
        private static final int MAX_SELECTION = 9;
        private final MultipleImageChooserActivity ctx;
        private int idIndex;
        private Set<Integer> selected;
        private Cursor csImage;
        private ThumbnailLoader imageLoader;
        private LayoutInflater inflater;
        private int orientationIndex;

        public ImageAdapter(MultipleImageChooserActivity ctx, ThumbnailLoader imageLoader) {
            this.selected = new TreeSet<>();
            this.ctx = ctx;
            this.inflater = LayoutInflater.from(ctx);
            this.imageLoader = imageLoader;
        }


        @Override
        public int getCount() {
            if (csImage == null) {
                return 0;
            } else {
                return csImage.getCount();
            }
        }

        @Override
        public Object getItem(int position) {
            // Items are reached by position through the cursor in getView and getItemId, so this
            // accessor is not supported and throws.
            throw new RuntimeException("Not implemented!");
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 before the cursor arrives; otherwise the cursor is moved to the position
            // and its int image id is widened to long.
            if (csImage == null) {
                return 0;
            } else {
                csImage.moveToPosition(position);
                return csImage.getInt(idIndex);
            }

        }

        public Set<Integer> getSelected() {
            return selected;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final View view;

            if (convertView == null) {
                view = inflater.inflate(R.layout.item_checked_image, parent, false);
                // Child views are stored as tags keyed by their resource ids so recycled cells
                // skip findViewById; listeners are attached once, at inflation.
                view.setTag(R.id.image_view, view.findViewById(R.id.image_view));
                CheckBox cb = (CheckBox) view.findViewById(R.id.image_selector);
                cb.setOnCheckedChangeListener(this);
                view.setTag(R.id.image_selector, cb);
                view.setOnClickListener(this);
            } else {
                view = convertView;
            }
            csImage.moveToPosition(position);
            final int image_id = csImage.getInt(idIndex);
            final int orientation = csImage.getInt(orientationIndex);

            final ImageView imgView = (ImageView) view.getTag(R.id.image_view);
            final CheckBox cb = (CheckBox) view.getTag(R.id.image_selector);

            // Order matters: the image id tag must be set before setChecked, because setChecked
            // can call onCheckedChanged, which reads the tag. Since the checked state passed
            // equals selected.contains(image_id), that callback then changes nothing.
            cb.setTag(image_id);
            cb.setChecked(selected.contains(image_id));
            imageLoader.display(image_id, imgView, orientation);

            return view;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The tag holds the image id set in getView, not a grid position.
            int position = (Integer) compoundButton.getTag();
            boolean isContain = selected.contains(position);
            if (b && !isContain) {
                // To transfer at maximum 9 images.
                if (selected.size() == MAX_SELECTION) {
                    // Unchecking here calls this method again with b false and an id not in the
                    // set, which does nothing, so the count stays at the limit.
                    compoundButton.setChecked(false);
                    PromptDialogFragment.show(ctx.getSupportFragmentManager(),
                            null,
                            null,
                            ctx.getString(R.string.circle_album),
                            ctx.getString(R.string.upload_max_limitation, MAX_SELECTION), R.string.close,
                            -1);
                } else {
                    // Added before notifying, so the activity receives the new size, e.g. 1 after
                    // the first pick.
                    selected.add(position);
                    ctx.onSelectItem(selected.size());
                }
            } else if (!b && isContain) {
                // Removed before notifying, so the activity receives the size after removal.
                selected.remove(position);
                ctx.onUnselectItem(selected.size());
            }
        }

        @Override
        public void onClick(View view) {
            CheckBox cb = (CheckBox) view.getTag(R.id.image_selector);
            // A click anywhere on the cell toggles its checkbox, which goes through
            // onCheckedChanged and its limit check.
            cb.toggle();
        }

        @Override
        public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
            if (loaderId == LOAD_IMAGE) {
                // Queries external image storage with the projection, the non-empty filter and
                // newest-first order; any other loader id gets null.
                return new CursorLoader(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, SELECTION_NOT_EMPTY, null,
                        SORT_ORDER);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (loader.getId() == LOAD_IMAGE) {
                csImage = data;
                // Column indexes are resolved once per delivered cursor and reused by getView and
                // getItemId.
                idIndex = this.csImage.getColumnIndex(PROJECTION[0]);
                orientationIndex = csImage.getColumnIndex(PROJECTION[1]);
                notifyDataSetChanged();
                // Stops the loader's delivery of updates after this result.
                loader.stopLoading();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

    }


}
