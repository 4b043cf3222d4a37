/*
 * Names the three kinds of enterprise contact: user, nemo and group.
 */
package com.valvirex.dragoon.db.po;

public enum EnterpriseContactType {
    CONTACT_USER,
    CONTACT_NEMO,
    CONTACT_GROUP
}
