/*
 * Holds the string keys under which contact screens put and read Intent extras and fragment
 * arguments, such as select mode, its source, group id and name, and the selection result, limit
 * and origin; both fragments here read the select-mode key, and ContactGroupFragment passes the
 * group id and name keys on.
 */
package com.valvirex.android.contact.extras;

public class ContactIntentKeys {

    public static final String contactIntentDepartmentKey = "contact_intent_department";
    //是否为选择模式
    public static final String contactIntentSelectModeKey = "contact_intent_select_mode";
    //进入选择模式的来源
    public static final String contactIntentSelectFromKey = "contact_intent_select_from";
    //group 源id，查group item时使用
    public static final String contactIntentGroupIdKey = "contact_intent_group_id";
    //group 源名称，查group item时使用
    public static final String contactIntentGroupNameKey = "contact_intent_group_name";
    //选择联系人的结果代表的key
    public static final String selectedContactResultKey = "selected_contact_result";
    //选择联系人的初始来源
    public static final String selectedContactFromKey = "selected_contact_from";
    //选择联系人的数量限制
    public static final String selectedContactLimitKey = "selected_contact_limit";
    //是否可以以空的联系人作为结果。
    public static final String emptyContactCanSubmitKey = "emptyContactCanSubmit";
    //选择邮箱来源是否从联系人
    public static final String selectMailContactKey = "select_mail_contact";
}
