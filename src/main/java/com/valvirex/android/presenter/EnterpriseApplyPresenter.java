/*
 * Passes an enterprise application, with the enterprise id, company name and two image values, to
 * the remote service while the attached view shows loading. attachView must run before
 * submitApply, and nothing is sent until setRemoteService has stored a service.
 */
package com.valvirex.android.presenter;

import android.content.Context;
import android.log.L;
import android.os.RemoteException;

import api.IServiceAidl;

import com.valvirex.android.account.CheckPasswordView;
import com.jalrovik.app.base.MvpView;

/**
 * 企业申请Presenter
 */
public class EnterpriseApplyPresenter extends BasePresenter {

    public static final String TAG = AccountPresenter.class.getSimpleName();
    private CheckPasswordView loadingView;
    private IServiceAidl remoteService2;


    public EnterpriseApplyPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(MvpView mvpView) {
        super.attachView(mvpView);
        // The cast requires the attached view to implement CheckPasswordView.
        loadingView = (CheckPasswordView) viewRef.get();
    }


    @Override
    public void setRemoteService(IServiceAidl remoteService) {
        super.setRemoteService(remoteService);
        this.remoteService2 = remoteService;
    }


    @Override
    protected void onDestroy() {
    }


    public void submitApply(long enterpriseId, String companyName, String photoImg, String licenseImg){
        if (remoteService2 != null){
            loadingView.showLoading();
            try {
                // This only starts the request. Loading is hidden here only when the call throws,
                // after the message is logged.
                remoteService2.accountDeletePasswordCheck(enterpriseId,companyName,photoImg,licenseImg);
            } catch (RemoteException e) {
                L.i(TAG,e.getMessage());
                loadingView.hideLoading();
            }
        }

    }

}
