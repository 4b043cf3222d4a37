/*
 * Process-wide singleton that holds the token store and the gateway interceptor; most of its
 * methods delegate to one of them. init must run first, since both, and the application context,
 * stay null until then. It also tracks a logout-pending flag against one bound page lifecycle.
 * Resuming the page clears the flag, and destroying it drops the page. Logout cancels REST calls
 * before sending an ordered logout broadcast.
 */
package com.jalrovik.net.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalrovik.net.bean.TokenInfo;
import com.jalrovik.net.client.gateway.GatewayApiInterceptor;
import com.jalrovik.net.client.gateway.TokenManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 负责网关管理相关的类缓存和控制.
 */
public class GatewayApiManager {


    public static final String LOGOUT_ACTION = "com.valvirex.dragoon.ACTION_INTENT_LOGOUT";
    private static final String TAG = "GatewayApiManager";
    /**
     * 注销挂起状态，页面恢复时重置
     */
    public final AtomicBoolean logoutPending = new AtomicBoolean(false);
    private GatewayApiInterceptor apiUrlBuilder;
    private TokenManager tokenStore;
    private Context appContext;
    //记录绑定的页面生命周期
    private WeakReference<LifecycleOwner> lifecycleRef;


    public static GatewayApiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public TokenInfo.Token getToken() {
        return tokenStore.loadToken();
    }


    public boolean isLogoutPending() {
        // Reports pending only while the flag is set and no bound page is alive: none was bound,
        // it was cleared on destroy, or it was garbage collected.
        if (logoutPending.get() && (lifecycleRef == null || lifecycleRef.get() == null)) {
            return true;
        }
        return false;
    }

    /**
     * token 失效时取消所有请求，并发送注销广播。
     */
    public void logoutOnTokenInvalid() {
        //取消所有其他业务请求
        RestManager.getInstance().release();

        L.i(TAG, "===>intercept--> token is null, will cancel all request and execute logout ");
        // Ordered delivery hands the intent to receivers one at a time by priority, and any
        // receiver can abort it. No receiver permission is required.
        Intent intent = new Intent(LOGOUT_ACTION);
        //使用Ordered广播注销
        appContext.sendOrderedBroadcast(intent, null);
    }

    public TokenInfo.Token getRefreshToken() {
        return tokenStore.getValidToken();
    }


    public void init(@NonNull Context context) {
        // Keeping the application context rather than the caller's means this static singleton
        // does not hold an Activity alive.
        appContext = context.getApplicationContext();
        tokenStore = new TokenManager(appContext);

        apiUrlBuilder = new GatewayApiInterceptor();
    }


    /**
     * 清理参数
     */
    @NonNull
    public HttpUrl.Builder addDefaultParams(@NonNull HttpUrl.Builder httpBuilder) {
        // Despite its name, this strips gateway parameters from the builder by delegating to
        // removeGatewayParameter.
        return apiUrlBuilder.removeGatewayParameter(httpBuilder);
    }

    /**
     * 判断当前url（request）是否配置过网关参数
     */
    public boolean isSignedUrl(@NonNull HttpUrl request) {
        return apiUrlBuilder.hasGatewayParameter(request);
    }

    /**
     * 观察页面生命周期，页面销毁时解除观察
     */
    public void bindLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
        // A new bind replaces the reference. An observer added on an earlier owner stays attached
        // to that owner.
        this.lifecycleRef = new WeakReference<>(lifecycleOwner);
        lifecycleOwner.getLifecycle().addObserver(new LoginLifeObserver());
    }

    public GatewayApiInterceptor getApiUrlBuilder() {
        return apiUrlBuilder;
    }

    public void setToken(TokenInfo.Token token) {
        tokenStore.saveToken(token);
    }

    private class LoginLifeObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            Log.e(TAG, "login onDestroy: ");

            // Only an owner already in the DESTROYED state is unhooked. The weak reference is
            // cleared so isLogoutPending sees no live page.
            LifecycleOwner outerOwner = GatewayApiManager.this.lifecycleRef.get();
            if (outerOwner != null
                    && outerOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                outerOwner.getLifecycle().removeObserver(this);
                GatewayApiManager.this.lifecycleRef.clear();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            Log.e(TAG, "login onResume: ");
            // Returning to the page resets the pending logout flag.
            logoutPending.set(false);
        }
    }

    /**
     * 使用默认签名方式添加参数
     */
    @NonNull
    public HttpUrl.Builder addCommonHeaders(@NonNull HttpUrl.Builder httpBuilder) {
        // Sign way 1 is the default passed to the interceptor.
        return addCommonHeaders(httpBuilder, 1);
    }

    @NonNull
    public HttpUrl.Builder addCommonHeaders(@NonNull HttpUrl.Builder httpBuilder, int method) {
        return apiUrlBuilder.addSignWayParameter(httpBuilder, method);
    }

    @NonNull
    public HttpUrl.Builder addCommonParams(@NonNull HttpUrl.Builder httpBuilder, String url) {
        return apiUrlBuilder.addGatewayParameter(httpBuilder, url);
    }

    public String signedUrlString(@NonNull HttpUrl httpUrl) {
        return apiUrlBuilder.getGatewayParameter(httpUrl);
    }

    @NonNull
    public Request.Builder addCommonHeaders(@NonNull Request.Builder builder) {
        return addCommonHeaders(builder, 1);
    }

    @NonNull
    public Request.Builder addCommonHeaders(@NonNull Request.Builder builder, int method) {
        return apiUrlBuilder.addSignWayParameter(builder, method);
    }

    /**
     * The instance is created when getInstance first runs, and JVM class initialization guarantees
     * exactly one instance.
     */
    private static final class InstanceHolder {
        /**
         * Lint is silenced because the instance keeps a Context, which init sets to the
         * application context.
         */
        @SuppressLint("StaticFieldLeak")
        private static final GatewayApiManager INSTANCE = new GatewayApiManager();
    }


}
