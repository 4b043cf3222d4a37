package com.valvirex.android.data.ent;

/**
 * The body of the notification that tells the user they joined or left an enterprise. A blank
 * enterpriseId changes nothing.
 */
public class UpdateUserEnterpriseStatus {

    private String enterpriseId;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    @Override
    public String toString() {
        return "UpdateUserEnterpriseStatus{enterpriseId='" + enterpriseId + "'}";
    }
}
