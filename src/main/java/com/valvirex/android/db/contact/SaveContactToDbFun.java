/*
 * Reads the JSON files in the contact directory and writes their contents to the database and to
 * user preferences, as one step of an RxJava chain. Each file is routed by its name: the head file
 * supplies a version, and that version is passed to every save of department members, group
 * members, departments, group departments and cloud meeting rooms. The incoming Boolean is passed
 * through unchanged, so the step only adds side effects, and any read or parse exception leaves
 * apply and fails the chain.
 */
package com.valvirex.android.db.contact;

import com.valvirex.android.storage.AppFileManager;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.Head;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.EnterpriseUserPreferences;
import com.google.gson.Gson;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Resolve the data in the contact files and save it to database.
 */
public class SaveContactToDbFun implements Function<Boolean, Boolean> {

    private DatabaseAccessor databaseAccessor;

    /**
     * Key under which the head's version, rule version and enterprise id are stored in
     * preferences.
     */
    private long userId;

    /**
     * @param userId The account id or user id.
     */
    public SaveContactToDbFun(DatabaseAccessor databaseAccessor, long userId) {
        this.databaseAccessor = databaseAccessor;
        this.userId = userId;
    }

    @Override
    public Boolean apply(Boolean needUpdate) throws Exception {
        final File file = AppFileManager.getInstance().getContactDir();
        Gson g = new Gson();
        final File[] files = file.listFiles();
        // listFiles() returns null when the directory does not exist or cannot be read; then
        // nothing is saved and false is returned whatever needUpdate was.
        if (files == null) {
            return false;
        }
        // Stays -1 until the head file is read. listFiles() gives no order, so names containing
        // "head" are sorted first and the version is known before other files are saved.
        Arrays.sort(files, SaveContactFunction.HEAD_FILES_FIRST);
        int version = -1;
        for (File child : files) {
            // Names are tested with contains() in this order and the first match wins, so a name
            // holding both "depMembers" and "head" counts as department members; files matching no
            // branch are skipped.
            if (child.getName().contains("depMembers")) {
                ArrayList members;
                final File target = new File(file + "/" + child.getName());
                try (FileReader reader = new FileReader(target)) {
                    members = (ArrayList) g.fromJson(reader,
                            TypeDefine.TYPE_DEPARTMENT_MEMBER_LIST.getType());
                }
                // Department members go in the second argument and group members in the first,
                // with the other one null.
                databaseAccessor.saveOrUpdataContactMember(null, members, version);
            } else if (child.getName().contains("groupMembers")) {
                ArrayList members;
                final File target = new File(file + "/" + child.getName());
                try (FileReader reader = new FileReader(target)) {
                    members = (ArrayList) g.fromJson(reader,
                            TypeDefine.TYPE_GROUP_MEMBER_LIST.getType());
                }
                databaseAccessor.saveOrUpdataContactMember(members, null, version);
            } else if (child.getName().contains("departments")) {
                final File target = new File(file + "/" + child.getName());
                AllDepartments allDepartments;
                try (FileReader reader = new FileReader(target)) {
                    allDepartments = g.fromJson(reader, AllDepartments.class);
                }
                databaseAccessor.saveOrUpdateDepartmentData(allDepartments.getDepartments(), version);

                databaseAccessor.saveOrUpdateGroupDepartData(allDepartments.getGroups(), version);

                databaseAccessor.saveOrUpdateCloudMeetingRoomData(allDepartments.getMeetingRooms(),version);
            } else if(child.getName().contains("head")){
                // Opens head.json by its fixed name rather than by the matched file's name.
                final File target = new File(file + "/head.json");
                Head head;
                try (FileReader reader = new FileReader(target)) {
                    head = g.fromJson(reader, Head.class);
                }
                version =head.getVersion();
                // The version is kept in the local variable for the saves that follow and also
                // stored per user; the enterprise id is written to both preference stores.
                EnterpriseUserPreferences.getInstance().saveVersion(userId,head.getVersion());
                EnterpriseUserPreferences.getInstance().saveRuleVersion(userId,head.getRuleVersion());
                EnterpriseUserPreferences.getInstance().saveEnterpriseId(userId,head.getEnterpriseId());
                EnterprisePreferences.getInstance().saveEnterpriseId(userId,head.getEnterpriseId());
            }
        }
        return needUpdate;
    }
}
