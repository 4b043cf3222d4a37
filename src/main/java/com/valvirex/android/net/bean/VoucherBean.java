/*
 * Carries one voucher's data as a Serializable value object. Each field is exposed through a plain
 * getter and setter, with no logic or validation between them.
 */
package com.valvirex.android.net.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the set of fields alters the derived one and stops
 * previously serialized vouchers from being read.
 */
public class VoucherBean implements Serializable {
    /**
     * The int and long fields default to 0 when never set, so a 0 in amount, moneyAmount,
     * scopeValue, typeGrop or endTime cannot be told apart from a missing value.
     */
    private int amount;
    private String detail;
    /**
     * Stored as a raw long and never converted here, so its unit and epoch are whatever the
     * producer used.
     */
    private long endTime;
    private String id;
    private String infoName;
    private int moneyAmount;
    private String moneyImgUrl;
    private String scope;
    private int scopeValue;
    private int typeGrop;
    private String typeItemId;

    public int getAmount() {
        return amount;
    }

    public String getDetail() {
        return detail;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getInfoName() {
        return infoName;
    }

    public int getMoneyAmount() {
        return moneyAmount;
    }

    public String getMoneyImgUrl() {
        return moneyImgUrl;
    }

    public String getScope() {
        return scope;
    }

    public int getScopeValue() {
        return scopeValue;
    }

    public int getTypeGrop() {
        return typeGrop;
    }

    public String getTypeItemId() {
        return typeItemId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public void setMoneyAmount(int moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public void setMoneyImgUrl(String moneyImgUrl) {
        this.moneyImgUrl = moneyImgUrl;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setScopeValue(int scopeValue) {
        this.scopeValue = scopeValue;
    }

    public void setTypeGrop(int typeGrop) {
        this.typeGrop = typeGrop;
    }

    public void setTypeItemId(String typeItemId) {
        this.typeItemId = typeItemId;
    }
}
