/*
 * Gson-backed parsing helpers for a code-plus-list response and its DataInfo member entries. Each
 * type offers four entry points: a single object or a list, parsed either from the whole string or
 * from the string value stored under one key of a top-level JSON object. The keyed variants first
 * parse with org.json and fall back on a JSONException, to null for single objects and to an empty
 * list for lists.
 */
package com.valvirex.android.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFavouriteInfo {

    /**
     * SerializedName fixes the JSON key, so renaming the Java field does not change which key is
     * read.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public List<DataInfo> data;

    public static List<ContactFavouriteInfo> arrayContactFavouriteInfoFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ContactFavouriteInfo elements rather than generic maps.
        Type listType = new TypeToken<ArrayList<ContactFavouriteInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static ContactFavouriteInfo objectFromData(String str) {

        return new Gson().fromJson(str, ContactFavouriteInfo.class);
    }

    /**
     * str must be a JSON object. If it is malformed or lacks key, JSONException is caught, printed
     * and null is returned.
     */
    public static ContactFavouriteInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // Only JSONException is caught: a Gson parse error on the extracted value propagates
            // to the caller.
            return new Gson().fromJson(jsonObject.getString(key), ContactFavouriteInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<ContactFavouriteInfo> arrayContactFavouriteInfoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<ContactFavouriteInfo>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException this returns an empty mutable list rather than null, unlike the
        // single-object variant.
        return new ArrayList();
    }

    /**
     * One member entry inside data. Its helpers mirror the outer class exactly, including null for
     * the single-object variant and an empty list for the list variant on a JSONException.
     */
    public static class DataInfo {
        @SerializedName("memberId")
        public int memberId;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("memberPhone")
        public String memberPhone;
        @SerializedName("memberType")
        public int memberType;
        @SerializedName("memberName")
        public String memberName;

        public static List<DataInfo> arrayDataInfoFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataInfo>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static DataInfo objectFromData(String str) {

            return new Gson().fromJson(str, DataInfo.class);
        }

        public static DataInfo objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<DataInfo> arrayDataInfoFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<DataInfo>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }
    }
}
