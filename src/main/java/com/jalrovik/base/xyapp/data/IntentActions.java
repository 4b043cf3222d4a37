/*
 * Holds intent action strings in nested classes whose private constructors prevent instances, and
 * resolves service actions from the app's own manifest metadata. Service.getNemoService and
 * Service.initActionActivity each read the VALVIREX_APP_ID value through PackageManager with
 * GET_META_DATA. The first builds a service action, and the second overwrites three mutable Call
 * fields in place. Service.startService passes the result of getNemoService through
 * createExplicitFromImplicitIntent, so the intent it starts names a single concrete service
 * component. Call's fields are shared static state, so what they hold depends on whether
 * initActionActivity has already run.
 */
package com.jalrovik.base.xyapp.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.log.L;

import java.util.List;

public class IntentActions {

    private static final String TAG = "IntentActions";

    private IntentActions() {

    }



    /**
     * Fixed activity action names; both fields are final, unlike most fields in Call.
     */
    public static final class Activity {
        private Activity() {
        }

        public static final String MAIN_ACTIVITY = "intent.nemo.main.activity";
        public static final String NEW_MSG_ACTIVITY = "intent.nemo.activity.newmsg";
    }


    /**
     * Only CONNECTED is final; the other four fields are assignable, and initActionActivity
     * replaces INCOMING, OUTGOING and WATCH_LIVE.
     */
    public static final class Call {

        public static String WATCH_LIVE = "intent.action.call.watch.live";
        public static final String CONNECTED = "intent.action.call.connected";
        public static String INCOMING = "intent.action.call.incoming_call";
        public static String OUTGOING = "intent.action.call.out_call";
        public static String VIDEO_PREVIEW = "intent.action.call.video_preview";


        private Call() {
                    }
    }

    public static final class Receiver {
        private Receiver() {
        }

        /**
         * Holds the same text as the default Call.INCOMING, but initActionActivity does not touch
         * this field, so after that call the two strings can differ.
         */
        public static String CALL_STATE_CHANGE = "intent.action.call.incoming_call";
        public static String START_AUTOTEST = "nemo.intent.action.StartAutoTest";
    }


    public static final class Service {
        private Service() {
        }

        /**
         * Asks PackageManager for the services matching the implicit intent, and returns a copy
         * with that service's package and class name set as the component only when exactly one
         * matches. Zero matches, several matches or a null list give null, and the caller's intent
         * is not changed here because the component goes on the copy.
         */
        public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

            if (resolveInfo == null || resolveInfo.size() != 1) {
                return null;
            }

            ServiceInfo serviceInfo = resolveInfo.get(0).serviceInfo;
            String packageName = serviceInfo.packageName;
            String className = serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);

            Intent explicitIntent = new Intent(implicitIntent);

            explicitIntent.setComponent(component);

            return explicitIntent;
        }

        /**
         * Rewrites three Call actions from the VALVIREX_APP_ID manifest metadata. For example,
         * "demo" gives "intent.demo.call.incoming_call". Code that reads those fields before this
         * runs sees the defaults. If the package lookup throws, the defaults stay.
         */
        public static void initActionActivity(Context context) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo) {
                    String appID = appInfo.metaData.getString("VALVIREX_APP_ID");
                    // Only these three are rewritten; CONNECTED and VIDEO_PREVIEW keep their fixed
                    // values.
                    Call.INCOMING = "intent." +  appID + ".call.incoming_call";
                    Call.OUTGOING = "intent." + appID + ".call.out_call";
                    Call.WATCH_LIVE = "intent." + appID + ".call.watch.live";
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        /**
         * Builds an action intent from getNemoService, makes it explicit through
         * createExplicitFromImplicitIntent and starts it. Any Exception on this path is caught and
         * only logged at info level, so the caller gets no failure signal.
         */
        public static void startService(Context context) {
            try {
                Intent serviceIntent = new Intent(getNemoService(context));
                serviceIntent = new Intent(createExplicitFromImplicitIntent(context, serviceIntent));
                context.startService(serviceIntent);
            } catch (Exception e) {
                L.i("IntentActions", "Exception: " + e.getMessage());
            }
        }

        /**
         * Builds "intent.<VALVIREX_APP_ID>.SERVICE_START". The fixed openapi action is returned only
         * when the package lookup throws.
         */
        public static String getNemoService(Context context) {
            String mAction;
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo) {
                    // For a metadata value of "demo" this yields "intent.demo.SERVICE_START".
                    mAction = "intent." + appInfo.metaData.getString("VALVIREX_APP_ID") + ".SERVICE_START";
                    return mAction;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            return "intent.valvirex.openapi.SERVICE_START";
        }
    }

    public static final class NemoAction{
        private NemoAction() {
        }

        public static final String BIND_NEMO_SUCCESS = "intent.nemo.bind.success";



    }



}
