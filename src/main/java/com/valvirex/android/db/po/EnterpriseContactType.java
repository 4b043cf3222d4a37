/*
 * Three contact kinds: a person, a nemo, or a group.
 */
package com.valvirex.android.db.po;

public enum EnterpriseContactType {

    /**
     * 个人
     */
    CONTACT_USER,

    /**
     * nemo
     */
    CONTACT_NEMO,

    /**
     * 群组
     */
    CONTACT_GROUP;
}
