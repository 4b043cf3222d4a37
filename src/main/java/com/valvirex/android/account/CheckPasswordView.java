/*
 * Screen callbacks for a password check: toggle loading, show error text, or open the check
 * dialog.
 */
package com.valvirex.android.account;

import com.jalrovik.app.base.MvpView;

public interface CheckPasswordView extends MvpView {

    void showLoading();

    void hideLoading();

    void showErrorTips(String message);

    void showCheckPasswordDialog();
}
