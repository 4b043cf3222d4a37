/*
 * Declares an empty model class with no fields, no methods and no parcelling support.
 */
package com.valvirex.android.rest.model;

public class EnterpriseRulesModel {
}
