/*
 * Plain holder for an enterprise id, two integer version counters and a needInc flag, with one
 * getter and setter per field and no logic of its own.
 */
package com.valvirex.android.data;

public class Head {
    private String enterpriseId;
    private int version;
    private int ruleVersion;
    private boolean needInc;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public int getRuleVersion() {
        return ruleVersion;
    }

    public int getVersion() {
        return version;
    }

    public boolean isNeedInc() {
        return needInc;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setNeedInc(boolean needInc) {
        this.needInc = needInc;
    }

    public void setRuleVersion(int ruleVersion) {
        this.ruleVersion = ruleVersion;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
