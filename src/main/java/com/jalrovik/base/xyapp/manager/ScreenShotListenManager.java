/*
 * Detects new screenshots and hands their file paths to lifecycle-bound subscribers through one
 * shared LiveData. FileObservers on the Pictures and DCIM Screenshots folders report every
 * completed file write. ContentObservers on the internal and external MediaStore image tables read
 * the newest row and keep it only if it is recent, fits the screen and has a screenshot keyword in
 * its path. Watching starts when the LiveData gains its first active observer and stops when none
 * remain; init must run first for the MediaStore part. Each subscribed owner's start and stop
 * resets the listen start time and the recent-path list, which drops paths already delivered.
 */
package com.jalrovik.base.xyapp.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * screen shot manager
 */
public class ScreenShotListenManager {

  private static final String TAG = "ScreenShotListenManager";

  // 截屏依据中的路径判断关键字
  private static final String[] KEYWORDS = new String[] {
      "screenshot", "screen_shot", "screen-shot", "screen shot",
      "screencapture", "screen_capture", "screen-capture", "screen capture",
      "screencap", "screen_cap", "screen-cap", "screen cap"
  };
  /**
   * Used below API 16, where no width or height columns are read and the size is decoded from the
   * file.
   */
  private static final String[] PROJECTION_BASIC = new String[] {
      Media.DATA,
      Media.DATE_TAKEN
  };
  private static final String[] PROJECTION_SIZE = new String[] {
      Media.DATA,
      Media.DATE_TAKEN,
      Media.WIDTH,
      Media.HEIGHT
  };
  /**
   * Static, so it is measured once, on the first init, and shared by the process.
   */
  private static Point screenRealSize;
  private static ScreenShotListenManager instance;
  private ContentResolver contentResolver;
  // 记录已经处理过的图片，避免重复
  private final List<String> recentPaths = new ArrayList<>();
  /**
   * Created in startListening and cleared in stopListening, so restarts do not stack watchers.
   */
  private final List<DirectoryObserver> fileObservers = new ArrayList<>();
  /**
   * Its onActive and onInactive start and stop both sources.
   */
  private final ScreenShotLiveData screenShotLiveData = new ScreenShotLiveData();
  // 系统内部图片 数据库 的观察者
  private MediaObserver internalObserver;
  // 系统外部图片 数据库 的观察者
  private MediaObserver externalObserver;
  // 开始监听的时间戳
  private long listenStartTime;
  /**
   * Each entry ends with a separator because DirectoryObserver appends the relative file name
   * directly.
   */
  private static final String[] SCREENSHOT_DIRS = new String[] {
      Environment.getExternalStorageDirectory() + File.separator
          + Environment.DIRECTORY_PICTURES + File.separator + "Screenshots" + File.separator,
      Environment.getExternalStorageDirectory() + File.separator
          + Environment.DIRECTORY_DCIM + File.separator + "Screenshots" + File.separator
  };

  private ScreenShotListenManager() {
  }

  /**
   * Called from ShotLifecycleObserver with true on ON_START and false on ON_STOP.
   */
  static void onLifecycleChanged(boolean isStarted) {
    applyListeningState(isStarted);
  }

  /**
   * Unregisters the MediaStore observers and clears references. init must run again before
   * startListening can register MediaStore observers.
   */
  public static void reset() {
    ScreenShotListenManager manager = getInstance();
    if (manager.contentResolver != null) {
      // Each unregister is inside try, and the fields are cleared afterwards either way.
      try {
        if (manager.internalObserver != null) {
          manager.contentResolver.unregisterContentObserver(manager.internalObserver);
        }
        if (manager.externalObserver != null) {
          manager.contentResolver.unregisterContentObserver(manager.externalObserver);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // With the resolver null, startListening starts only the folder watchers.
    getInstance().contentResolver = null;
    getInstance().internalObserver = null;
    getInstance().externalObserver = null;
  }

  public static ScreenShotListenManager getInstance() {
    ScreenShotListenManager mmanager = instance;
    // The fast path reads without locking; creation happens once under the class lock.
    if (mmanager != null) {
      return instance;
    }
    synchronized (ScreenShotListenManager.class) {
      if (instance == null) {
        instance = new ScreenShotListenManager();
      }
    }
    return instance;
  }

  private void setListeningState(boolean shouldListen) {
    if (shouldListen) {
      // Lower bound for dateTaken in isScreenShot; with 0 only the ten-second window applies.
      this.listenStartTime = System.currentTimeMillis();
    } else {
      this.listenStartTime = 0L;
    }
    synchronized (this) {
      // Clearing lets a path seen in an earlier session be delivered again.
      recentPaths.clear();
    }
    // LiveData redelivers its latest value to observers that become active again; null is skipped
    // by the subscriber lambda, so an old path is not replayed after a restart.
    screenShotLiveData.setValue(null);
  }

  public void init(Context context) {
    if (screenRealSize == null) {
      screenRealSize = getScreenRealSize(context);
      if (screenRealSize != null) {
        Log.d(TAG,"Screen Real Size: " + screenRealSize.x + " * " + screenRealSize.y);
      } else {
        Log.w(TAG,"Get screen real size failed.");
      }
    }
    contentResolver = context.getContentResolver();
    // Main-looper handler, so each MediaObserver onChange and its query run on the main thread.
    final Handler handler = new Handler(Looper.getMainLooper());
    // 初始化
    internalObserver = new MediaObserver(
        Media.INTERNAL_CONTENT_URI, handler);
    externalObserver = new MediaObserver(
        Media.EXTERNAL_CONTENT_URI, handler);
  }

  private Point decodeSize(String path) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // Reads only the image header, so no pixels are allocated.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    return new Point(options.outWidth, options.outHeight);
  }

  @MainThread
  private static void applyListeningState(boolean shouldListen) {
    getInstance().setListeningState(shouldListen);
  }

  private void startListening() {
    android.util.Log.d(TAG, "startScreenListener.... ");
    for (String dir : SCREENSHOT_DIRS) {
      if (dir.length() > 0) {
        DirectoryObserver directoryObserver = new DirectoryObserver(dir);
        directoryObserver.startWatching();
        fileObservers.add(directoryObserver);
      }
    }
    // Folder watchers run even without init; only MediaStore registration needs the resolver.
    if (contentResolver == null) {
      android.util.Log.d(TAG, "startWatching mContentResolver is null ");
      return;
    }
    // notifyForDescendants is true, so changes to individual image rows under the table URI also
    // fire.
    contentResolver.registerContentObserver(Media.INTERNAL_CONTENT_URI, true, internalObserver);
    contentResolver.registerContentObserver(Media.EXTERNAL_CONTENT_URI, true, externalObserver);

  }

  private void stopListening() {
    android.util.Log.d(TAG, "stopScreenListener... ");
    if (internalObserver != null) {
      if (contentResolver != null) {
        try {
          contentResolver.unregisterContentObserver(internalObserver);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    if (externalObserver != null) {
      if (contentResolver != null) {
        try {
          contentResolver.unregisterContentObserver(externalObserver);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    if (!fileObservers.isEmpty()) {
      for (DirectoryObserver fileObserver : fileObservers) {
        fileObserver.stopWatching();
      }
      fileObservers.clear();
    }
  }

  private void handleScreenShot(String data, long dateTaken, int width, int height) {
    // The dedupe runs only after the screenshot test, so rejected paths never enter recentPaths.
    if (isScreenShot(data, dateTaken, width, height)) {
      Log.d(TAG, "ScreenShot: path = " + data + "; size = " + width + " * "
          + height + "; date = " + dateTaken);
      if (!isRecentlyHandled(data)) {
        // postValue hands the path to the main thread; if several are posted before delivery, only
        // the last reaches observers.
        screenShotLiveData.postValue(data);
      }
    } else {
      Log.w(TAG, "Media content changed, but not screenshot: path = "
          + data + "; size = " + width + " * " + height + "; date = " + dateTaken);
    }
  }

  public void subscribe(LifecycleOwner owner, ScreenShotListener listener) {
    // A new lifecycle observer is added per call, so the start and stop of every subscribed owner
    // reset the shared state.
    owner.getLifecycle().addObserver(new ShotLifecycleObserver());
    // The first owner to reach STARTED makes the LiveData active, which calls startListening.
    screenShotLiveData.observe(owner, s -> {
      if (listener == null || TextUtils.isEmpty(s)) {
        return;
      }
      L.i(TAG, "subscribe onChanged: " + s);
      listener.onScreenShot(s);
    });
  }

  //처리 콘텐츠 변경
  private void handleMediaContentChange(Uri contentUri) {
    Cursor cursor = null;
    if (contentResolver == null) {
      android.util.Log.d(TAG, "handleMediaContentChange mContentResolver is null.");
    }
    // Rows are sorted by date_modified descending and only the first is read; before API 30 the
    // sort string also carries limit 1.
    try {
      // 한 가지만 쿼리
      cursor = contentResolver.query(
          contentUri,
          Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? PROJECTION_BASIC : PROJECTION_SIZE,
          null, null, Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? "date_modified desc" : "date_modified desc limit 1");
      if (cursor == null) {
        android.util.Log.e(TAG, "Deviant logic.");
        return;
      }
      if (!cursor.moveToFirst()) {
        android.util.Log.d(TAG, "Cursor no data.");
        return;
      }
      // getColumnIndex returns -1 for a missing column; any exception from the query or the reads
      // is printed by the catch below and the change is dropped.
      int dataIndex = cursor.getColumnIndex(Media.DATA);
      int dateTakenIndex = cursor.getColumnIndex(Media.DATE_TAKEN);
      int widthIndex = -1;
      int heightIndex = -1;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        widthIndex = cursor.getColumnIndex(Media.WIDTH);
        heightIndex = cursor.getColumnIndex(Media.HEIGHT);
      }
      String data = cursor.getString(dataIndex);
      long dateTaken = cursor.getLong(dateTakenIndex);
      int width = 0;
      int height = 0;
      // When the columns are missing or the API is below 16, the size comes from decoding the file
      // header.
      if (widthIndex >= 0 && heightIndex >= 0) {
        width = cursor.getInt(widthIndex);
        height = cursor.getInt(heightIndex);
      } else {
        // API 16之前，宽高要手动去获取
        Point size = decodeSize(data);
        width = size.x;
        height = size.y;
      }
      handleScreenShot(data, dateTaken, width, height);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closed in finally so early returns and exceptions release the cursor.
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  public interface ScreenShotListener {

    void onScreenShot(String s);
  }

  /**
   * API 17 and later use getRealSize, which includes system bars; older versions call raw size
   * methods by reflection, falling back to getWidth and getHeight.
   */
  private Point getScreenRealSize(Context context) {
    Point screenRealSize = null;
    try {
      screenRealSize = new Point();
      WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
      Display defaultDisplay = windowManager.getDefaultDisplay();
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        defaultDisplay.getRealSize(screenRealSize);
      } else {
        // API 17 以下通过反射获取原始尺寸
        try {
          Method mGetRawW = Display.class.getMethod("getRawWidth");
          Method mGetRawH = Display.class.getMethod("getRawHeight");
          screenRealSize.set(
              (int) mGetRawW.invoke(defaultDisplay),
              (int) mGetRawH.invoke(defaultDisplay));
        } catch (Exception e) {
          screenRealSize.set(
              defaultDisplay.getWidth(),
              defaultDisplay.getHeight());
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return screenRealSize;
  }

  // contentResolver發生相應
  private class MediaObserver extends ContentObserver {

    private final Uri uri;

    public MediaObserver(Uri uri, Handler handler) {
      super(handler);
      this.uri = uri;
    }

    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      // selfChange is ignored; every change notification queries the newest row of this observer's
      // table.
      handleMediaContentChange(uri);
    }
  }

  /**
   * Example: now 100000 ms and dateTaken 89000 give 11000, over 10000, so the image is rejected;
   * anything taken before listenStartTime is rejected too.
   */
  private boolean isScreenShot(String data, long dateTaken, int width, int height) {
    // 과거 10 초 이외 스크린 샷 스킵
    if (dateTaken < listenStartTime || System.currentTimeMillis() - dateTaken > 10000) {
      return false;
    }
    if (screenRealSize != null) {
      // Either orientation fits: on a 1080 x 2340 screen a 2340 x 1080 image passes the swapped
      // test, while 2400 x 1080 fails both.
      if (!((width <= screenRealSize.x && height <= screenRealSize.y)
          || (height <= screenRealSize.x && width <= screenRealSize.y))) {
        return false;
      }
    }

    if (TextUtils.isEmpty(data)) {
      return false;
    }
    // Lowercased so keyword matching ignores case.
    data = data.toLowerCase();
    // キーワードの判断
    for (String keyWork : KEYWORDS) {
      if (data.contains(keyWork)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Synchronized because the folder watchers call it from the FileObserver thread while MediaStore
   * changes arrive on the main thread.
   */
  private synchronized boolean isRecentlyHandled(String data) {
    if (recentPaths.contains(data)) {
      return true;
    }
    // 목록이 가득 차면 오래된 항목 5개 제거
    if (recentPaths.size() >= 20) {
      // Example: at 20 entries the five oldest are removed, leaving 15, and the new path makes 16.
      for (int i = 0; i < 5; i++) {
        recentPaths.remove(0);
      }
    }
    recentPaths.add(data);
    return false;
  }

  private static void checkMainThread() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      StackTraceElement[] elements = Thread.currentThread().getStackTrace();
      String methodMsg = null;
      if (elements != null && elements.length >= 4) {
        methodMsg = elements[3].toString();
      }
      throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
    }
  }

  static class ShotLifecycleObserver implements LifecycleEventObserver {

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
      // ON_START begins a window from now; ON_STOP clears the start bound; both empty recentPaths.
      if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_STOP) {
        onLifecycleChanged(event == Lifecycle.Event.ON_START);
      } else if (event == Lifecycle.Event.ON_DESTROY) {
        // LiveData removes its own observer on destroy; this removes the lifecycle observer.
        source.getLifecycle().removeObserver(this);
      }
    }
  }

  private class DirectoryObserver extends FileObserver {

    private final String directory;

    public DirectoryObserver(String path) {
      super(path);
      this.directory = path;
    }

    @Override
    public void onEvent(int event, @Nullable String path) {
      // Only CLOSE_WRITE counts, so the file is complete. The path is relative to the watched
      // directory, and no time, size or keyword check applies to this source.
      if (event == CLOSE_WRITE) {
        if (!TextUtils.isEmpty(path)) {
          String fullPath = directory + path;
          if (!isRecentlyHandled(fullPath)) {
            screenShotLiveData.postValue(fullPath);
          }
        }
      }
    }
  }

  private class ScreenShotLiveData extends MutableLiveData<String> {

    @Override
    protected void onActive() {
      super.onActive();
      // Runs when the first active observer appears.
      startListening();
    }

    @Override
    protected void onInactive() {
      super.onInactive();
      // Runs when no active observer remains.
      stopListening();
    }
  }
}
