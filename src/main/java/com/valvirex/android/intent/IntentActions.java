/*
 * Gathers the intent action strings used for activities, services, calls and receivers into nested
 * holder classes. Most are fixed constants, but some are built from the app-id entry in the
 * running package's manifest meta-data. Service.initActionActivity rewrites Call.INCOMING and
 * Call.OUTGOING, so anything that reads those fields before it runs sees their default values.
 * Service.startService turns the service action into an explicit intent and starts the one service
 * that matches it.
 */
package com.valvirex.android.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

/**
 * Holds intent action strings. Some are fixed, and some are built at run time from the
 * VALVIREX_APP_ID meta-data of the running package.
 */
public class IntentActions {

    /* Action define and value. */
    private IntentActions() {

    }

    /**
     * Fixed action strings for starting screens, plus one action built per package.
     */
    public static final class Activity {

        public static final String MAIN_ACTIVITY = "intent.nemo.main.activity";

        /**
         * Unlike its neighbours, the splash action is the platform's standard launcher MAIN
         * action.
         */
        public static final String SPLASH_ACTIVITY = "android.intent.action.MAIN";

        public static final String LOGIN_ACTIVITY = "intent.nemo.login.activity";

        public static final String NEW_MSG_ACTIVITY = "intent.nemo.activity.newmsg";

        public static final String ANONYMOUS_ACTIVITY = "intent.nemo.login.anonymous.activity";

        public static final String CIRCLE_ALBUM_ACTIVITY = "intent.nemo.activity.circlealbum";

        /**
         * Builds "intent.<VALVIREX_APP_ID>.WebPageActivity.by_linkkey". Returns null only when the
         * package lookup throws NameNotFoundException.
         */
        public static String getWebviewActivityIntent(Context context) {
            try {
                // GET_META_DATA is needed here; without it ApplicationInfo.metaData is not filled
                // in and the app-id read below has no bundle to read from.
                ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (applicationInfo != null) {
                    return "intent." + applicationInfo.metaData.getString("VALVIREX_APP_ID") + ".WebPageActivity.by_linkkey";
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            return null;
        }

        public static final String UNBOUND_ACTIVITY = "itent.nemo.unbound.activity";

        private Activity() {
        }
    }

    public static final class Service {

        /**
         * Each call reads the manifest again. If the package lookup throws NameNotFoundException,
         * both Call fields keep whatever values they held before.
         */
        public static void initActionActivity(Context context) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (applicationInfo != null) {
                    Call.INCOMING = "intent." + applicationInfo.metaData.getString("VALVIREX_APP_ID") + ".call.incoming_call";
                    Call.OUTGOING = "intent." + applicationInfo.metaData.getString("VALVIREX_APP_ID") + ".call.out_call";
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

        }

        /**
         * Gives the per-package service action. The fixed fallback below is returned only when the
         * package lookup throws NameNotFoundException.
         */
        public static String getNemoService(Context context) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (applicationInfo != null) {
                    return "intent." + applicationInfo.metaData.getString("VALVIREX_APP_ID") + ".SERVICE_START";
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            return "intent.valvirex.openapi.SERVICE_START";
        }

        /**
         * Returns null unless exactly one service resolves, so both zero matches and ambiguous
         * matches give null. Services must be started with explicit intents on Android 5.0 and
         * later.
         */
        public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);
            if (resolveInfo == null || resolveInfo.size() != 1) {
                return null;
            }
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // The copy constructor keeps the action, data and extras of the implicit intent and
            // leaves the caller's intent untouched.
            Intent explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        }

        /**
         * Returns without doing anything when the action does not resolve to exactly one service.
         */
        public static void startService(Context context) {
            Intent intent = new Intent(getNemoService(context));

            Intent explicitIntent = createExplicitFromImplicitIntent(context, intent);
            if (explicitIntent == null) {
                return;
            }

            // On Android 8.0 and later a background start has to be a foreground-service start.
            // The started service must then call startForeground within the platform's time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(explicitIntent);
            } else {
                context.startService(explicitIntent);
            }
        }

        private Service() {
        }
    }

    /**
     * INCOMING and OUTGOING are not final because Service.initActionActivity replaces them with
     * per-package values.
     */
    public static final class Call {

        public static final String CONNECTED = "intent.action.call.connected";

        public static String INCOMING = "intent.action.call.incoming_call";

        public static String OUTGOING = "intent.action.call.out_call";

        private Call() {

        }
    }

    public static final class Receiver {

        /**
         * Starts with the same value as Call.INCOMING's default, but initActionActivity does not
         * update it.
         */
        public static String CALL_STATE_CHANGE = "intent.action.call.incoming_call";

        public static String START_AUTOTEST = "nemo.intent.action.StartAutoTest";

        private Receiver() {
        }

    }

    public static final class NemoAction {

        public static final String BIND_NEMO_SUCCESS = "intent.nemo.bind.success";

        private NemoAction(){

        }
    }
}
