/*
 * Entry point for capturing and picking photos from an activity or a fragment. A static factory
 * wraps the host in a TakeOwner, and a use method installs one TakeOperator. That operator's start
 * or callback setters call back here to launch it. Only one operator is held at a time: asking for
 * the same kind again resets and returns it, while asking for another kind replaces it. The host
 * must forward its onActivityResult here, and operators report back through dispatchResult to the
 * single result callback.
 */
package com.jalrovik.base.uikit.photo;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 拍照选择类，根据不同的场景通过不同的TakeOperator进行操作
 *
 */
public final class PhotoTaker {
    private final TakeOwner owner;
    private TakeOperator.TakeCallback callback;
    private TakeOperator.BooleanCallback stateCallback;
    private TakeOperator operator;

    private PhotoTaker(@NonNull AppCompatActivity activity) {
        owner = new TakeOwner(activity);
    }

    private PhotoTaker(@NonNull Fragment fragment) {
        owner = new TakeOwner(fragment);
    }

    /**
     * 设置拍照结果回调，并启动拍照
     *
     * @param callback 回调
     */
    void setCallback(@NonNull TakeOperator.TakeCallback callback) {
        // Stores the callback and launches immediately. If the host is already gone, neither
        // happens.
        if (isOwnerGone()) {
            return;
        }
        this.callback = callback;
        launch();
    }

    /**
     * 获取TakeOwner
     */
    @NonNull
    TakeOwner getOwner() {
        return owner;
    }

    /**
     * {@link TakeOwner#isAlive()}
     *
     */
    boolean isOwnerGone() {
        return !owner.isAlive();
    }

    public boolean isCameraOperator() {
        return operator instanceof CameraOperator;
    }

    public boolean isPickOrSelect() {
        return operator instanceof PickPictureOperator || operator instanceof MediaSelectorOperator;
    }

    /**
     * 外界调用{@link TakeOperator#start()}时调用，检查callback已设置后启动
     */
    void checkAndLaunch() {
        if (isOwnerGone()) {
            return;
        }
        // Calling start without a callback counts as a programming error, because dispatchResult
        // would otherwise discard every result.
        if (callback == null) {
            throw new IllegalStateException("未设置callback");
        }
        launch();
    }

    /**
     * 使用系统拍照
     *
     */
    public CameraOperator useCamera() {
        // Keeping the same instance keeps onActivityResult routed to it. reset brings its settings
        // back to their defaults.
        if (operator instanceof CameraOperator) {
            operator.reset();
            return (CameraOperator) operator;
        }
        CameraOperator systemPhotoOperator = new CameraOperator(this);
        operator = systemPhotoOperator;
        return systemPhotoOperator;
    }

    public PickPictureOperator usePicker() {
        if (operator instanceof PickPictureOperator) {
            operator.reset();
            return (PickPictureOperator) operator;
        }
        PickPictureOperator selectOperator = new PickPictureOperator(this);
        operator = selectOperator;
        return selectOperator;
    }

    /**
     * 在fragment中使用
     *
     * @return 创建对象
     */
    @CheckResult
    public static PhotoTaker ofFragment(@NonNull Fragment fragment) {
        return new PhotoTaker(fragment);
    }

    public MediaSelectorOperator useMediaSelector(@IdRes int fragmentContainerId, boolean multiple) {
        // An existing selector is only reset. The new container id and multiple flag are not
        // applied to it.
        if (operator instanceof MediaSelectorOperator) {
            operator.reset();
            return (MediaSelectorOperator) operator;
        }
        MediaSelectorOperator mediaSelectorOperator = new MediaSelectorOperator(this, fragmentContainerId, multiple);
        operator = mediaSelectorOperator;
        return mediaSelectorOperator;
    }

    /**
     * 在activity中使用
     *
     * @return 创建对象
     */
    @CheckResult
    public static PhotoTaker ofActivity(@NonNull AppCompatActivity activity) {
        return new PhotoTaker(activity);
    }

    /**
     * 设置状态回调，并启动拍照
     *
     * @param callback 接口
     */
    void setStateCallback(@NonNull TakeOperator.BooleanCallback callback) {
        if (isOwnerGone()) {
            return;
        }
        this.stateCallback = callback;
        launch();
    }

    /**
     * 获取宿主Activity
     */
    @NonNull
    FragmentActivity getActivity() {
        return owner.resolveActivity();
    }

    /**
     * 设置拍照结果回调
     */
    public PhotoTaker setResultCallback(@NonNull TakeOperator.TakeCallback callback) {
        // Unlike setCallback, this only stores the callback and does not launch, so start is still
        // required.
        this.callback = callback;
        return this;
    }

    /**
     * 截取操作(拍照、选取等)由TakeOperator实现类处理，统一调用封装的函数
     */
    void launch() {
        // operator is not null-checked, so a use method must have been called first. The host
        // activity is passed as the Context.
        operator.doTake(owner.resolveActivity());
    }

    /**
     * 在onActivityResult的基础上去判断resultCode
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results, and any result arriving before an operator was chosen, are
        // dropped without a callback.
        if (resultCode != Activity.RESULT_OK || operator == null) {
            return;
        }
        operator.onActivityResult(requestCode, data);
    }

    /**
     * 回调给外界拍照等操作的结果
     *
     * @param result 结果
     * @param e      异常
     */
    void dispatchResult(@Nullable Object result, @Nullable TakeException e) {
        // With no callback set, the result is silently discarded.
        if (callback != null) {
            callback.onResult(result, e);
        }
    }

    /**
     * activity.startActivityForResult
     */
    void startActivityForResult(Intent intent, int requestCode) {
        owner.startActivityForResult(intent, requestCode);
    }

    public void dispatchState(boolean state) {
        if (stateCallback != null) {
            stateCallback.onResult(state);
        }
    }

}
