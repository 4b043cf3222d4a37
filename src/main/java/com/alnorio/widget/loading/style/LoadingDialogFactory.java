/*
 * Contract for building a loading Dialog of type D from a layout resource and later changing the
 * message it shows.
 */
package com.alnorio.widget.loading.style;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.LayoutRes;

/**
 * 创建Dialog
 */
public interface LoadingDialogFactory<D extends Dialog> {

    @LayoutRes
    int getLayoutId();

    D createDialog(Context context);

    void setMessage(D dialog, CharSequence message);
}
