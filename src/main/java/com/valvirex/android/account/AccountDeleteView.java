/*
 * Screen callbacks for account deletion: toggle loading, show error text, ask for confirmation,
 * show a failed check result, or request authentication.
 */
package com.valvirex.android.account;

import com.valvirex.android.rest.model.delete.DeleteCheckResponse;
import com.jalrovik.app.base.MvpView;

public interface AccountDeleteView extends MvpView {

    void showLoading();

    void hideLoading();

    void showErrorTips(String message);

    void showAccountDeleteConfirm();

    void showAccountDeleteFailure(DeleteCheckResponse result);

    void showAuthentication();
}
