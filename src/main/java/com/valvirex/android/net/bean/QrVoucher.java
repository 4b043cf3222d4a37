/*
 * Holds one voucher's end time as a long, its expiry as preformatted text, an integer amount and a
 * URL, and can be written with Java serialization.
 */
package com.valvirex.android.net.bean;

import java.io.Serializable;

public class QrVoucher implements Serializable {
    /**
     * endTime and expiredTimeStr are set separately, so nothing keeps the text in step with the
     * number.
     */
    private long endTime;
    private String expiredTimeStr;
    private int moneyAmount;
    private String url;

    public QrVoucher() {
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getExpiredTimeStr() {
        return expiredTimeStr;
    }

    public void setExpiredTimeStr(String expiredTimeStr) {
        this.expiredTimeStr = expiredTimeStr;
    }

    public int getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyAmount(int moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
