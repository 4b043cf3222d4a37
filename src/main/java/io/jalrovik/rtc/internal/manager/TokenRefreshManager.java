/*
 * Coordinates access-token refreshes so that concurrent network callers share a single refresh.
 * validateToken returns the stored token at once when the caller's token is fresh and has a sign
 * secret. Otherwise it takes the lock, starts a refresh through ApiManager only if none is
 * running, and parks on the condition until reset wakes every waiter, then returns whatever token
 * UserManager holds. retryRefresh repeats the refresh up to three times before reporting a failure
 * event and calling reset. The refreshing flag and retry counter are shared by all callers and are
 * cleared only through reset.
 */
package io.jalrovik.rtc.internal.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.ErrorCode;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

/**
 * Token刷新管理器
 */
public class TokenRefreshManager {
    private static final String LOG_TAG = "ApiGatewayManager";

    private final Logger logger = Logger.getLogger(LOG_TAG);
    /**
     * Guards the check-then-wait in validateToken; the condition is where callers park until a
     * refresh ends.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();

    /**
     * True from the moment one caller starts a refresh until notifyWaiters finishes; compareAndSet
     * on it picks the single caller that calls refreshToken.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Counts calls to retryRefresh since the last reset.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    private static final class TokenHolder {
        @SuppressLint("StaticFieldLeak")
        private static final TokenRefreshManager INSTANCE = new TokenRefreshManager();
    }

    public static TokenRefreshManager getInstance() {
        return TokenHolder.INSTANCE;
    }

    // notify all waiting tasks
    private void notifyWaiters() {
        // lockInterruptibly lets an interrupted thread skip the wake-up; the outer finally clears
        // refreshing either way, so the next expired token can start a new refresh even if
        // signalling failed.
        try {
            lock.lockInterruptibly();
            try {
                condition.signalAll();
            } catch (Exception e) {
                logger.info("nsignalAll exception: " + e.getMessage());
            } finally {
                logger.info("notify the network task...");
                lock.unlock();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            logger.info("InterruptedException exception: " + e.getMessage());
        } finally {
            refreshing.set(false);
        }
    }

    /**
     * 同步调用，可能阻塞
     * @param tokenData     网络请求携带的tokenData
     */
    public LoginResponse.TokenData validateToken(LoginResponse.TokenData tokenData) {

        // 网络请求中没有access_token或者refresh_token
        if (tokenData == null || TextUtils.isEmpty(tokenData.getRefresh_token())
                || TextUtils.isEmpty(tokenData.getAccess_token())) {
            logger.info("validateRefreshToken tokenData is null");
            return null;
        }

        // 网络请求中tokenData需要刷新或者signSecret为空，获取最新的tokenData对比
        if (tokenData.isNeedRefreshToken() || tokenData.getSignSecret() == null) {
            // lock blocks until the lock is free, so every caller checks the stored token and waits
            // for the refresh when needed. await releases the lock while waiting, so several
            // callers can wait together.
            lock.lock();
            {
                try {
                    // The caller's token may be stale, so the decision uses the token UserManager
                    // stores now; if another caller's refresh has already finished, this one skips
                    // the wait.
                    LoginResponse.TokenData existTokenData = UserManager.getInstance().getTokenData();

                    // 本地已经没有access_token或者refresh_token
                    if (existTokenData == null || TextUtils.isEmpty(existTokenData.getRefresh_token())
                            || TextUtils.isEmpty(existTokenData.getAccess_token())) {
                        // Runs with the lock held; ReentrantLock lets notifyWaiters take it again
                        // on the same thread, and callers already waiting are woken before null is
                        // returned.
                        reset();
                        return null;
                    }

                    // 本地token过期或者signSecret为空，需要阻塞等待刷新
                    if (existTokenData.isNeedRefreshToken() || existTokenData.getSignSecret() == null) {
                        // 只有第一次发起刷新
                        if (refreshing.compareAndSet(false, true)) {
                            logger.info("===> intercept--> refreshToken: " + existTokenData);
                            // Only the thread that flipped refreshing from false to true reaches
                            // this call; the others go straight to await.
                            ApiManager.getInstance().refreshToken(existTokenData.getRefresh_token());
                        }

                        // Returns once signalAll runs in notifyWaiters, which only reset calls;
                        // there is no timeout, so callers stay here until reset runs or the thread
                        // is interrupted. After waking, the stored token is returned without being
                        // checked again.
                        condition.await();
                    }

                } catch (InterruptedException e) {
                    logger.info("===> validateToken, exception " + e);
                    // An interrupted waiter wakes the other waiters as well and then returns the
                    // stored token just as a normal wake-up does.
                    reset();
                } finally {
                    lock.unlock();
                }
            }
        }

        // 等待刷新结束，取本地token进行请求等操作
        return UserManager.getInstance().getTokenData();
    }

    public void retryRefresh() {

        // getAndIncrement returns the old count, so calls that see 0, 1 and 2 each request a new
        // refresh and the fourth call sends the failure event; reset then sets the count back to
        // 0.
        if (retryCount.getAndIncrement() < 3) {
            ApiManager.getInstance().refreshToken(UserManager.getInstance().getTokenData().getRefresh_token());
        } else {
            // 调用ON_API_REFRESH_TOKEN_FAIL
            SdkManager.getInstance().sendErrorEvent(Event.ON_API_REFRESH_TOKEN_FAIL.getValue(),
                    ErrorCode.FUN_REFRESH_TOKEN_FAIL.getCode(), ErrorCode.FUN_REFRESH_TOKEN_FAIL.getMsg());
            reset();
        }
    }

    /**
     * 刷新状态重置
     */
    public void reset() {
        // The count is cleared before waking the waiters, so a later refresh starts with its full
        // three retries.
        retryCount.set(0);

        // 通知在等待的请求重试
        notifyWaiters();
    }
}
