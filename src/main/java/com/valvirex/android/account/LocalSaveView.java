/*
 * Single callback reporting whether a local save succeeded, with a message.
 */
package com.valvirex.android.account;

import com.jalrovik.app.base.MvpView;

public interface LocalSaveView extends MvpView {

    void onLocalSave(boolean isSuccess, String message);
}
