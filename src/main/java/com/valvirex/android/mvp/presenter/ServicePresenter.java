package com.valvirex.android.mvp.presenter;

import api.IServiceAidl;

/**
 * A presenter that is told when its fragment's business service binds and unbinds
 * (JalrovikBaseFragment forwards both).
 */
public interface ServicePresenter {

    void onServiceConnected(IServiceAidl service);

    void onServiceDisconnected();
}
