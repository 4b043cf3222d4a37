/*
 * Forwards the account-deletion steps from an attached view to a remote service: sending and
 * checking an SMS code, checking a login, the pre-deletion permission check, the deletion itself
 * and a local logout. Each call does nothing until setRemoteService has stored a service. The
 * calls that show the view's loading state also need attachView to have run first. Loading is
 * hidden here only when a call throws RemoteException, so on success it stays shown until
 * something handling the service's reply hides it.
 */
package com.valvirex.android.presenter;

import android.content.Context;
import android.log.L;
import android.os.RemoteException;

import api.IServiceAidl;

import com.valvirex.android.account.AccountDeleteView;
import com.valvirex.android.utils.CommonUtils;
import com.jalrovik.app.base.MvpView;

public class AccountPresenter extends BasePresenter {

    public static final String TAG = "c";
    private AccountDeleteView loadingView;
    /**
     * Holds the same service object that the base class stores, and each method here does nothing
     * while it is null.
     */
    private IServiceAidl remoteService3;
    private Context context;


    public AccountPresenter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void attachView(MvpView mvpView) {
        super.attachView(mvpView);
        // The cast requires the attached view to implement AccountDeleteView, and the loading
        // calls below use this field.
        loadingView = (AccountDeleteView) viewRef.get();
    }


    @Override
    public void setRemoteService(IServiceAidl remoteService) {
        super.setRemoteService(remoteService);
        this.remoteService3 = remoteService;
    }

    /**
     * 获取手机验证码
     *
     */
    public void sendSmsCode(String phoneNubmer){

        if (remoteService3 != null) {
            // Loading is shown before the remote call and hidden only if that call throws.
            loadingView.showLoading();
            try {
                String smsToken = "";
                // The device serial number from CommonUtils is sent as the app id, together with a
                // fixed purpose string.
                String appId = CommonUtils.getSerialNumber(context);
                remoteService3.sendActivationCode(phoneNubmer, appId, "userDestroyPhoneVerify",smsToken);
            } catch (RemoteException e) {
                loadingView.hideLoading();
            }
        }
    }

    /**
     * If attachView has not run, loadingView is null and showLoading fails before the request is
     * made.
     */
    public void deleteAccount(String code, long typeTime, String deleteReason){
        if (remoteService3 != null){
            loadingView.showLoading();
            try {
                remoteService3.accountDelete(code, typeTime, deleteReason);
            } catch (RemoteException e) {
                loadingView.hideLoading();
            }
        }
    }

    public void logout(){
        if (remoteService3!=null){
            try {
                // Shows no loading state, and a failure is only logged.
                remoteService3.localLogOut();
            } catch (RemoteException e) {
                L.i(TAG, "logoutAndDeleteDb error");
            }
        }
    }

    public void checkSmsCode(String phone, String verifyCode) {
        if (remoteService3 != null){
            loadingView.showLoading();
            try {
                remoteService3.checkVerificationCode(phone, verifyCode);
            } catch (RemoteException e) {
                loadingView.hideLoading();
            }
        }
    }

    /** The pre-deletion check; its reply arrives as message 5201. */
    public void checkAccountDelete() {
        // Like logout, this shows no loading and only logs a failure.
        if (remoteService3 != null){
            try {
                remoteService3.accountDeletePermissionCheck();
            } catch (RemoteException e) {
                L.i(TAG, "checkAccountDelete error");
            }
        }
    }

    public void verifyLogin(String account, String password) {
        if (remoteService3 != null){
            loadingView.showLoading();
            try {
                remoteService3.checkLogin(account,password);
            } catch (RemoteException e) {
                loadingView.hideLoading();
            }
        }
    }
    /**
     * Nothing is released on destroy.
     */
    @Override
    protected void onDestroy() {
    }

}
