package com.valvirex.android.rest.model;

/**
 * What a device-circle member change did: which circle (nemoId), which member (a "user" or a
 * "nemo", by memberId) and the rights the member now has. It travels in the reply message so
 * the business thread can update the stored circle.
 */
public class NemoCircleOptRestData {

    private long nemoId;
    private long memberId;
    private String memberType;
    private CommunityRules[] rules;

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public CommunityRules[] getRules() {
        return rules;
    }

    public void setRules(CommunityRules[] rules) {
        this.rules = rules;
    }
}
