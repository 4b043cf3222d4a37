/*
 * Static entry points for the update service. startUpgradeService starts AppUpdateService only
 * when the user has agreed to the license, the client config allows upgrades and no instance is
 * running; it passes the flags and an optional version response as extras. bindUpgradeService
 * binds with the same flags but skips those checks.
 */
package com.jalrovik.app.module.update;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.L;

import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.utils.config.ClientConfig;

public class AppUpgradeHelper {

    private static final String TAG = "AppUpgradeHelper";

    /**
     * 启动更新检查service
     * 承载的任务： 检查版本，下载应用，下载完成后，提示安装
     * @param forceUpdate 是否强制升级
     * @param forceAlert 是否提示弹窗
     */
    public static void startUpgradeService(Context context, boolean forceUpdate, boolean forceAlert, int startType, String responseData) {
        // Both conditions must hold; if either is false, the method returns before any intent is
        // built.
        boolean agreeLicense = AppConfigPreference.getInstance().isUseHasAgreeLicense();
        boolean showAppUpdate = ClientConfig.getShowAppUpgrade();
        if (!agreeLicense || !showAppUpdate) {
            L.i(TAG, "disallow upgrade, agreeLicense: " + agreeLicense + ", showAppUpgrade: " + showAppUpdate);
            return;
        }

        // Relies on the static flag the service sets in onCreate, so a call made while the service
        // lives is dropped together with its flags.
        if (isUpgradeServiceRunning()) {
            L.i(TAG, "App Update Service is started!");
            return;
        }

        L.i(TAG, "startUpgradeService forceUpgrade:" + forceUpdate + ", forceAlert:" + forceAlert + ", startType:" + startType);

        Intent serviceIntent = new Intent(context, AppUpdateService.class);
        serviceIntent.putExtra(AppUpdateService.EXTRA_FORCE_UPGRADE, forceUpdate);
        serviceIntent.putExtra(AppUpdateService.EXTRA_FORCE_ALERT, forceAlert);
        serviceIntent.putExtra(AppUpdateService.EXTRA_START_TYPE, startType);
        // The response JSON is attached only for START_TYPE_VERSION_RESPONSE; without it, the
        // service falls back to a plain check.
        if (startType == AppUpdateService.START_TYPE_VERSION_RESPONSE) {
            serviceIntent.putExtra(AppUpdateService.EXTRA_VERSION_RESPONSE, responseData);
        }
        // startService can throw, for example when background starts are not allowed; the
        // exception is only printed.
        try {
            context.startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定升级检查服务
     */
    public static void bindUpgradeService(Context context, boolean forceUpdate, boolean forceAlert, ServiceConnection serviceConnection, int startType) {
        L.i(TAG, "bindUpgradeService forceUpgrade:" + forceUpdate + ", forceAlert:" + forceAlert + ", startType:" + startType);
        Intent serviceIntent = new Intent(context, AppUpdateService.class);
        serviceIntent.putExtra(AppUpdateService.EXTRA_FORCE_UPGRADE, forceUpdate);
        serviceIntent.putExtra(AppUpdateService.EXTRA_FORCE_ALERT, forceAlert);
        serviceIntent.putExtra(AppUpdateService.EXTRA_START_TYPE, startType);
        // Binding does not call onStartCommand, so the service never reads these extras on this
        // path; BIND_AUTO_CREATE creates the service if it is not running.
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static boolean isUpgradeServiceRunning() {
        return AppUpdateService.isRunning();
    }
}
