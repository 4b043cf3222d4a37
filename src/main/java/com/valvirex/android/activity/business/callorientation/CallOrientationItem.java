/*
 * Mutable row model for the orientation dialog: a policy id matched against CallOrientationPolicy
 * values, the text shown to the user, and a checked flag that show() recomputes on every show by
 * comparing the id with the ViewModel's selected policy.
 */
package com.valvirex.android.activity.business.callorientation;

public class CallOrientationItem {


    public CallOrientationItem(String orientationPolicyId, String orientationPolicyDesc) {
        this.orientationPolicyId = orientationPolicyId;
        this.orientationPolicyDesc = orientationPolicyDesc;
    }



    private String orientationPolicyId;

    private String orientationPolicyDesc;
    /**
     * Defaults to false and is only meaningful after show() has set it.
     */
    private boolean checked;

    public String getOrientationPolicyDesc() {
        return orientationPolicyDesc;
    }

    public String getOrientationPolicyId() {
        return orientationPolicyId;
    }



    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOrientationPolicyDesc(String orientationPolicyDesc) {
        this.orientationPolicyDesc = orientationPolicyDesc;
    }

    public void setOrientationPolicyId(String orientationPolicyId) {
        this.orientationPolicyId = orientationPolicyId;
    }
}
