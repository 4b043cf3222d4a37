/*
 * Selects media inside the app by adding a MediaSelectFragment to a caller-given container in the
 * host activity. The operator passes itself to the fragment as its TakeCallback, and onResult
 * forwards whatever the fragment reports straight to the PhotoTaker, so onActivityResult has
 * nothing to handle. The count and size limits and the multiple flag are handed to the fragment
 * when doTake runs, so the setters must be called before start.
 */
package com.jalrovik.base.uikit.photo;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.uikit.photo.picker.MediaSelectFragment;

/**
 * description 多媒体选择
 */
public class MediaSelectorOperator extends TakeOperator implements TakeOperator.TakeCallback {

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the default maxSize handed to the fragment.
     */
    private static final long DEFAULT_SIZE = 10 * 1024 * 1024;

    private final int containerId;
    private int maxCount = 9;
    private long maxSize = DEFAULT_SIZE;
    private boolean multiple;

    protected MediaSelectorOperator(PhotoTaker owner, int containerId) {
        super(owner);
        this.containerId = containerId;
    }

    protected MediaSelectorOperator(PhotoTaker owner, int containerId, boolean multiple) {
        super(owner);
        this.containerId = containerId;
        this.multiple = multiple;
    }

    public MediaSelectorOperator setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MediaSelectorOperator setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    @Override
    protected void doTake(@NonNull Context context) {
        if (owner.isOwnerGone()) {
            return;
        }

        FragmentManager manager = owner.getActivity().getSupportFragmentManager();
        MediaSelectFragment selectFragment = MediaSelectFragment.newInstance(
                maxSize, maxCount, multiple, this);
        // commitAllowingStateLoss lets the add go through even after the host activity has saved
        // its state; the transaction may then be lost on restore.
        manager.beginTransaction()
                .add(containerId, selectFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void reset() {
        // multiple is not reset. It keeps the value from construction, because useMediaSelector
        // returns an existing operator without applying its new arguments.
        maxCount = 9;
        maxSize = DEFAULT_SIZE;
    }

    @NonNull
    @Override
    protected String getTag() {
        return TakeConstants.OperatorTag.FLAG_MEDIA_SELECTOR;
    }

    @Override
    public void onResult(@Nullable Object result, @Nullable TakeException e) {
        owner.dispatchResult(result, e);
    }

    @Override
    protected void onActivityResult(int requestCode, @Nullable Intent data) {
    }


}
