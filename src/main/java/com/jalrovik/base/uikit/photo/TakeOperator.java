/*
 * Base for one kind of capture. Each subclass keeps its PhotoTaker and implements doTake to
 * launch, onActivityResult to read the result, reset to restore defaults, and getTag. The public
 * methods here only delegate to the PhotoTaker, which stores the callback and then calls back into
 * doTake. So setting either callback through this class starts the operation immediately, while
 * start needs a result callback set beforehand.
 */
package com.jalrovik.base.uikit.photo;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * description 拍照操作
 *
 */
public abstract class TakeOperator {

    protected final PhotoTaker owner;

    public TakeOperator(PhotoTaker owner) {
        this.owner = owner;
    }

    public void setResultCallback(@NonNull TakeCallback callback) {
        owner.setCallback(callback);
    }

    /**
     * 启动拍照选取任务，启动之前需已设置callback
     */
    public void start() {
        owner.checkAndLaunch();
    }

    /**
     * 设置状态callback并启动
     */
    public void setBooleanCallback(BooleanCallback booleanCallback) {
        owner.setStateCallback(booleanCallback);
    }

    /**
     * 获取本operator的tag标签
     */
    @NonNull
    protected abstract String getTag();

    /**
     * 重置operator
     */
    protected abstract void reset();

    /**
     * 执行拍照动作
     */
    protected abstract void doTake(@NonNull Context context);

    /**
     * activity返回结果
     */
    protected abstract void onActivityResult(int requestCode, @Nullable Intent data);

    /**
     * callback for check activity states
     */
    public interface BooleanCallback {
        /**
         * Receives the boolean that PhotoTaker.dispatchState passes on, and only if it was set
         * through setBooleanCallback.
         */
        void onResult(boolean result);
    }

    /**
     * result callback for activity
     */
    public interface TakeCallback {
        /**
         * 拍照等过程完成后回调
         *
         * @param result 结果 类型与执行的TakeOperator的返回类型保持一致
         */
        void onResult(@Nullable Object result, @Nullable TakeException e);
    }
}
