/*
 * Tracks activities in the order they are registered through one shared instance, and finishes
 * them one at a time or several from the newest backwards. add appends, close finishes a
 * registered activity, and closeActivityNumber finishes the newest entries. Each removal takes the
 * entry out of the list before calling finish().
 */
package com.valvirex.android.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *管理打开的activity，关闭多个
 */
public class CloseMultActivityControl {
    private static final String TAG = CloseMultActivityControl.class.getSimpleName();
    /**
     * Kept in insertion order, and duplicates are kept because add does not check for them.
     */
    private final List<Activity> mList = new ArrayList<>();
    private static CloseMultActivityControl sInstance;

    /**
     *单例模式
     */
    public static CloseMultActivityControl getInstance() {
        // The instance is created lazily, and the lock is taken only while it is still null.
        if (sInstance == null) {
            synchronized (CloseMultActivityControl.class) {
                if (sInstance == null) {
                    sInstance = new CloseMultActivityControl();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加某个activity
     *
     * @param activity Activity对象
     */
    public void add(Activity activity) {
        Log.d(TAG, "add:" + activity.toString());
        mList.add(activity);
    }

    /**
     * 关闭某个activity
     *
     * @param activity Activity对象
     */
    public void close(Activity activity) {
        // An activity that was never added, or was already removed, is ignored and not finished.
        if (mList.contains(activity)){
            Log.d(TAG,"close:"+activity.toString());
            mList.remove(activity);
            activity.finish();
        }
    }

    /**
     * 关闭多个activity
     *
     * @param closeNumber 要关闭的activity个数
     */
    public void closeActivityNumber(int closeNumber) {
        try {
            Log.d(TAG,"closeNumber = "+closeNumber);
            for (int i = 0; i < closeNumber; i++) {
                // Always takes the last element. With [A, B, C] and closeNumber 2, C and then B
                // are finished. If closeNumber is larger than the list, get(-1) throws once the
                // list is empty, and the catch below ends the loop.
                Activity activity = mList.get(mList.size() -1);
                if (activity != null) {
                    mList.remove(activity);
                    activity.finish();
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a partial close leaves no trace for the caller.
            e.printStackTrace();
        }
    }
}
