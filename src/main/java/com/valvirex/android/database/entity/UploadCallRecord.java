/*
 * Gson data classes for a call-record upload result: a "success" list and a "fail" list of
 * CallRecord2 entries. Both the outer and the inner class offer four static parsers. They read the
 * whole string as an array or as one object, or read the value under a key of a JSON object
 * through org.json and then hand it to Gson. Each call creates its own Gson, so the parsers share
 * no state.
 */
package com.valvirex.android.database.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallRecord {
    @SerializedName("success") public List<CallRecord2> successCalls;
    @SerializedName("fail") public List<CallRecord2> failedCalls;

    public static class CallRecord2 {
        @SerializedName("deviceType") public int deviceType;
        @SerializedName("target") public String target;
        @SerializedName("callType") public int callType;
        @SerializedName("callTime") public long callTime;
        @SerializedName("callUrl") public String callUrl;
        @SerializedName("desc") public String desc;
        @SerializedName("top") public boolean top;
        // 呼叫记录所属的用户
        @SerializedName("userProfileId") public int userProfileId ;


        /**
         * The anonymous TypeToken subclass keeps ArrayList<CallRecord2> at run time, so Gson
         * builds CallRecord2 objects rather than maps; a null input string gives null.
         */
        public static List<CallRecord2> parseList(String jsonString) {
            Type type = new TypeToken<ArrayList<CallRecord2>>() {
            }.getType();
            return new Gson().fromJson(jsonString, type);
        }

        public static CallRecord2 parse(String jsonString) {
            return new Gson().fromJson(jsonString, CallRecord2.class);
        }

        /**
         * org.json parses the outer object, and getString returns the value under key as text, a
         * nested object as its JSON text, which Gson then parses. A missing key or bad outer JSON
         * is caught and gives null; a Gson parse error is not caught and reaches the caller.
         */
        public static CallRecord2 parseByKey(String jsonString, String key) {
            try {
                JSONObject json = new JSONObject(jsonString);
                return new Gson().fromJson(json.getString(key), CallRecord2.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same two-step path as parseByKey, but a failure in the org.json step returns a new empty
         * ArrayList instead of null.
         */
        public static List<CallRecord2> parseListByKey(String jsonString, String key) {
            try {
                JSONObject json = new JSONObject(jsonString);
                Type type = new TypeToken<ArrayList<CallRecord2>>() {
                }.getType();
                return new Gson().fromJson(json.getString(key), type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }
    }



    /**
     * Top-level counterparts of the CallRecord2 parsers, producing UploadCallRecord objects whose
     * success and fail lists Gson fills from the matching keys.
     */
    public static List<UploadCallRecord> parseList(String jsonString) {
        Type type = new TypeToken<ArrayList<UploadCallRecord>>() {
        }.getType();
        return new Gson().fromJson(jsonString, type);
    }

    public static UploadCallRecord parse(String jsonString) {
        return new Gson().fromJson(jsonString, UploadCallRecord.class);
    }

    /**
     * Returns null when the outer JSON is bad or the key is missing; Gson errors still propagate.
     */
    public static UploadCallRecord parseByKey(String jsonString, String key) {
        try {
            JSONObject json = new JSONObject(jsonString);
            return new Gson().fromJson(json.getString(key), UploadCallRecord.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On an org.json failure it returns a new empty ArrayList, so callers get a list rather than
     * null in that case.
     */
    public static List<UploadCallRecord> parseListByKey(String jsonString, String key) {
        try {
            JSONObject json = new JSONObject(jsonString);
            Type type = new TypeToken<ArrayList<UploadCallRecord>>() {
            }.getType();
            return new Gson().fromJson(json.getString(key), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    @Override
    public String toString() {
        // Prints the fail list before the success list, under the JSON key names rather than the
        // field names.
        return "UploadCallRecord{" +
                "fail=" + failedCalls +
                ", success=" + successCalls +
                '}';
    }
}
