/*
 * Intercepts every call on the engine proxy and enforces the PermissionCheck preconditions the
 * implementation declared for that method. It then either posts an error event or forwards the
 * call. Annotations are indexed once at construction by a signature key, and each call rebuilds
 * that key from the interface Method to look them up. A failed check sends an ON_ERROR Message
 * through GlobalObserver instead of invoking the engine.
 */
package io.jalrovik.rtc.proxy;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.XYRTCEngineImpl;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.manager.SdkManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.ErrorCode;
import io.jalrovik.rtc.internal.observer.GlobalObserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.logging.Logger;

public class ProcessHandler implements InvocationHandler {
    private final XYRTCEngineImpl target;
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Keyed by buildKey. An interface method and the implementation's method with the same name
     * and parameter types therefore map to the same entry.
     */
    private final HashMap<String, PermissionCheck> annotationMap;

    private static final String SEPARATOR = "_";
    private static final String TAG = "XYSDKProcessHandler";


    public ProcessHandler(XYRTCEngineImpl impl) {
        this.annotationMap = new HashMap<>();
        this.target = impl;
        initMap();
    }

    private void initMap() {
        // With a null target the map stays empty, so no call is checked.
        if (target == null) {
            return;
        }
        // getDeclaredMethods covers only methods declared on the concrete class, so an annotation
        // on an inherited method is not indexed.
        Method[] methods = target.getClass().getDeclaredMethods();
        for (Method m : methods) {
            PermissionCheck annotation = m.getAnnotation(PermissionCheck.class);
            if (annotation != null) {
                String key = buildKey(m);
                annotationMap.put(key, annotation);
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PermissionCheck permissionCheck = annotationMap.get(buildKey(method));
        if (permissionCheck != null) {

            logger.info(method.getName() + ", needInitSdk: " + permissionCheck.needInitSdk() + ", needLogin: " + permissionCheck.needLogin() + ", needInMeeting: " + permissionCheck.inMeeting());

            // Checks run in order: initialization, then login, then meeting, and only the first
            // failing one is reported. A method with both needInitSdk and needLogin set, called
            // before init, gets just the init error.
            if (permissionCheck.needInitSdk() && !SdkManager.initialized) {
                Message message = Message.obtain();
                message.what = Event.ON_ERROR.getValue();
                message.obj = new ErrorInfo(ErrorCode.SDK_PROCESS_PERMISSION_INIT.getCode(),
                        String.format(ErrorCode.SDK_PROCESS_PERMISSION_INIT.getMsg(), method.getName()));
                GlobalObserver.getInstance().sendEvent(message);
                // Returning null skips the engine. For a method with a primitive return type, the
                // proxy then throws NullPointerException to the caller.
                return null;
            } else if (permissionCheck.needLogin() && !UserManager.loggedIn) {
                Message message = Message.obtain();
                message.what = Event.ON_ERROR.getValue();
                message.obj = new ErrorInfo(ErrorCode.SDK_PROCESS_PERMISSION_LOGIN.getCode(),
                        String.format(ErrorCode.SDK_PROCESS_PERMISSION_LOGIN.getMsg(), method.getName()));
                GlobalObserver.getInstance().sendEvent(message);
                return null;
            } else if (permissionCheck.inMeeting()) {
                MeetingManager meetingManager = MeetingManager.getInstance();
                // Unlike the two static flags above, meeting state is read from the MeetingManager
                // singleton at call time.
                boolean inCall = meetingManager.isInCall();
                if (!inCall) {
                    Message message = Message.obtain();
                    message.what = Event.ON_ERROR.getValue();
                    message.obj = new ErrorInfo(ErrorCode.SDK_PROCESS_PERMISSION_CALLING.getCode(),
                            String.format(ErrorCode.SDK_PROCESS_PERMISSION_CALLING.getMsg(), method.getName()));
                    GlobalObserver.getInstance().sendEvent(message);
                    return null;
                }
            }

        }

        if (shouldLog(method.getName())) {
            logger.info(method.getName() + " called");
        }

        // Exceptions from the engine come wrapped in InvocationTargetException, so the original
        // cause is rethrown to the caller.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    /**
     * Example: setPort(int) gives "setPort_1_int_" on Android O and later, and "setPort_int_"
     * below it. Both sides use the same rule on a given device, so keys still match. Simple names
     * are used, so same-named types from different packages give the same key.
     */
    private String buildKey(Method m) {
        StringBuilder builder = new StringBuilder();
        builder.append(m.getName());
        builder.append(SEPARATOR);

        // Method.getParameterCount exists only from API 26, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.append(m.getParameterCount());
            builder.append(SEPARATOR);
        }

        for (Class<?> parameterType : m.getParameterTypes()) {
            builder.append(parameterType.getSimpleName());
            builder.append(SEPARATOR);
        }
        return builder.toString();
    }

    private boolean shouldLog(String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return false;
        }
        // Both video-data methods are left out of the call log, while every other non-empty name
        // is logged.
        if ("putVideoData".equals(methodName)) {
            return false;
        }

        if ("putVideoDataPretreatment".equals(methodName)) {
            return false;
        }

        return true;
    }
}
