/*
 * Holds one token's data for the contact completion view: the typed number or address, an optional
 * display name, a validity flag, and header, search and selection flags. ContactsCompletionView
 * builds it from typed text and reads name, number, valid and header to choose and fill each token
 * view.
 */
package com.valvirex.android.business.multiCompleteTextView;

public class Contact {

    String name;
    boolean header = false;
    boolean isUsedToUpdateUi;
    /**
     * Stays 0 until setId is called; the constructor does not set it.
     */
    private long id;
    String number = "";
    boolean valid = false;
    boolean searched = false;
    boolean mailSelection = false;
    /**
     * Name is left null here, so the completion view shows the number until setName supplies a
     * name.
     */
    public Contact(String number, boolean valid) {
        this.number = number;
        this.valid = valid;
    }
    public boolean isValid() {
        return valid;
    }
    public void setValid(boolean valid) {
        this.valid = valid;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public boolean isHeader() {
        return header;
    }
    public void setHeader(boolean header) {
        this.header = header;
    }
    public boolean isSearched() {
        return searched;
    }
    public void setSearched(boolean searched) {
        this.searched = searched;
    }
    public boolean isMailSelection() {
        return mailSelection;
    }
    public void setMailSelection(boolean mailSelection) {
        this.mailSelection = mailSelection;
    }
    public boolean isUsedToUpdateUi() {
        return isUsedToUpdateUi;
    }

    public void setUsedToUpdateUi(boolean isUsedToUpdateUi) {
        this.isUsedToUpdateUi = isUsedToUpdateUi;
    }


}
