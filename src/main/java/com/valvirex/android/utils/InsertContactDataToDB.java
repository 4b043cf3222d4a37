/*
 * AsyncTask that loads contact data from JSON files in a "contact" folder on external storage into
 * the database through a DatabaseAccessor, then reports success or failure to a
 * HotFixTaskCallback. Each file goes to one branch chosen by a substring of its name. The head
 * file sets the version passed with every data file saved after it and writes the version, rule
 * version and enterprise id to SharedPreferences under keys prefixed with the user id.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.log.L;
import android.os.AsyncTask;
import android.os.Environment;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.Head;
import com.valvirex.android.db.contact.SaveContactFunction;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class InsertContactDataToDB extends AsyncTask<DatabaseAccessor,Void, Boolean> {

    private HotFixUtils.HotFixTaskCallback callback;

    private final static String TAG = InsertContactDataToDB.class.getSimpleName();

    /**
     * Prefix for the SharedPreferences keys written from the head file.
     */
    private long userId;

    private Context context;

    public InsertContactDataToDB(HotFixUtils.HotFixTaskCallback callback, Context context,long userId){
        this.callback = callback;
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected Boolean doInBackground(DatabaseAccessor... accessors) {
        // 将数据保存进数据库
        return insertContactDataToDB(accessors[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Reports true only when every file was processed without an IOException.
        callback.onFinish(aBoolean);
    }

    @Override
    protected void onCancelled() {
        L.e(TAG,"on canceled");
        super.onCancelled();
        // A cancelled task still reports, as a failure, so the caller always hears back.
        callback.onFinish(false);
    }

    private Boolean  insertContactDataToDB(DatabaseAccessor databaseAccessor){
        try {
            // The folder is resolved under the external storage root on each run.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/contact");

            Gson gson = new Gson();
            File[] files = dir.listFiles();
            // A null listing, which happens when the folder is missing or is not a directory,
            // counts as failure.
            if (files == null) {
                return false;
            }
            // Data files are saved with this value, which changes only when the head file is read.
            // listFiles has no fixed order, so names containing "head" are sorted first.
            Arrays.sort(files, SaveContactFunction.HEAD_FILES_FIRST);
            // Files saved before any head file is read get -1.
            int version = -1;
            for(File file :files){
                // The checks run in this order and the first substring that matches wins; files
                // matching none are skipped.
                if(file.getName().contains("depMembers")){
                    File data = new File(dir+"/"+file.getName());
                    ArrayList DepartmentMembersVoList;
                    try (FileReader reader = new FileReader(data)) {
                        DepartmentMembersVoList = gson.fromJson(reader,TypeDefine.TYPE_DEPARTMENT_MEMBER_LIST.getType());
                    }
                    // Department members go in the second argument and group members in the first,
                    // with the other left null.
                    databaseAccessor.saveOrUpdataContactMember(null,DepartmentMembersVoList,version);

                }else if(file.getName().contains("groupMembers")){
                    File data = new File(dir+"/"+file.getName());
                    ArrayList groupMembersVos;
                    try (FileReader reader = new FileReader(data)) {
                        groupMembersVos = gson.fromJson(reader,TypeDefine.TYPE_GROUP_MEMBER_LIST.getType());
                    }
                    databaseAccessor.saveOrUpdataContactMember(groupMembersVos,null,version);

                }else if(file.getName().contains("departments")){
                    File data = new File(dir+"/"+file.getName());
                    AllDepartments allDepartments;
                    try (FileReader reader = new FileReader(data)) {
                        allDepartments = gson.fromJson(reader,AllDepartments.class);
                    }
                    databaseAccessor.saveOrUpdateDepartmentData(allDepartments.getDepartments(),version);
                    databaseAccessor.saveOrUpdateGroupDepartData(allDepartments.getGroups(),version);
                    databaseAccessor.saveOrUpdateCloudMeetingRoomData(allDepartments.getMeetingRooms(),version);
                }else if(file.getName().contains("head")){
                    // Whatever the matching file is called, the fixed name head.json is the one
                    // read.
                    File head = new File(dir+"/head.json");
                    Head data;
                    try (FileReader reader = new FileReader(head)) {
                        data = gson.fromJson(reader,Head.class);
                    }
                    version = data.getVersion();
                    SharedPreferences sharedPreferences = context.getSharedPreferences("contactstate", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // For user id 42 this writes the keys "42_version", "42rule_version" and
                    // "42enterpriseId"; commit writes synchronously, which is acceptable on this
                    // background thread.
                    editor.putInt(userId + "_version",data.getVersion());
                    editor.putInt(userId + "rule_version",data.getRuleVersion());
                    editor.putString(userId + "enterpriseId",data.getEnterpriseId());
                    editor.commit();
                }
            }
            // Reached after all files are handled, even if none matched a branch.
            return true;
        } catch (IOException e) {
            // Rows saved from earlier files stay in the database when a later file fails to read.
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
}
