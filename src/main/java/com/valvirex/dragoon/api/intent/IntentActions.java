/*
 * Groups the intent action strings by the kind of component they target, in nested holder classes
 * whose private constructors stop them from being created. Senders and intent filters must use
 * these exact strings. The SPLASH entry reuses Android's standard launcher action rather than a
 * custom one.
 */
package com.valvirex.dragoon.api.intent;

public class IntentActions {

    private IntentActions() {
    }

    public static final class Activity {
        public static final String LOGIN_ACTIVITY = "intent.nemo.login.activity";

        public static final String MAIN_ACTIVITY = "intent.nemo.main.activity";

        public static final String NEW_MSG_ACTIVITY = "intent.nemo.activity.newmsg";
        public static final String CIRCLE_ALBUM_ACTIVITY = "intent.nemo.activity.circlealbum";

        public static final String WEBVIEW_ACTIVITY = "intent.com.valvirex.dragoon.WebPageActivity.by_linkkey";

        /**
         * android.intent.action.MAIN is the platform's launcher entry action, so matching on it
         * reaches whatever declares the main entry point.
         */
        public static final String SPLASH_ACTIVITY = "android.intent.action.MAIN";

        public static final String UNBOUND_ACTIVITY = "itent.nemo.unbound.activity";

        private Activity() {
        }
    }

    public static final class Receiver {
        /**
         * This field is static but not final, so unlike the others it can be reassigned at
         * runtime.
         */
        public static String START_AUTOTEST = "nemo.intent.action.StartAutoTest";

        private Receiver() {
        }
    }

    public static final class Service {
        public static final String DRAGOON_SERVICE = "intent.com.valvirex.dragoon.SERVICE_START";

        private Service() {
        }
    }

    public static final class Call {
        public static final String INCOMING = "intent.action.call.incoming_call";
        public static final String OUTGOING = "intent.action.call.out_call";
        public static final String CONNECTED = "intent.action.call.connected";

        private Call() {
        }
    }

    public static final class NemoAction {
        public static final String BIND_NEMO_SUCCESS = "intent.nemo.bind.success";

        private NemoAction() {
        }
    }

}
