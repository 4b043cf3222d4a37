/*
 * Scrolls the login activity's scroll view down, using the view's bottom coordinate as the y
 * target.
 */
package com.valvirex.dragoon.activity.login;

class ScrollToBottomRunnable implements Runnable {
    final LoginActivity activity;

    ScrollToBottomRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, activity.scrollView.getBottom());
    }
}
