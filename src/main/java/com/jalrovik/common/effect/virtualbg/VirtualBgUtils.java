/*
 * Manages a per-user folder of virtual background images under the app's external files directory.
 * `init` picks the folder from the user sign. Default images are copied into it from assets, and
 * images picked by the user or taken from config are decoded, downscaled, rotated by their EXIF
 * orientation and saved as JPEG files named by a prefix plus a timestamp. Listing, presence checks
 * and deletion all work by matching file-name prefixes in that one folder. The folder and context
 * are set only by `init`, so until `init` has produced an existing folder, every other public
 * method returns an empty list, false or null.
 */
package com.jalrovik.common.effect.virtualbg;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.jalrovik.base.utils.CommonUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class VirtualBgUtils {
  private static final String TAG = "VirtualBgUtils";

  private static final Logger logger = Logger.getLogger(TAG);

  /**
   * Joined with "." and the user sign in `init`, so each user gets a separate folder such as
   * "virtual.background.<sign>".
   */
  static String bgFolderPrefix = "virtual.background";

  /**
   * Static and shared by every call; it stays null when `init` was never called with valid input
   * or when `getExternalFilesDir` returned null.
   */
  private static File localBgFolder;

  public static final String USER_IMAGE_PREFIX = "VirtualUserBgImage";
  public static final String CONFIG_IMAGE_PREFIX = "VirtualConfigBgImage";

  /**
   * Asset names copied into the user folder by `loadDefaultBgItems`; each one is also used as the
   * local file name.
   */
  private static final String[] defaultBgImages = new String[]{"VirtualBgImage2", "VirtualBgImage3",
      "VirtualBgImage4", "VirtualBgImage5", "VirtualBgImage6", "VirtualBgImage7", "VirtualBgImage8",
      "VirtualBgImage9", "VirtualBgImage10", "VirtualBgImage11"};
  private static VirtualBgUtils instance;
  private static final Object lock = new Object();

  /**
   * Holds the application context weakly, so the singleton keeps no strong reference to it.
   */
  private WeakReference<Context> contextRef;

  private VirtualBgUtils() {
  }

  /**
   * Creation is guarded by `lock`, so concurrent first calls still share one instance.
   */
  public static VirtualBgUtils getInstance() {
    synchronized (lock) {
      if (instance == null) {
        instance = new VirtualBgUtils();
      }
      return instance;
    }
  }

  /**
   * Both a context and a non-empty `userSign` are required; otherwise earlier state is kept.
   * Calling again with another sign switches the folder for all later calls.
   */
  public void init(Context context, String userSign) {
    if (context == null) {
      return;
    }
    if (TextUtils.isEmpty(userSign)) {
      return;
    }
    contextRef = new WeakReference<>(context.getApplicationContext());
    // `mkdir` below creates only the last path level.
    localBgFolder = context.getExternalFilesDir(bgFolderPrefix + "." + userSign);
    if (localBgFolder != null && !localBgFolder.exists()) {
      if (!localBgFolder.mkdir()) {
        logger.info("create local file folder fail");
      }
    }
  }

  public String saveUserBgImage(Uri uri) {
    return saveBgImage(uri, USER_IMAGE_PREFIX, String.valueOf(System.currentTimeMillis()));
  }

  /**
   * Runs on a worker thread because it does file I/O. For each default asset, it keeps an existing
   * copy that `CommonUtils2.isSameAsAsset` reports as matching, and otherwise copies the asset
   * again. Only images that already matched or copied without error are returned.
   */
  @WorkerThread
  public List<VirtualBgEffectItem> loadDefaultBgItems() {
    List<VirtualBgEffectItem> items = new ArrayList<>();
    if (localBgFolder == null|| !localBgFolder.exists()) {
      logger.info("localBgFolder don't exist loadDefineResource fail");
      return items;
    }
    Context context = contextRef.get();
    AssetManager am = context.getAssets();
    for (String image : defaultBgImages) {
      File copyFile = new File(localBgFolder,image);
      // A copy is needed when the file is missing or its content differs from the asset.
      boolean needCopy = !(copyFile.exists() && CommonUtils2.isSameAsAsset(context, copyFile, image));
      boolean result = !needCopy;
      if (needCopy) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
          in = am.open(image);
          out = new FileOutputStream(copyFile);
          byte[] buffer = new byte[1024];
          int read;
          // The loop ends when `read` returns -1 at end of stream, and also on 0.
          while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
          }
          result = true;
        } catch (IOException e) {
          e.printStackTrace();
          logger.info("something error in copy file, " + e.getMessage());
          // A failed image is left out of the result; the next call compares and copies it again.
          result = false;
        } finally {
          closeQuietly(out);
          closeQuietly(in);
        }
      }
      if (result) {
        items.add(
            new VirtualBgEffectItem(copyFile.getAbsolutePath(), 2,
                false));
      }
    }
    logger.info("loadDefineResource items: " + items.size());
    return items;
  }

  public boolean hasUserBg() {
    return hasBgByPrefix(USER_IMAGE_PREFIX);
  }

  /**
   * Returns every file in the folder whose name starts with `prefix`, each tagged with the
   * caller's `type`. The order follows `File.list`, which does not guarantee any order.
   */
  public List<VirtualBgEffectItem> loadUserBgItems(String prefix, int type) {
    List<VirtualBgEffectItem> items = new ArrayList<>();
    if (localBgFolder == null|| !localBgFolder.exists()) {
      logger.info("localBgFolder don't exist loadUserResource fail");
      return items;
    }
    // `list` returns null when the folder cannot be read, handled like an empty folder.
    String[] files = localBgFolder.list();
    if (files == null || files.length == 0) {
      logger.info("not find any user local resource");
      return items;
    }
    for (String fileName : files) {
      if (fileName.startsWith(prefix)) {
        File file = new File(localBgFolder, fileName);
        items.add(
            new VirtualBgEffectItem(file.getAbsolutePath(), type, false));
      }
    }
    logger.info("loadUserResource items, bgType: " + type + ", size: " + items.size());
    return items;
  }

  public String saveConfigBgImage(Uri uri) {
    return saveBgImage(uri, CONFIG_IMAGE_PREFIX, String.valueOf(System.currentTimeMillis()));
  }

  /**
   * save uri image as local resource
   *
   * @param uri    resource uri
   * @param prefix image file prefix
   * @param suffix image file suffix
   * @return return image file absolute path, <code>null</code> if error
   */
  private String saveBgImage(Uri uri, String prefix, String suffix) {
    if (localBgFolder == null|| !localBgFolder.exists()) {
      logger.info("localBgFolder don't exist saveUserVirtualBg fail");
      return null;
    }
    File localImageFile = new File(localBgFolder, prefix + suffix);
    Context context = contextRef.get();
    InputStream ins = null;
    FileOutputStream out = null;
    try {
      // Rotation is read through its own stream first, because the decode below consumes the
      // streams it opens.
      int rotate = readImageRotation(context, uri);

      ins = context.getContentResolver().openInputStream(uri);
      BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass decodes only the dimensions into `options`, so no pixels are allocated.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(ins, null, options);
      options.inSampleSize = calculateInSampleSize(options, 1280, 720);
      options.inJustDecodeBounds = false;
      // The bounds pass consumed the stream, so the uri is reopened for the real decode.
      closeQuietly(ins);
      ins = context.getContentResolver().openInputStream(uri);
      Bitmap bitmap = BitmapFactory.decodeStream(ins, null, options);
      if (bitmap != null) {
        // Rotates by the EXIF angle so the saved JPEG is upright even though JPEG output carries
        // no orientation tag.
        if (rotate != 0) {
          Matrix matrix = new Matrix();
          matrix.postRotate(rotate);
          // 创建新的图片
          bitmap = Bitmap
              .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int byteCount = bitmap.getByteCount();
        logger.info("byteCount:" + byteCount);
        out = new FileOutputStream(localImageFile);
        // Always writes JPEG at quality 100, whatever the source format was; the file name has no
        // extension.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        bitmap.recycle();
      } else {
        // A failed decode is routed into the `IOException` path so the partial file is removed and
        // null is returned.
        throw new IOException();
      }
      return localImageFile.getAbsolutePath();
    } catch (IOException e) {
      e.printStackTrace();
      if (localImageFile.exists()) {
        localImageFile.delete();
      }
      return null;
    } finally {
      closeQuietly(out);
      closeQuietly(ins);
    }
  }

  /**
   * Delegates to `clearBgByPrefix`, so it deletes every file starting with `CONFIG_IMAGE_PREFIX`.
   * It returns true if any name matched.
   */
  public boolean hasConfigBg() {
    return clearBgByPrefix(CONFIG_IMAGE_PREFIX);
  }

  private boolean hasBgByPrefix(String prefix) {
    if (localBgFolder == null || !localBgFolder.exists()) {
      return false;
    }
    String[] files = localBgFolder.list();
    if (files == null) {
      return false;
    }
    for (String fileName : files) {
      if (fileName.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }

  private boolean clearBgByPrefix(String prefix) {
    if (localBgFolder == null|| !localBgFolder.exists()) {
      logger.info("localBgFolder don't exist clearUserVirtualBg fail");
      return false;
    }
    String[] files = localBgFolder.list();
    if (files == null || files.length == 0) {
      logger.info("not find any user local resource");
      return false;
    }
    // Set to true when at least one name matches, whether or not its delete succeeded.
    boolean result = false;
    for (String fileName : files) {
      if (fileName.startsWith(prefix)) {
        File file = new File(localBgFolder, fileName);
        if (!file.delete()) {
          logger.info("delete file " + file.getAbsolutePath() + " fail.");
        }
        result = true;
      }
    }
    return result;
  }

  /**
   * compute image resolution, if larger than (maxW, maxH), need to be scaled.
   *
   * @param options image resolution
   * @param maxW    max width
   * @param maxH    max height
   * @return scale size
   */
  private int calculateInSampleSize(BitmapFactory.Options options, int maxW, int maxH) {
    int height = options.outHeight;
    int width = options.outWidth;
    int inSampleSize = 1;
    // Scales only when both sides exceed the limits, using the smaller integer ratio. For example,
    // 4000x3000 gives min(4000/1280=3, 3000/720=4)=3, while 1920x600 stays at 1 because the height
    // fits.
    if (height > maxH && width > maxW) {
      inSampleSize = Math.min(width / maxW, height / maxH);
    }
    logger.info("width:" + width + ", height: " + height + ", inSampleSize: " + inSampleSize);
    return inSampleSize;
  }

  /**
   * read image resource orientation, so that can rotate to original direction
   *
   * @param context context holder
   * @param uri     image resource uri
   * @return orientation degree
   */
  private int readImageRotation(Context context, Uri uri) {
    // The `ExifInterface(InputStream)` constructor exists only from API 24, so older devices skip
    // rotation.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return 0;
    }
    InputStream inputStream = null;
    try {
      inputStream = context.getContentResolver().openInputStream(uri);
      if (inputStream != null) {
        ExifInterface exifInterface = new ExifInterface(inputStream);
        int orientation = exifInterface
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        logger.info("read image orientation: " + orientation);
        // Any other orientation, including mirrored ones, and any read error yield 0.
        if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
          return 90;
        }
        if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
          return 180;
        }
        if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
          return 270;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      closeQuietly(inputStream);
    }
    return 0;
  }

  /**
   * Swallows close errors, so cleanup in `finally` blocks never throws over the real result.
   */
  private void closeQuietly(Closeable resource) {
    if (resource != null) {
      try {
        resource.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
