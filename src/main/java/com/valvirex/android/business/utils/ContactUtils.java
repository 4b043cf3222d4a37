/*
 * Contact helpers. One builds a comma-separated string of callable ids from department members,
 * one reads the device's contacts with their phone numbers, and one maps a member's state to a
 * colored indicator and label. For each member, getHardDeviceIds picks the call URI, a soft/desk
 * id pair, a phone with optional country code, or a call number. The choice depends on client type
 * and hide-phone settings. readAllContacts queries ContactsContract contacts and then, for each
 * contact, its phone rows. updateDeviceState compares the lower-cased state with the constants
 * below.
 */
package com.valvirex.android.business.utils;

import android.content.Context;
import android.database.Cursor;
import android.log.L;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.po.UserPhoneContactModel;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.internal.model.RemoteType;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {
    public static final String OFFLINE = "offline";

    public static final String INCALL = "incall";
    /**
     * The online state is reported by the string "idle".
     */
    public static final String ONLINE = "idle";

    public static List<UserPhoneContactModel> userPhoneContact = new ArrayList<>();

    /**
     * Returns "" for a null or empty list or on any exception, which is logged.
     */
    public static String getHardDeviceIds(List<DepartmentsMumber> departmentsMumbers) {
        try {
            if (departmentsMumbers != null && departmentsMumbers.size() > 0) {
                StringBuffer ids = new StringBuffer();
                String phone = null;
                for (DepartmentsMumber departmentsMumber : departmentsMumbers) {
                    // Hide-phone is read again for each member, using the current user's uid.
                    boolean hidePhone = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());

                    // Hardware, H323, BRUCE and TVBOX clients are addressed by their call URI.
                    if (departmentsMumber.getClientType() == RemoteType.HARD.getValue() ||
                            departmentsMumber.getClientType() == RemoteType.H323.getValue() ||
                            departmentsMumber.getClientType() == RemoteType.BRUCE.getValue() ||
                            departmentsMumber.getClientType() == RemoteType.TVBOX.getValue()) {
                        phone = departmentsMumber.getCallUri();
                    } else if (hidePhone || "PHONE".equals(departmentsMumber.getHide())) {
                        // A hidden member gets two ids; for id "42" this yields "42@SOFT,42@DESK".
                        phone = departmentsMumber.getId() + "@SOFT";
                        phone += "," + departmentsMumber.getId() + "@DESK";
                        if (phone == null || phone.length() == 0 || phone.length() == 1) {
                            break;
                        }
                    } else {
                        if (!TextUtils.isEmpty(departmentsMumber.getPhone())) {
                            if (TextUtils.isEmpty(departmentsMumber.getCCode())) {
                                phone = departmentsMumber.getPhone();
                            } else {
                                // With country code "86" and phone "123" the entry is "86-123".
                                phone = departmentsMumber.getCCode() + "-" + departmentsMumber.getPhone();
                            }
                        } else {
                            phone = departmentsMumber.getCallNum();
                            // A missing or one-character call number ends the loop, so only the
                            // entries already appended are returned.
                            if (phone == null || phone.length() == 0 || phone.length() == 1) {
                                break;
                            }
                        }
                    }
                    // Each entry is followed by a comma, and the final one is removed below.
                    ids.append(phone).append(",");
                }
                if (ids.toString().contains(",")) {
                    // Drops the trailing comma, e.g. "a,b," becomes "a,b". If the first member
                    // ends the loop, the result is "".
                    ids.deleteCharAt(ids.lastIndexOf(","));
                }
                return ids.toString();
            }
        } catch (Exception e) {
            L.i("getHardDeviceIds exception: " + e.getMessage());

        }
        return "";
    }

    /**
     * Builds one (name, number) pair per phone row, so a contact with several numbers appears
     * several times. On an exception from the contacts query, the pairs collected so far are
     * returned.
     */
    public static List<UserPhoneContactModel> readAllContacts(Context context) {
        List<UserPhoneContactModel> allContacts = new ArrayList<>();
        Cursor numberCursor = null;
        Cursor nameCursor = null;
        try {
            nameCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            int nameColumn = 0;
            int idColumn = nameColumn;
            // Column indexes are looked up only when rows exist. With no rows the loop never runs,
            // so the default 0 is not used.
            if (nameCursor.getCount() > 0) {
                idColumn = nameCursor.getColumnIndex("_id");
                nameColumn = nameCursor.getColumnIndex("display_name");
            }

            while (nameCursor.moveToNext()) {
                String contractId = nameCursor.getString(idColumn);
                String name = nameCursor.getString(nameColumn);

                try {
                    // The selection is built by concatenating the contact id, e.g.
                    // "contact_id=17".
                    numberCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contractId, null, null);
                    // a missing phone cursor aborts the whole read
                    if (numberCursor == null) {
                        return null;
                    }

                    int phoneIdColumn = 0;
                    if (numberCursor.getCount() > 0) {
                        phoneIdColumn = numberCursor.getColumnIndex("data1");
                    }

                    while (numberCursor.moveToNext()) {
                        String phoneNumber = numberCursor.getString(phoneIdColumn);
                        if (phoneNumber != null) {
                            // Spaces and dashes are stripped, so "138 0013-8000" becomes
                            // "13800138000".
                            phoneNumber = phoneNumber.replaceAll(" ", "");
                            phoneNumber = phoneNumber.replaceAll("-", "");
                            allContacts.add(new UserPhoneContactModel(name, phoneNumber));
                        }
                    }
                } catch (Exception phoneException) {
                    // skip this contact and go on with the next one
                } finally {
                    // Each phone cursor is closed before the next contact is queried, including
                    // after an exception, and reset so a later pass never closes it twice.
                    if (numberCursor != null) {
                        numberCursor.close();
                        numberCursor = null;
                    }
                }
            }

            return allContacts;
        } catch (Exception queryException) {
            queryException.printStackTrace();
        } finally {
            if (nameCursor != null) {
                try {
                    nameCursor.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }

        }

        // Reached only after an exception, returning the pairs gathered before it.
        return allContacts;
    }


    /**
     * Does nothing if any argument is null. The state is matched case-insensitively, and an empty
     * or unknown state is shown as offline with the gray circle.
     */
    public static void updateDeviceState(DepartmentsMumber departmentsMumber, ImageView imageView, TextView textView) {
        if (departmentsMumber != null && imageView != null && textView != null) {
            if (!TextUtils.isEmpty(departmentsMumber.getState())) {
                if (departmentsMumber.getState().toLowerCase().equals(OFFLINE)) {
                    imageView.setBackgroundResource(R.drawable.circle_state_gray);
                    textView.setText(MobileApplication.getContext().getString(R.string.offline));
                } else if (departmentsMumber.getState().toLowerCase().equals(ONLINE)) {
                    imageView.setBackgroundResource(R.drawable.circle_state_green);
                    textView.setText(MobileApplication.getContext().getString(R.string.online));
                } else if (departmentsMumber.getState().toLowerCase().equals(INCALL)) {
                    imageView.setBackgroundResource(R.drawable.circle_state_red);
                    textView.setText(MobileApplication.getContext().getString(R.string.incall));
                } else {
                    imageView.setBackgroundResource(R.drawable.circle_state_gray);
                    textView.setText(MobileApplication.getContext().getString(R.string.offline));
                }
            } else {
                imageView.setBackgroundResource(R.drawable.circle_state_gray);
                textView.setText(MobileApplication.getContext().getString(R.string.offline));
            }
        }
    }


}
