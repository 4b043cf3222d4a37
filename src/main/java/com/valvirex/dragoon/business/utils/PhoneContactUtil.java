/*
 * Reads the device address book into a flat list of name and number pairs. It queries every
 * contact, then for each contact runs a second query for that contact's phone rows, strips spaces
 * and dashes from each number and adds one model per number. Both cursors are closed in finally
 * blocks: the per-contact one after each contact, and the outer one at the end. A failure while
 * reading one contact's phones is dropped, and the walk moves on to the next contact.
 */
package com.valvirex.dragoon.business.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.valvirex.android.business.po.UserPhoneContactModel;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactUtil {
    public static List<UserPhoneContactModel> userPhoneContact = new ArrayList<>();
    /**
     * If the contacts query returns null, the getCount call throws, the outer catch prints it and
     * the empty list is returned. A contact with three numbers yields three models that share one
     * name.
     */
    public static List<UserPhoneContactModel> readAllContacts(Context c) {

        // 使用ArrayList来存储每一行中联系人的信息
        List<UserPhoneContactModel> al = new ArrayList<UserPhoneContactModel>();

        Cursor cursor = null;
        Cursor phones = null;
        try {
            // 获得手机通讯录中联系人的信息
            cursor = c.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    null);

            int contactIdIndex = 0;
            int nameIndex = 0;

            // 游标初始指向查询结果的第一项时的前面，
            // 如果查询结果为空，则返回false
            if (cursor.getCount() > 0) {
                //获得ID的下标
                contactIdIndex =
                        cursor
                                .getColumnIndex(ContactsContract.Contacts._ID);
                //获得NAME的下标
                nameIndex =
                        cursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            }
            String name;
            // 循环遍历
            while (cursor.moveToNext()) {
                phones = null;
                //获得ID号
                String contactId = cursor.getString(contactIdIndex);
                //获得NAME的值
                name = cursor.getString(nameIndex);
                // Catching here keeps one bad contact from ending the whole walk, and any numbers
                // already added for that contact stay in the list.
                try {
                    //根据contactId查询相应的电话号码
                    phones = c
                            .getContentResolver()
                            .query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                                            + contactId, null, null);

                    // 无法查询电话号码时返回null
                    if (phones == null) {
                        // The outer finally still runs on this return, so the contacts cursor is
                        // closed.
                        return null;
                    }

                    // 一个人可能有几个号码，所以需要遍历
                    int phoneNumberIndex = 0;
                    String phoneNumber = null;
                    if (phones.getCount() > 0) {
                        //获得号码的下标
                        phoneNumberIndex = phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    }

                    while (phones.moveToNext()) {
                        //  获得其中一个号码
                        phoneNumber = phones.getString(phoneNumberIndex);
                        if (phoneNumber == null) {
                            continue;
                        }
                        // Spaces and then dashes are removed, so "123-456 789" becomes
                        // "123456789".
                        phoneNumber = phoneNumber.replaceAll(" ", "");
                        phoneNumber = phoneNumber.replaceAll("-", "");
                        //添加
                        al.add(new UserPhoneContactModel(name, phoneNumber));
                    }
                } catch (Exception ignore) {
                } finally {
                    //  关闭游标
                    if (phones != null) {
                        phones.close();
                        phones = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return al;
    }
}
