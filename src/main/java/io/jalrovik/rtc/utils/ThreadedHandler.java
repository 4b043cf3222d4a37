/*
 * Pairs a Handler with its own HandlerThread, so that posted messages and runnables run on that
 * thread's looper. The create factories start the thread before building the handler, and stop
 * ends the thread's looper.
 */
package io.jalrovik.rtc.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadedHandler extends Handler {

	private final HandlerThread thread;

	private ThreadedHandler(HandlerThread thread) {
		// getLooper returns null for a thread that has not started, so callers of this constructor
		// must pass a started thread, as create does.
		super(thread.getLooper());
		this.thread = thread;
	}

	public ThreadedHandler(HandlerThread thread, Callback callback) {
		super(thread.getLooper(), callback);
		this.thread = thread;
	}

	public static ThreadedHandler create(String threadName, int priority) {
		HandlerThread thread = new HandlerThread(threadName, priority);
		thread.start();
		return new ThreadedHandler(thread);
	}

	public static ThreadedHandler create(String threadName, int priority, Callback callback) {
		HandlerThread thread = new HandlerThread(threadName, priority);
		thread.start();
		return new ThreadedHandler(thread, callback);
	}

	public void stop() {
		// JELLY_BEAN_MR2 is API 18 and the test is strictly greater, so quitSafely is called only
		// on API 19 and later, and quit then runs on every level.
		if (Build.VERSION.SDK_INT  > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			stopAboveApi18();
		}
		thread.quit();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	protected void stopAboveApi18() {
		thread.quitSafely();
	}
}
