/*
 * Keeps one device contact whose phone entries are the outgoing numbers from the stored server
 * config. savePSTN runs on a background pool. It checks that a contacts query returns rows, splits
 * the comma-separated number string into a set, and hands the set and a localized name to
 * updateContact. updateContact finds a contact by exact display name and replaces the phone rows
 * of its first raw contact, or it creates a raw contact with a name, mobile numbers and a photo
 * from assets. getContactID and deleteContactByName look up or remove contacts by display name.
 */
package com.valvirex.android.business;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.ServerConfigResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PstnNumberManager {

    private static final String TAG = "PstnNumber";

    /**
     * Supplies the content resolver, the string resources and the asset file used for the contact
     * photo.
     */
    private Context mContext;

    private ContentResolver contentResolver;

    /**
     * Own DatabaseAccessor instance, from which savePSTN reads the server config response.
     */
    private  DatabaseAccessor db;

    public PstnNumberManager(Context mContext) {
        this.mContext = mContext;
        contentResolver = mContext.getContentResolver();
        db = new DatabaseAccessor();
    }

    /**
     * 按名称查询联系人
     */
    private Set<String> findContactByName(String contactName, Set<String> numberArrays){
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        //获取内容解析者对象
        ContentResolver resolver = mContext.getContentResolver();
        //解析内容解析者，返回结果
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // Collects every number of every contact whose display name equals contactName exactly.
        // Several contacts with the same name all contribute, and repeated numbers collapse in the
        // set.
        Set<String> perNumber = new HashSet<>();
        if(cursor == null){
            // A failed contacts query yields null rather than an empty set, so callers must check
            // for both.
            return null;
        }
        while(cursor.moveToNext()){
            //获取id
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //获取联系人姓名
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            if(name.equals(contactName)){
                //按联系人ID查询电话号码
                Cursor indexCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                if(indexCursor == null){
                    return null;
                }
                //循环遍历
                while(indexCursor.moveToNext()){
                        //获取号码
                        String number = indexCursor.getString(indexCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        perNumber.add(number);
                        L.e("PstnNumber","name is " +name +" number is " +number );
                }
                indexCursor.close();
            }
        }
        cursor.close();
        return perNumber;
    }

    /**
     * 检测是否有读取联系人权限
     */
    private boolean hasReadContactPermission(){
        // Permission is inferred from results: true only when the query returns at least one row.
        // A readable but empty contact list also gives false, and a null cursor or a thrown
        // exception ends in the catch and gives false.
        boolean permission = false;
        try {
            //查询联系人，没有获取到联系人信息，说明没有读取联系人的权限
            Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if(cursor.getCount() > 0){
                permission = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permission;
    }

    /**
     * 指定号码，指定名字
     *
     * @param contactName 联系人名字
     */
    private boolean updateContact(String contactName, Set<String> perNumber) {
        try {
            // An empty name or an empty set returns false before any query. A null set throws, and
            // the outer catch turns that into false.
            if (TextUtils.isEmpty(contactName) || perNumber.size() == 0) {
                return false;
            }

            String id = "";
            //获取内容解析器，对联系人进行操作
            ContentResolver resolver = mContext.getContentResolver();
            //查询联系人数据
            String contact_name = "";
            Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);//准备查询
            if (cursor != null) {//查询
                // Stops at the first exact name match. With no match, id and contact_name keep the
                // last row's values, so the test below fails and a new contact is created.
                while (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));//获取联系人ID
                    contact_name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));//获取联系人姓名
                    if (contact_name.equals(contactName)) {
                        break;
                    }
                }
                cursor.close();
            }
            // For an existing contact the old phone entries are replaced by the numbers as mobile
            // entries and the method returns before the photo step. The photo is set only when
            // the contact is created.
            if (contact_name.equals(contactName)) { // 联系人已经存在，更新
                L.i(TAG, "just update contact because former contact exist");
                String rawId = null;
                // The update targets only the first raw contact of the matched contact, and any
                // other raw contacts joined to it keep their phone rows.
                Cursor rawCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{ContactsContract.RawContacts._ID},
                        ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{id}, null);
                if (rawCursor != null) {
                    if (rawCursor.moveToFirst()) {
                        rawId = rawCursor.getString(0);
                    }
                    rawCursor.close();
                }
                if (rawId == null) {
                    // A contact with no raw contact row is left unchanged and reported as a
                    // failure.
                    return false;
                }
                id = rawId;
                ContentValues values = new ContentValues();
                String where = ContactsContract.RawContacts.Data.MIMETYPE + "=? and " + ContactsContract.RawContacts.Data.RAW_CONTACT_ID + "=?";
                // Only rows of the phone MIME type are deleted, so the name and photo rows of the
                // raw contact survive the refresh.
                mContext.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, where, new String[]{"vnd.android.cursor.item/phone_v2", id + ""});

                Iterator<String> it = perNumber.iterator();
                while (it.hasNext()) {
                    String number = it.next();
                    //生成手机号码
                    values.clear();
                    // values is cleared before each number, so every insert writes one data row
                    // typed as mobile. For example, the set {111, 222} yields two rows.
                    values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, id);
                    values.put(ContactsContract.RawContacts.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                }
                return true;
            }
            //生成空的联系人
            ContentValues values = new ContentValues();
            // Creation path: an empty raw contact row is inserted first, because the name, phone
            // and photo rows all link to it through the id parsed from the returned URI.
            Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
            //获取生成联系人ID
            long rawContactId = ContentUris.parseId(rawContactUri);
            //在data表中插入名称信息
            values.clear();
            values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.RawContacts.Data.MIMETYPE, "vnd.android.cursor.item/name");
            // The provider builds the display name from this name row, and the next run matches on
            // that display name to take the update path.
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactName);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            Iterator<String> it = perNumber.iterator();
            while (it.hasNext()) {
                String number = it.next();
                //生成手机号码
                values.clear();
                values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.RawContacts.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                resolver.insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // The photo comes from the asset file, which is decoded and re-encoded as PNG. PNG is
            // lossless, so the quality argument has no effect.
            InputStream in = mContext.getAssets().open("nemo_appearance_pstn.png");
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); // bm is the bitmap object
            byte[] byteArray = baos.toByteArray();

            values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.RawContacts.Data.MIMETYPE, "vnd.android.cursor.item/photo");
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, byteArray);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

        } catch (Exception e) {
            // Any exception returns false, but rows inserted before it stay in the provider. A new
            // contact can therefore be left without its numbers or photo.
            return false;
        }
        return true;
    }


    /**
     * 根据联系人获取联系人的ID
     */
    public String getContactID(String userName) {

        // Returns the first matching contact's id as a string, or "0" when nothing matches or the
        // query returns null. A null userName becomes the text "null" through String.valueOf.
        String id = "0";
        String[] projection = new String[]{ContactsContract.Contacts._ID};
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                projection,
                "display_name=?",
                new String[]{String.valueOf(userName)}, null);
        if (cursor != null && cursor.moveToNext()) {
            //取得联系人ID
            id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

        }
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }


    /**
     * 根据联系人名字删除联系人
     * 删除联系人 先删除data表中的数据,data表中的raw_contact_id是与表raw_contacts中的_id相关联的
     */
    public void deleteContactByName(String name) {
        //根据名字删除联系人
        contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " = ?",
                new String[]{name});
    }

    /**
     * 保存pstn number
     */
    public void savePSTN() {

        // Work is posted to the shared AsyncTask pool and the method returns at once. The outcome
        // is only logged and never returned to the caller.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
               execute();
            }

            private void execute() {

                if(!hasReadContactPermission()){  //无联系人读取权限
                    return;
                }
                try{
                    Set<String> pstnPerNumber = new HashSet<>();
                    ServerConfigResponse mServerConfigResponse = db
                            .getServerConfigResp();
                    // A missing config leaves the set empty, and the empty check below then ends
                    // the task.
                    if (mServerConfigResponse != null) {
                        String numbers = mServerConfigResponse.getPstnOutNumbers();
                        // Example: "111,222,111" splits into three pieces, and the set keeps 111
                        // and 222. A string with no comma becomes a single entry. A null number
                        // string throws here and the catch swallows it.
                        if (numbers.contains(",")) {
                            int i = 0;
                            String[] args = numbers.split(",");
                            int size = args.length;
                            for (;i<size ;i++){
                                pstnPerNumber.add(args[i]);
                            }
                        }else{
                            pstnPerNumber.add(numbers);
                        }
                    }
                    if(pstnPerNumber.isEmpty()){
                        return;
                    }
                    // This resource string is the key that updateContact matches against display
                    // names. If its value changes, the next run creates another contact instead of
                    // updating the old one.
                    String pstnPreName = mContext.getResources().getString(R.string.contact_pstn_nemo_name);
                    if (updateContact(pstnPreName,pstnPerNumber)) {
                        L.i(TAG,"update Contact pstn number succed.");
                    } else {
                        L.e(TAG,"update Contact pstn failed");
                    }

                }catch (Exception e){
                    // Exceptions end the task without any log, whereas updateContact's result is
                    // logged.
                    return;
                }

            }
        });
    }
}
