/*
 * Shows device images in a grid, lets the user pick several, and hands the picks to a
 * ChooserCallback for preview or sending. ImageSelectAdapter acts as both the grid adapter and the
 * LoaderManager callbacks. It reports selection changes back through onSelectionCountChanged,
 * which enables the buttons and updates the badge on the send button. On preview or send, the
 * selected ids become one MediaStore query that reads size, orientation, path and MIME type. When
 * the size is missing it falls back to EXIF data and then to the decoded bitmap bounds. Arguments
 * can cap how many images may be picked and hide the preview button.
 */
package com.jalrovik.common.fulllayer.picker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.jalrovik.base.uikit.view.BadgeView;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.imagecache.ThumbnailLoader;
import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.common.fulllayer.imageviewer.ImageSelectAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MultipleImageChooserFragment extends Fragment
    implements ImageSelectAdapter.SelectionListener {

  public static final String TAG = "MultipleImageChooserFragment";
  /**
   * Optional int argument passed to the adapter's setMaxSelection; when it is absent the adapter
   * keeps its own limit.
   */
  public final static String MAX_IMAGE_KEY = "multiple_max_image";
  /**
   * Optional boolean argument: false hides the preview button, true shows it. When the key is
   * absent the button keeps the visibility set in the layout.
   */
  public final static String PREVIEW_IMAGE_KEY = "multiple_preview_image";
  private final Logger logger = Logger.getLogger(TAG);
  private AppCompatActivity activity;
  private ChooserCallback chooserCallback;
  private TextView previewButton;
  private TextView sendButton;
  private GridView gridView;
  /**
   * Created in onViewCreated and released in onDestroyView, so it lives exactly as long as the
   * view.
   */
  private ThumbnailLoader imageCache;
  private ImageSelectAdapter imageAdapter;
  private BadgeView selectedBadge;

  /**
   * Uses 3 columns in portrait and 6 in landscape; any other orientation value keeps the current
   * count. It returns early if a configuration change arrives before gridView is assigned.
   */
  private void updateColumns() {
    if (gridView == null) {
      return;
    }
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      gridView.setNumColumns(3);
    } else if (getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) {
      gridView.setNumColumns(6);
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Both onAttach overloads store the host, and both require it to be an AppCompatActivity,
    // because the toolbar is installed as its support action bar.
    activity = (AppCompatActivity) context;
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateColumns();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_content_mul_img_chooser, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    imageCache.release();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Toolbar toolbar = view.findViewById(R.id.toolbar);
    activity.setSupportActionBar(toolbar);
    toolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
    toolbar.setTitle(R.string.local_gallery);
    toolbar.setNavigationOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickView) {
        if (chooserCallback != null) {
          chooserCallback.onBackRequested();
        }
      }
    });

    previewButton = view.findViewById(R.id.preview);
    sendButton = view.findViewById(R.id.send);

    imageCache = new ThumbnailLoader(activity);
    imageAdapter = new ImageSelectAdapter(activity, imageCache, this);

    // Loader id 0 delivers the image cursor to the adapter, which implements the loader callbacks.
    // initLoader reuses an existing loader with that id instead of starting a new one.
    LoaderManager.getInstance(this).initLoader(0, null, imageAdapter);

    Bundle params = getArguments();
    if (params != null) {
      if (params.containsKey(MAX_IMAGE_KEY)) {
        int max = params.getInt(MAX_IMAGE_KEY);
        imageAdapter.setMaxSelection(max);
      }

      if (params.containsKey(PREVIEW_IMAGE_KEY)) {
        boolean show = params.getBoolean(PREVIEW_IMAGE_KEY, true);
        previewButton.setVisibility(show ? View.VISIBLE : View.GONE);
      }
    }

    gridView = view.findViewById(R.id.gridview);
    // Called only after gridView is assigned; any earlier call returns without doing anything.
    updateColumns();
    gridView.setAdapter(imageAdapter);

    // The badge is anchored to the send button and stays hidden until onSelectionCountChanged
    // reports a positive count.
    selectedBadge = new BadgeView(activity, sendButton, true);
    selectedBadge.setBadgePosition(8);
    selectedBadge.hide();

    previewButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickView) {
        Set<Integer> selected = imageAdapter.getSelectedIds();
        if (selected.isEmpty()) {
          return;
        }

        // The ids are copied in the set's iteration order. The returned images come back in the
        // order the provider's query yields them, which need not match.
        int[] ids = new int[selected.size()];
        int i = 0;
        for (Integer id : selected) {
          ids[i++] = id;
        }
        logger.info(String.format("selected preview images: %s", Arrays.toString(ids)));
        // The query runs right here on the main thread, inside the click.
        ArrayList<ContentImageParams> images = queryImages(ids);
        if (chooserCallback != null) {
          chooserCallback.onPreviewRequested(images);
        }
      }
    });

    sendButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickView) {
        Set<Integer> selected = imageAdapter.getSelectedIds();
        if (selected.isEmpty()) {
          return;
        }

        int[] ids = new int[selected.size()];
        int i = 0;
        for (Integer id : selected) {
          ids[i++] = id;
        }
        logger.info(String.format("selected send images: %s", Arrays.toString(ids)));
        ArrayList<ContentImageParams> contentImages = queryImages(ids);
        // Sending passes only the inner ImageParams, without the ContentImageParams wrapper that
        // preview gets.
        ArrayList<ImageParams> images = new ArrayList<>();
        for (ContentImageParams item : contentImages) {
          images.add(item.getImageParams());
        }
        if (chooserCallback != null) {
          chooserCallback.onSendRequested(images);
        }
      }
    });
  }

  @Override
  public void onSelectionCountChanged(int count) {
    selectedBadge.setBadgeCount(count);
    if (count <= 0) {
      sendButton.setTextColor(getResources().getColor(R.color.nemo_gray_actionbar_pressed));
      previewButton.setTextColor(getResources().getColor(R.color.nemo_gray_actionbar_pressed));
      sendButton.setEnabled(false);
      previewButton.setEnabled(false);
      selectedBadge.hide(true);
    } else {
      sendButton.setTextColor(getResources().getColor(R.color.jalrovik_main_blue));
      previewButton.setTextColor(getResources().getColor(R.color.jalrovik_main_blue));
      sendButton.setEnabled(true);
      previewButton.setEnabled(true);
      selectedBadge.show(true);
    }
  }

  /**
   * The callback may stay null. Every use checks for null, so without one the buttons only log.
   */
  public void setChooserCallback(ChooserCallback callback) {
    chooserCallback = callback;
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    this.activity = (AppCompatActivity) activity;
  }

  /**
   * Builds a selection such as "_id in (3,7,12)" from joinIds, with no selection arguments, and
   * reads one row per matching image. Column indexes are looked up once before the loop. Each row
   * becomes a ContentImageParams that wraps the ImageParams with the flag set to true. The cursor
   * is closed in the finally block even if a row fails.
   */
  private ArrayList<ContentImageParams> queryImages(int[] ids) {
    Cursor cursor = MediaStore.Images.Media.query(activity.getContentResolver(),
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
            MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.MIME_TYPE
        },
        String.format("%s in (%s)", MediaStore.Images.ImageColumns._ID, joinIds(ids, ',')),
        null);

    //noinspection ConstantConditions
    int ndxPath = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
    int ndxWidth = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
    int ndxHeight = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
    int ndxOrientation = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
    int ndxMimeType = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);

    ArrayList<ContentImageParams> params = new ArrayList<>(cursor.getCount());
    try {
      while (cursor.moveToNext()) {
        String path = cursor.getString(ndxPath);
        int width = cursor.getInt(ndxWidth);
        int height = cursor.getInt(ndxHeight);
        int orientation = cursor.getInt(ndxOrientation);
        String mimeType = cursor.getString(ndxMimeType);
        // Any zero size triggers the fallback. For example, width 0 and height 1080 sends the row
        // to EXIF, which overwrites both values, with 0 for a missing tag.
        if (width == 0 || height == 0) {
          try {
            ExifInterface exif = new ExifInterface(path);
            width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
          } catch (IOException e) {
            // An unreadable EXIF block only logs; the bitmap fallback below still runs.
            logger.log(Level.WARNING, "read file exif failed");
          }

          // exif not work, use bitmap
          if (width == 0 || height == 0) {
            // With inJustDecodeBounds only the header is read, so no pixels are allocated. A file
            // that cannot be decoded leaves the sizes at -1 and the MIME type null. On this path
            // the MIME type from the cursor is always replaced.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
            mimeType = options.outMimeType;
          }
        }

        ImageParams imageParams = new ImageParams(width, height, path, orientation, mimeType);
        ContentImageParams item = new ContentImageParams(imageParams, true);
        params.add(item);
      }
    } finally {
      cursor.close();
    }
    return params;
  }

  /**
   * For example {3, 7, 12} with ',' gives "3,7,12", with no separator after the last id. Both
   * callers return before this when the selection is empty.
   */
  private static String joinIds(int[] ids, char separator) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < ids.length; ++i) {
      builder.append(ids[i]);
      if (i != ids.length - 1) {
        builder.append(separator);
      }
    }
    return builder.toString();
  }

  /**
   * Each method has an empty default, so a subclass overrides only the events it cares about.
   */
  public abstract static class ChooserCallback {

    public void onBackRequested() {
    }

    public void onPreviewRequested(ArrayList<ContentImageParams> images) {
    }

    public void onSendRequested(ArrayList<ImageParams> images) {
    }
  }
}
