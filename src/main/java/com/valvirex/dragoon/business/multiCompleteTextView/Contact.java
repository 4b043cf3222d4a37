/*
 * Holds one recipient token: a number or address string, an optional name and id, and flags that
 * record whether the entry was found valid, has already been searched, came from a mail selection,
 * or has already been used to update the UI.
 */
package com.valvirex.dragoon.business.multiCompleteTextView;

public class Contact {

    private long id;
    /**
     * When non-null, ContactsCompletionView shows this as the token label instead of the number.
     */
    String name;

    /**
     * Marks a leading token that is drawn with the header layout and cannot be removed.
     */
    boolean header = false;
    String number = "";
    //==1:有效;==0:无效;(email和number都没有查到)
    boolean valid = false;
    //==true:已经被search过,不用再search了
    boolean searched = false;
    //==true:邮件选择的contact
    boolean mailSelection = false;
    // 表示此对象已被用来更新ui
    boolean isUsedToUpdateUi;

    /**
     * The name stays null, so the token shows the number until setName is called; valid comes from
     * the caller, for example from defaultObject.
     */
    public Contact(String num, boolean valid) {
        this.number = num;
        this.valid = valid;
    }

    public boolean isMailSelection() {
        return mailSelection;
    }

    public void setMailSelection(boolean mailSelection) {
        this.mailSelection = mailSelection;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isHeader() {
        return header;
    }

    public void setNumber(String mNumber) {
        this.number = mNumber;
    }

    public String getNumber() {
        return number;
    }

    public boolean isValid() {
        return valid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUsedToUpdateUi() {
        return isUsedToUpdateUi;
    }

    public void setUsedToUpdateUi(boolean usedToUpdateUi) {
        this.isUsedToUpdateUi = usedToUpdateUi;
    }

    public String getName() {
        return name;
    }

    public boolean isSearched() {
        return searched;
    }

    public void setSearched(boolean mSearched) {
        this.searched = mSearched;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
