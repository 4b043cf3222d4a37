package com.jalrovik.base.xyapp.data;

/**
 * These are plain strings, so compare them with equals(), because strings read back from a Parcel
 * are new instances.
 */
public interface CallIntentFrom {

    String INTENT_SCHEDULE = "scheduledPage";//点击会前提醒页面，入会

    String INTENT_BANNER = "bannerPage";// 点击Banner消息，入会

    String INTENT_ANONYMOUS_CONFIRPHONE = "anonymousConfirPhone";// 匿名alias输入页面，入会

    String INTENT_PUSH = "intent_push";// If is from push intent

}
