/*
 * Picks where the splash screen goes after a login check. The choice rests on whether the bound
 * service reports being online.
 */
package com.valvirex.dragoon.activity;

class LoginCheckRunnable implements Runnable {

    final SplashActivity splashActivity;

    LoginCheckRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        boolean online = false;
        // Any exception leaves online false, which sends the flow to navigateAfterLogin. That
        // includes a null service.
        try {
            online = splashActivity.getAIDLService().isOnline();
        } catch (Exception e) {

        }
        if (online) {
            // When online, this branch only sets a flag and does no navigation itself.
            splashActivity.openMainOnResume = true;
        } else {
            splashActivity.navigateAfterLogin(splashActivity.loggedIn);
        }
    }
}
