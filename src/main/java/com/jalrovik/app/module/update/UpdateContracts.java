/*
 * Contract between the update service and its presenter. UpdateView is implemented by
 * AppUpdateService and covers notification, toast and dialog-broadcast output, stopping the
 * service, and access to the AIDL service. UpdatePresenter lists the calls for starting, stopping,
 * feeding and querying a check.
 */
package com.jalrovik.app.module.update;

import api.IServiceAidl;

import com.valvirex.android.activity.base.Marker;
import com.valvirex.android.activity.base.Startable;

/**
 * @Desc Update Contract
 */

public interface UpdateContracts {

    interface UpdatePresenter extends Startable {

        void startCheck();

        void stopCheck();

        void startUpgradeCheck(boolean forceAlert, boolean forceUpgrade, int startType);

        void handleVersionResponse(NetVersionResponse response);

        /**
         * AppUpdateService polls this 10 seconds after each start command to decide whether to
         * stop itself.
         */
        boolean isChecking();
    }

    interface UpdateView extends Marker {

        void showDownloadProgress(int progress);

        void showDownloadToast();

        void showDownloadNotification();

        void cancelNotification();

        void showDownloadAlert(String apkFileMD5, boolean forceUpdate, String upgradeContent, String versionResponse, String versionName);

        void showInstallAlert(String apkFileMD5, boolean forceUpdate, String apkFilePath, String upgradeContent, String versionName);

        void stopService();

        IServiceAidl getAIDLService();
    }

}
