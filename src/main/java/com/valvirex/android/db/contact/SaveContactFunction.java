/*
 * RxJava Function that turns one contact-sync HTTP response into a status code. It first copies
 * enterprise settings from the response headers into EnterprisePreferences. It then acts on the
 * numeric status header. Status 1011 removes the user from the enterprise and clears the contact
 * data. Status 0 unzips the body into the contact directory, wipes the contact table and reloads
 * it from the JSON files, returning 1 on success or -1 on failure. Any other status can re-import
 * files already on disk after an app version change. Two busy flags on the instance make a second
 * status-0 call skip the sync while one is still saving.
 */
package com.valvirex.android.db.contact;

import android.content.Intent;
import android.log.L;
import android.text.TextUtils;
import android.util.Log;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.BusinessModuleProcessor;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.Head;
import com.valvirex.android.file.FileManager2;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.google.gson.Gson;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SaveContactFunction implements Function<Response<ResponseBody>,Integer> {

    private static final String TAG = "SaveContactFunction";
    /**
     * Orders files whose name contains "head" before all others, so the version is read before
     * the data files are saved. Arrays.sort keeps the order of the rest.
     */
    public static final Comparator<File> HEAD_FILES_FIRST = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            // A name containing "head" maps to false and others to true, and false sorts first.
            // For example, [depMembers.json, head.json] becomes [head.json, depMembers.json].
            return Boolean.compare(!a.getName().contains("head"), !b.getName().contains("head"));
        }
    };
    private DatabaseAccessor mDBA;
    private BusinessModuleProcessor processor;
    private long userId;
    /**
     * Each flag is set at the start of its save method and cleared at the end. apply reads both to
     * avoid starting a sync on top of a running one.
     */
    private boolean isSavingFile,isSavingDB;
    /**
     * Captured once at construction. Unzipped files go here, while saveDataToDB asks FileManager2
     * for the directory again.
     */
    private File contactDir;

    public SaveContactFunction(BusinessModuleProcessor processor, DatabaseAccessor mDBA, long userId) {
        this.processor = processor;
        this.mDBA = mDBA;
        this.userId = userId;
        contactDir = FileManager2.getInstance().getContactDir();
    }

    /**
     * Returns false only when the directory is missing or empty. Otherwise each file is routed by
     * the first matching substring in its name: depMembers, groupMembers, departments, then head.
     * Files matching none are ignored. version starts at -1 and is replaced once the head file is
     * read. The sort puts that file first, so data files get the head's version; with no head file
     * they are saved with -1. Read or parse errors propagate as IOException.
     */
    private boolean saveDataToDB() throws IOException {
        isSavingDB = true;
        int version = -1;
        File contactDir = FileManager2.getInstance().getContactDir();
        Gson gson = new Gson();
        File[] files = contactDir.listFiles();
        if (files == null || files.length == 0) {
            isSavingDB = false;
            return false;
        }
        Arrays.sort(files, HEAD_FILES_FIRST);
        for (File f : files) {
            if (f.getName().contains("depMembers")) {
                File file = new File(contactDir + "/" + f.getName());
                ArrayList response;
                try (FileReader reader = new FileReader(file)) {
                    response = gson.fromJson(reader,
                            TypeDefine.TYPE_DEPARTMENT_MEMBER_LIST.getType());
                }
                // Department members go in the second argument, with null for the group list.
                mDBA.saveOrUpdataContactMember(null, response, version);
            } else if (f.getName().contains("groupMembers")) {

                File file = new File(contactDir + "/" + f.getName());
                ArrayList response;
                try (FileReader reader = new FileReader(file)) {
                    response = gson.fromJson(reader,
                            TypeDefine.TYPE_GROUP_MEMBER_LIST.getType());
                }
                // Group members go in the first argument, with null for the department list.
                mDBA.saveOrUpdataContactMember(response, null, version);
            } else if (f.getName().contains("departments")) {
                File file = new File(contactDir + "/" + f.getName());
                AllDepartments response;
                try (FileReader reader = new FileReader(file)) {
                    response = gson.fromJson(reader,
                            AllDepartments.class);
                }
                // One departments file holds three lists: departments, groups and meeting rooms.
                // Each is saved with the same version.
                mDBA.saveOrUpdateDepartmentData(response.getDepartments(), version);

                mDBA.saveOrUpdateGroupDepartData(response.getGroups(), version);

                mDBA.saveOrUpdateCloudMeetingRoomData(response.getMeetingRooms(), version);
            } else if (f.getName().contains("head")) {
                // Reads the fixed file head.json in the directory rather than the matched file f.
                File file = new File(contactDir + "/head.json");
                Head response;
                try (FileReader reader = new FileReader(file)) {
                    response = gson.fromJson(reader,
                            Head.class);
                }
                // Sets the version that every later file in the loop is saved with.
                version = response.getVersion();
                // Stores the contact version, rule version and enterprise id per user. It also
                // marks the user as belonging to an enterprise.
                ContactSyncPreferences.getInstance().setVersion(userId, response.getVersion());
                ContactSyncPreferences.getInstance().setRuleVersion(userId, response.getRuleVersion());
                ContactSyncPreferences.getInstance().setEnterpriseId(userId,response.getEnterpriseId());
                EnterprisePreferences.getInstance().setEnterpriseId(userId,response.getEnterpriseId());
                EnterprisePreferences.getInstance().setUserInEnterprise(userId, true);
                L.e(TAG, "SaveContactFunction enterpriseId:" + response.getEnterpriseId());
            }
        }

        isSavingDB = false;
        return true;
    }


    /**
     * Streams the zip body entry by entry into contactDir. Names containing "../" are logged and
     * skipped. Directory entries are created. File entries are created if absent and then
     * overwritten with the entry bytes. Any IOException logs, clears the flag and returns false.
     * Files already written before the error stay in the directory.
     */
    private boolean saveDataToFile(ResponseBody body){
        isSavingFile = true;
        try (ZipInputStream zis = new ZipInputStream(body.byteStream())) {
            body.contentLength();
            ZipEntry entry = null;
            byte[] buffer = new byte[1024];
            int read;
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                L.i(TAG, "entry name is :" + name);
                if (name.contains("../")) {
                    // found potential zip vulnerability
                    L.e("found no secure zip file path!");
                } else {
                    if(!entry.isDirectory()) {
                        String subName = name.substring(0, name.length());
                        File outputFile = new File(contactDir, subName);
                        L.i(TAG, "file=" + outputFile.toString());
                        if (!outputFile.exists()) {
                            boolean success = outputFile.createNewFile();
                            L.i(TAG, "create result:" + success);
                        }
                        //生成的文件
                        try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                            // read returns -1 at the end of the current entry, which ends the copy
                            // for that file only.
                            while ((read = zis.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, read);
                            }
                        }
                    }else {
                        String subName = name.substring(0, name.length());
                        //生成的文件
                        File outputFile = new File(contactDir, subName);
                        if (!outputFile.exists()) {
                            outputFile.mkdirs();
                            L.i(TAG, "dir:" + subName);
                        }
                    }
                }
                // Closes the current entry so getNextEntry can move on to the next one.
                zis.closeEntry();
            }
            isSavingFile = false;
        } catch (IOException e) {
            L.e(TAG, e.getMessage());
            isSavingFile = false;
            return false;
        }
        return true;
    }

    @Override
    public Integer apply(Response<ResponseBody> responseR) throws Exception {
        // A non-2xx response throws, so the Rx stream receives an error and no headers or files
        // are processed.
        if (!responseR.isSuccessful()) {
            throw new RuntimeException(responseR.message());
        }

        String statusData = responseR.headers().get("X-JalroVik-Status");
        String isAdmin = responseR.headers().get("X-JalroVik-IsAdmin");
        String enterpriseName = responseR.headers().get("X-JalroVik-EnterpriseName");
        // The name header is URL-encoded and decoded as UTF-8. Only when it is present is the name
        // stored and the user marked as in an enterprise.
        if (!TextUtils.isEmpty(enterpriseName) && enterpriseName != null) {
            enterpriseName = URLDecoder.decode(enterpriseName, "UTF-8");
            //setEnterpriseName
            EnterprisePreferences.getInstance().setEnterpriseName(userId, enterpriseName);
            //setUserInEnterprise
            EnterprisePreferences.getInstance().setUserInEnterprise(userId, true);
        }
        String creator = responseR.headers().get("X-JalroVik-AdminName");
        if (!TextUtils.isEmpty(creator) && creator != null) {
            creator = URLDecoder.decode(creator, "UTF-8");
            EnterprisePreferences.getInstance().setCreator(userId, creator);
        }
        String verified = responseR.headers().get("X-JalroVik-Verified");
        // These flags are stored as raw header strings, including null when a header is absent.
        EnterprisePreferences.getInstance().setAdmin(userId, isAdmin);
        EnterprisePreferences.getInstance().setVerified(userId, verified);
        //getAdminCheck
        String adminCheck = responseR.headers().get("X-JalroVik-ApplyToJoin");
        EnterprisePreferences.getInstance().setAdminCheck(userId, adminCheck);
        String isHidePhone = responseR.headers().get("X-JalroVik-isHidePhone");
        EnterprisePreferences.getInstance().setHidePhone(userId, isHidePhone);
        //getContactSortRule
        String contactSortRule = responseR.headers().get("X-JalroVik-DisplayOrder");
        String isFilterRule = responseR.headers().get("X-JalroVik-IsFilterRule");
        EnterprisePreferences.getInstance().setFilterRule(userId, isFilterRule);
        EnterprisePreferences.getInstance().setContactSortRule(userId, contactSortRule);
        L.i(TAG, "isAdmin: " + isAdmin + ",enterpriseName: " + enterpriseName + ",creator: " + creator + ",verified:" + verified + ",adminCheck: " + adminCheck + "，isHidePhone：" + isHidePhone + ",contactSortRule: " + contactSortRule + ",isFilterRule: " + isFilterRule);

        Log.i(TAG, "contact statusData: " + statusData);
        // A missing or blank status header counts as 0, which means a full sync. A non-numeric
        // value makes parseInt throw a NumberFormatException.
        int status = 0;
        if (StringUtil.isNotBlank(statusData)) {
            status = Integer.parseInt(statusData);
        }
        // The login record is flagged out of the enterprise and contact rows are wiped. Per-user
        // sync and enterprise preferences are also reset. The processor, if one is set, gets
        // message 5019. The method returns 1011.
        if(status == 1011){ //handle UpdateContactMemberToEnterPrise msg
            mDBA.updateLoginResponseUserinEnterpriseById(false);
            L.i(TAG, "handleDeleteContactMemberToEnterPrise after: setUserInEnterprise" + mDBA.getLoginResponse().getUserInEnterprise());
            mDBA.cleanContactTable();
            ContactSyncPreferences.getInstance().resetUser(userId);
            EnterprisePreferences.getInstance().resetEnterprise(userId);
            if(processor != null){
                // notify that the user is no longer in the enterprise
                processor.sendMessage(5019, null);
            }
        }else if (status == 0) {
            boolean result = true;
            // If either save is still in progress, the sync is skipped and status stays 0.
            boolean isRunningSaveContact = isSavingFile || isSavingDB;
            L.i(TAG, "isSavingFile: " + isSavingFile + ",isSavingDB: " + isSavingDB);
            if(!isRunningSaveContact) {
                // The directory is emptied first, so files from an earlier sync cannot be
                // re-imported.
                FileManager2.getInstance().clearContactDir();
                result = saveDataToFile(responseR.body());
                if (result) {
                    // The table is wiped only after the unzip succeeds. A failed download
                    // therefore leaves the old contact rows in place.
                    mDBA.cleanContactTable();
                    result = saveDataToDB();
                    L.i(TAG, "send update broadcast");
                    MobileApplication.getInstance().sendBroadcast(
                            new Intent(MobileApplication.getContext().getPackageName() + ".ACTION_AMR_CHANGED"));
                }
                // Maps the outcome onto the return value: -1 if unzip or import failed, 1 if both
                // succeeded.
                if (!result) {
                    status = -1;
                } else {
                    status = 1;
                }
            }
        } else {
            //保存版本号
            if (ContactSyncPreferences.getInstance().getAppVersionCode(userId) == 0) {
                File f = FileManager2.getInstance().getContactDir();
                File[] files = f.listFiles();
                if (files != null && files.length > 0) {
                    mDBA.cleanContactTable();
                    L.i(TAG, "re save data:" + saveDataToDB());
                    MobileApplication.getInstance().sendBroadcast(new Intent(MobileApplication.getContext().getPackageName() + ".ACTION_AMR_CHANGED"));
                }
                ContactSyncPreferences.getInstance().setAppVersionCode(userId, VersionUtil.getAppVersionCode(MobileApplication.getContext()));
            } else if (ContactSyncPreferences.getInstance().getAppVersionCode(userId) != VersionUtil.getAppVersionCode(MobileApplication.getContext())) {
                mDBA.getUserDbHelper(userId);
            }

            L.w(TAG, "not handle status:" + status);
        }
        // Returns 1 or -1 after a sync, 0 when a sync was skipped, and 1011 or any other server
        // status unchanged.
        return status;
    }
}
