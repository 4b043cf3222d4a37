/*
 * Pairs a NemoCircle with a mutable checked flag, both given at construction and replaceable
 * later; no validation is done, so circle may be null.
 */
package com.valvirex.android.model;

import com.valvirex.android.rest.model.NemoCircle;

public class ContactDetailNemoCircleModel {
    private NemoCircle circle;
    private boolean checked;

    public ContactDetailNemoCircleModel(NemoCircle circle, boolean checked) {
        this.circle = circle;
        this.checked = checked;
    }

    public NemoCircle getCircle() {
        return circle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCircle(NemoCircle circle) {
        this.circle = circle;
    }
}
