/*
 * Mutable row model for the language dialog: a LanguageManager code and whether its row is
 * checked.
 */
package com.valvirex.android.activity.business.language;

public class LanguageSelector {
    public String language;
    public boolean isChecked;

    public LanguageSelector() {
    }

    public LanguageSelector(String language) {
        this.language = language;
    }

    public LanguageSelector(String language, boolean isChecked) {
        this.language = language;
        this.isChecked = isChecked;
    }
}
