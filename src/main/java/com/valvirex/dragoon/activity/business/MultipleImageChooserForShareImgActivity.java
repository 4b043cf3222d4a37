/*
 * Lets the user pick up to nine device images to share during a call, using a nested grid adapter
 * with the same loader and selection logic as the plain chooser. The send and preview buttons are
 * recoloured, and the badge shown or hidden, as the selection count moves between zero and one.
 * Send, preview, home and back each first ask the service whether a call is active, and simply
 * finish when it is not. In a call, send reads the chosen images' size, path, orientation and mime
 * type from the media store, filling gaps from EXIF or bitmap bounds, and starts the call screen
 * with them. Preview hands the same records to an image viewer.
 */
package com.valvirex.dragoon.activity.business;

import android.app.ActionBar;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.log.L;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.RemoteException;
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
import android.widget.TextView;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.utils.ImageLoader;
import com.jalrovik.base.uikit.view.BadgeView;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.call.CallActivity;
import com.valvirex.dragoon.business.ImageParams;
import com.valvirex.dragoon.business.po.ContentImageParams;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * 图片选取，如果修改，需同步到MultipleImageChooserActivity.java
 */

public class MultipleImageChooserForShareImgActivity extends BaseMobileActivity implements View.OnClickListener {

	public static final String DATA = "MultipleImageChooserActivity.DATA";
	/**
	 * Loader id passed to initLoader; both adapter callbacks ignore any other id.
	 */
	private static final int LOAD_IMAGE = 0;
	private static final String TAG = MultipleImageChooserForShareImgActivity.class.getSimpleName();

	private BadgeView badgeView;
	ImageAdapter adapter;
	private ImageLoader imageLoader;
	private TextView btnSend;
	private TextView previewBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableHomeButton(true);
		setContentView(R.layout.activity_content_mul_img_chooser);

		// Both buttons must be found here, before any selection can arrive, since setBtnStyle
		// recolours them on the first tick.
		previewBtn = (TextView) findViewById(R.id.preview);
		btnSend = (TextView) findViewById(R.id.send);

		imageLoader = new ImageLoader(getApplicationContext());
		adapter = new ImageAdapter(this, imageLoader);
		getLoaderManager().initLoader(LOAD_IMAGE, null, adapter);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);

		btnSend.setOnClickListener(this);
		badgeView = new BadgeView(this, btnSend, true);
		badgeView.setBadgePosition(8);
		badgeView.hide();

		// Gathers the selection the same way send does. The viewer is started only if at least one
		// record comes back, but the chooser finishes either way once something was selected. An
		// empty selection leaves it open.
		previewBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!isInCall()) {
					finish();
				} else {
					Set<Integer> selectedSet = adapter.getSelected();
					if (!selectedSet.isEmpty()) {
						int[] selectedIds = new int[selectedSet.size()];
						int i = 0;
						for (Integer selected : selectedSet) {
							selectedIds[i++] = selected;
						}
						L.i(String.format("selected preview images: %s", Arrays.toString(selectedIds)));
						// The helper returns a list, empty when no row matches, so the size check
						// is what decides whether the viewer opens.
						ArrayList<ContentImageParams> images = getImagesFromMediaStore(selectedIds);
						if (images != null && images.size() > 0) {
							Intent intent = new Intent(MultipleImageChooserForShareImgActivity.this, ContentImageViewerActivity.class);
							intent.putParcelableArrayListExtra("ImageViewerActivity.DATA", images);
							startActivity(intent);
						}

						finish();
					}
				}
			}
		});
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
		// Outside a call, send just closes. In a call with nothing ticked, nothing happens.
		if (view.getId() == R.id.send) {
			if (!isInCall()) {
				finish();
			} else {
				Set<Integer> selectedSet = adapter.getSelected();
				if (!selectedSet.isEmpty()) {
				    int []selectedIds = new int[selectedSet.size()];
					int i = 0;
					for (Integer selected : selectedSet) {
						selectedIds[i++] = selected;
					}
				    L.i(String.format("selected send images: %s", Arrays.toString(selectedIds)));
				    ArrayList<ImageParams> selectImageParams = new ArrayList<ImageParams>();
				    // No sort order is passed to the query, so records arrive in the provider's
				    // default order rather than the order of selectedIds. Each is unwrapped to its
				    // ImageParams for the call screen.
				    for (ContentImageParams contentImageParams : getImagesFromMediaStore(selectedIds)) {
				        selectImageParams.add(contentImageParams.getImageParams());
				    }
					Intent intent = new Intent(this, CallActivity.class);
					intent.putParcelableArrayListExtra("ContentSendImages.DATA", selectImageParams);
					intent.putExtra("ContentSendImages.INDEX", 0);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/**
	 * Queries the media store once for all ids with an IN clause built by joinArray; for example,
	 * [5, 12, 40] gives "_id in (5,12,40)". Both callers check that the selection is non-empty
	 * first. Each row becomes an ImageParams wrapped in a ContentImageParams flagged true. The
	 * cursor is closed in finally even if a row throws.
	 */
	final ArrayList<ContentImageParams> getImagesFromMediaStore(int[] selectedIds) {
		Cursor csPhotos = MediaStore.Images.Media.query(getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {
						MediaStore.Images.Media.WIDTH,
						MediaStore.Images.Media.HEIGHT,
						MediaStore.Images.Media.ORIENTATION,
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.MIME_TYPE,
				},
				String.format("%s in (%s)", MediaStore.Images.Media._ID, joinArray(selectedIds, ',')),
				null);

		int indexData = csPhotos.getColumnIndex(MediaStore.Images.Media.DATA);
		int indexWidth = csPhotos.getColumnIndex(MediaStore.Images.Media.WIDTH);
		int indexHeight = csPhotos.getColumnIndex(MediaStore.Images.Media.HEIGHT);
		int indexOrientation = csPhotos.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
		int indexMimeType = csPhotos.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);

		// Sized to the row count, since each row adds exactly one entry.
		ArrayList<ContentImageParams> contentImageParamsList = new ArrayList<ContentImageParams>(csPhotos.getCount());
		try {
			while (csPhotos.moveToNext()) {
				String filePath = csPhotos.getString(indexData);
				int width = csPhotos.getInt(indexWidth);
				int height = csPhotos.getInt(indexHeight);
				int orientation = csPhotos.getInt(indexOrientation);
				String mimeType = csPhotos.getString(indexMimeType);
				// A width or height of 0 triggers fallbacks: EXIF tags first, then a bounds-only
				// bitmap decode if either value is still 0.
				if (width == 0 || height == 0) {
					// use ExifInterface to get width and height
					try {
						// If the file cannot be opened for EXIF, only a log line results. Width
						// and height keep their earlier values, still fail the next check, and
						// fall through to the bitmap decode. A missing tag reads as 0 and does the
						// same.
						ExifInterface exifInterface = new ExifInterface(filePath);
						width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
						height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
					} catch (IOException e) {
						L.e("read file exif failed");
					}
					if (width == 0 || height == 0) {
						// use BitmapFactory to get width and height
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// With inJustDecodeBounds set, decodeFile fills outWidth, outHeight and
						// outMimeType without allocating pixels. If the file cannot be decoded,
						// they come back as -1, -1 and null. The decoder's mime type replaces the
						// media-store one only on this path.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filePath, opts);
						width = opts.outWidth;
						height = opts.outHeight;
						mimeType = opts.outMimeType;
					}
				}
				ImageParams imageParams = new ImageParams(width, height, filePath, orientation, mimeType);
				contentImageParamsList.add(new ContentImageParams(imageParams, true));
			}
		} finally {
		    csPhotos.close();
		}
		return contentImageParamsList;
	}

	/**
	 * The separator goes between elements only, so [5, 12, 40] with ',' gives "5,12,40".
	 */
	private static String joinArray(int[] list, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.length; i++) {
			sb.append(list[i]);
			if (i != list.length - 1) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		// Home goes through back(), so it behaves the same as the back key.
		if (item.getItemId() == android.R.id.home) {
			back();
			VdsAgent.handleClickResult(new Boolean(true));
			return true;
		}
		VdsAgent.handleClickResult(new Boolean(false));
		return false;
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Outside a call, this just closes. In a call, it starts the call screen with
	 * content_share_cancell_flag set to true and then finishes.
	 */
	private void back() {
		if (!isInCall()) {
			finish();
		} else {
			Intent intent = new Intent(this, CallActivity.class);
			intent.putExtra("content_share_cancell_flag", true);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void enableHomeButton(boolean show) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(show);
			actionBar.setDisplayHomeAsUpEnabled(show);
		}
	}

	/**
	 * Orange for both buttons while the selection is non-empty, the pressed grey colour when it is
	 * empty. Only the 0-to-1 and 1-to-0 transitions call this.
	 */
	private void setBtnStyle(boolean enable) {
		if (enable) {
			btnSend.setTextColor(getResources().getColor(R.color.chooser_orange));
			previewBtn.setTextColor(getResources().getColor(R.color.chooser_orange));
		} else {
			btnSend.setTextColor(getResources().getColor(R.color.nemo_gray_actionbar_pressed));
			previewBtn.setTextColor(getResources().getColor(R.color.nemo_gray_actionbar_pressed));
		}

	}

	/**
	 * Called after an id is added, with the new set size. The first selection lights both buttons
	 * and shows the badge; later ones only raise the badge count.
	 */
	public void onSelectItem(int total) {
		badgeView.increment(1);
		if (total == 1) {
			setBtnStyle(true);
			badgeView.show(true);
		}
	}

	/**
	 * Called after an id is removed. Reaching 0 greys both buttons and hides the badge.
	 */
	public void onUnselectItem(int total) {
		badgeView.decrement(1);
		if (total == 0) {
			setBtnStyle(false);
			badgeView.hide(true);
		}
	}

	/**
	 * Asks the service from getAIDLService. A RemoteException is printed and the result stays
	 * false, so the buttons then behave as outside a call and just finish.
	 */
	final boolean isInCall() {
		boolean isInCall = false;
		try {
			isInCall = getAIDLService().isInCall();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return isInCall;
	}

	/**
	 * The same grid adapter as in the plain chooser, except that the limit prompt uses the
	 * share-image strings and selection changes report to this activity, which also recolours its
	 * buttons.
	 */
	static final class ImageAdapter extends BaseAdapter
			implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

		private static final int MAX_SELECTION = 9;
		private static final String SORT_ORDER = MediaStore.Images.Media._ID + " DESC";
		private static final String SELECTION_NOT_EMPTY = MediaStore.Images.Media.SIZE + "!= 0";

		private final MultipleImageChooserForShareImgActivity ctx;
		private Cursor csImage;
		private Set<Integer> selected = new TreeSet<Integer>();

		private LayoutInflater inflater;
		private int idIndex;
		private int orientationIndex;
		private ImageLoader imageLoader;

		public ImageAdapter(MultipleImageChooserForShareImgActivity ctx, ImageLoader imageLoader) {
			this.ctx = ctx;
			inflater = LayoutInflater.from(ctx);
			this.imageLoader = imageLoader;
		}

		/**
		 * The id tag is set before setChecked, so any callback it triggers sees this cell's image
		 * and finds the set already matching.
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
		 * The column indexes must be stored before notifyDataSetChanged, since getView reads them
		 * on the redraw it triggers.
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
		 * When nine ids are held, setChecked(false) reverses the tick and re-enters this method
		 * with the id absent, so the set and badge stay at nine while the prompt shows the limit.
		 * Removal acts only for ids present in the set.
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
							ctx.getString(R.string.button_share_image),
							ctx.getString(R.string.share_images_max_limitation, MAX_SELECTION),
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
		 * A tap anywhere on the cell toggles its checkbox and so goes through onCheckedChanged.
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
