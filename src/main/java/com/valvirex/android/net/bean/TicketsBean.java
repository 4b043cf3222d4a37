package com.valvirex.android.net.bean;

import java.io.Serializable;

/**
 * A price ticket (voucher) offer and the tickets the user received last.
 */
public class TicketsBean implements Serializable {

    private boolean valid;
    private String detail;
    private int moneyAmount;
    private String moneyImgUrl;
    private int typeGroup;
    private String voucherInfoGroupId;
    private String voucherInfoId;
    private java.util.List<ReceiveLastItemListBean> receiveLastItemList;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyAmount(int moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public String getMoneyImgUrl() {
        return moneyImgUrl;
    }

    public void setMoneyImgUrl(String moneyImgUrl) {
        this.moneyImgUrl = moneyImgUrl;
    }

    public int getTypeGroup() {
        return typeGroup;
    }

    public void setTypeGroup(int typeGroup) {
        this.typeGroup = typeGroup;
    }

    public String getVoucherInfoGroupId() {
        return voucherInfoGroupId;
    }

    public void setVoucherInfoGroupId(String voucherInfoGroupId) {
        this.voucherInfoGroupId = voucherInfoGroupId;
    }

    public String getVoucherInfoId() {
        return voucherInfoId;
    }

    public void setVoucherInfoId(String voucherInfoId) {
        this.voucherInfoId = voucherInfoId;
    }

    public java.util.List<ReceiveLastItemListBean> getReceiveLastItemList() {
        return receiveLastItemList;
    }

    public void setReceiveLastItemList(java.util.List<ReceiveLastItemListBean> receiveLastItemList) {
        this.receiveLastItemList = receiveLastItemList;
    }

    /**
     * One received ticket: its amount and the scope it applies to.
     */
    public static class ReceiveLastItemListBean implements Serializable {

        private int amount;
        private int scopeValue;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getScopeValue() {
            return scopeValue;
        }

        public void setScopeValue(int scopeValue) {
            this.scopeValue = scopeValue;
        }
    }
}
