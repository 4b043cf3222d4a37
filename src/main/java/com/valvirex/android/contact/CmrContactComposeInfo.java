/*
 * Gson models for a contact-compose response: a top-level code and data, data holding followLimit
 * and a member list, and each member holding its department entries. Every level has the same
 * static parsers: one reads the whole string as an object or a list, and a keyed form first pulls
 * the value under a key out of a JSON object with org.json, then parses that text with Gson. The
 * keyed forms catch JSONException, print it, and return null for an object or an empty list for a
 * list. The unkeyed forms do not catch anything, so Gson's parse errors reach the caller.
 * MemberInfo can also be turned into a DepartmentsMumber.
 */
package com.valvirex.android.contact;

import com.valvirex.android.data.DepartmentsMumber;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CmrContactComposeInfo implements Serializable{

    @SerializedName("code")
    public double code;
    @SerializedName("data")
    public DataInfo data;

    /**
     * Expects the whole string to be a JSON array of response objects; a malformed string throws
     * from Gson because nothing here catches it.
     */
    public static List<CmrContactComposeInfo> arrayCrmContactComposeInfoFromData(String jsonString) {

        // The anonymous TypeToken subclass keeps the ArrayList element type that erasure would
        // otherwise lose, so Gson builds CmrContactComposeInfo elements rather than maps.
        Type listType = new TypeToken<ArrayList<CmrContactComposeInfo>>(){}.getType();

        return new Gson().fromJson(jsonString, listType);


    }

    public static CmrContactComposeInfo objectFromData(String str) {

        return new Gson().fromJson(str, CmrContactComposeInfo.class);
    }

    @Override
    public String toString() {
        return "CmrContactComposeInfo{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * getString turns a nested object under the key into its JSON text, which Gson then parses;
     * for {"r":{"code":200}} and key "r" the result has code 200.0. A missing key or invalid outer
     * JSON returns null.
     */
    public static CmrContactComposeInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), CmrContactComposeInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty list rather than null when the key is missing or the outer JSON is invalid,
     * so callers can iterate without a null check in that case.
     */
    public static List<CmrContactComposeInfo> arrayCrmContactComposeInfoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<CmrContactComposeInfo>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }

    /**
     * Payload under "data"; member is null when the key is absent from the JSON.
     */
    public static class DataInfo implements Serializable{

        @SerializedName("followLimit")
        public int followLimit;
        @SerializedName("member")
        public List<MemberInfo> member;

        public static List<DataInfo> arrayDataInfoFromData(String jsonString) {

            Type listType = new TypeToken<ArrayList<DataInfo>>(){}.getType();

            return new Gson().fromJson(jsonString, listType);


        }

        public static DataInfo objectFromData(String str) {

            return new Gson().fromJson(str, DataInfo.class);
        }

        @Override
        public String toString() {
            return "DataInfo{" +
                    "followLimit=" + followLimit +
                    ", member=" + member +
                    '}';
        }

        /**
         * Same keyed lookup as the outer class, returning null on a JSONException.
         */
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

                Type listType = new TypeToken<ArrayList<DataInfo>>(){}.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();

        }

        /**
         * One contact; its JSON keys map one-to-one onto these public fields through
         * SerializedName.
         */
        public static class MemberInfo implements Serializable{

            @SerializedName("id")
            public String id;
            @SerializedName("avatar")
            public String avatar;
            @SerializedName("phone")
            public String phone;
            @SerializedName("name")
            public String name;
            @SerializedName("type")
            public int type;
            @SerializedName("clientType")
            public int clientType;
            @SerializedName("departments")
            public String departments;
            @SerializedName("email")
            public String email;
            @SerializedName("namePinyin")
            public String namePinyin;
            @SerializedName("callUri")
            public String callUri;
            @SerializedName("position")
            public String position;
            @SerializedName("followMemberType")
            public int followMemberType;
            /**
             * "ccode" and "cCode" are separate JSON keys stored in separate fields; only cCode is
             * carried into DepartmentsMumber.
             */
            @SerializedName("ccode")
            public String ccode;
            @SerializedName("cCode")
            public String cCode;
            @SerializedName("meetingNumber")
            public String meetingNumber;
            @SerializedName("number")
            public String number;
            /**
             * A long, so a missing key leaves it at 0.
             */
            @SerializedName("expirationTime")
            public long expirationTime;
            /**
             * Gson reads these numbers as Double, for example 12 as 12.0.
             */
            @SerializedName("departmentIds")
            public List<Double> departmentIds;
            @SerializedName("deptInfos")
            public List<DeptInfosInfo> deptInfos;
            @SerializedName("hide")
            public String hide;
            @SerializedName("state")
            public String state;

            public static List<MemberInfo> arrayMemberInfoFromData(String jsonString) {

                Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();

                return new Gson().fromJson(jsonString, listType);


            }

            public static MemberInfo objectFromData(String str) {

                return new Gson().fromJson(str, MemberInfo.class);
            }

            /**
             * Copies 13 fields into a new DepartmentsMumber; departments, namePinyin, position,
             * followMemberType, ccode, meetingNumber, departmentIds and deptInfos are not carried
             * over.
             */
            public DepartmentsMumber toDepartmentsMember() {
                DepartmentsMumber departmentsMumber = new DepartmentsMumber();
                departmentsMumber.setClientType(clientType);
                departmentsMumber.setId(id);
                departmentsMumber.setEmail(email);
                departmentsMumber.setType(type);
                departmentsMumber.setCallUri(callUri);
                departmentsMumber.setPhone(phone);
                departmentsMumber.setAvatar(avatar);
                departmentsMumber.setCCode(cCode);
                departmentsMumber.setName(name);
                departmentsMumber.setNumber(number);
                departmentsMumber.setHide(hide);
                departmentsMumber.setState(state);
                departmentsMumber.setExpirationTime(expirationTime);
                return departmentsMumber;
            }

            /**
             * Leaves out hide and state, and prints expirationTime inside quotes even though it is
             * a number.
             */
            @Override
            public String toString() {
                return "MemberInfo{" +
                        "id='" + id + '\'' +
                        ", avatar='" + avatar + '\'' +
                        ", phone='" + phone + '\'' +
                        ", name='" + name + '\'' +
                        ", type=" + type +
                        ", clientType=" + clientType +
                        ", departments='" + departments + '\'' +
                        ", email='" + email + '\'' +
                        ", namePinyin='" + namePinyin + '\'' +
                        ", callUri='" + callUri + '\'' +
                        ", departmentIds=" + departmentIds +
                        ", position='" + position + '\'' +
                        ", deptInfos=" + deptInfos +
                        ", followMemberType=" + followMemberType +
                        ", ccode='" + ccode + '\'' +
                        ", cCode='" + cCode + '\'' +
                        ", meetingNumber='" + meetingNumber + '\'' +
                        ", number='" + number + '\'' +
                        ", expirationTime='" + expirationTime + '\'' +
                        '}';
            }

            public static MemberInfo objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), MemberInfo.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Parses the array found under the key, or returns an empty list on a JSONException.
             */
            public static List<MemberInfo> arrayMemberInfoFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();

            }

            /**
             * One department link of a member; isMain defaults to false and deptId to 0.0 when the
             * key is absent.
             */
            public static class DeptInfosInfo implements Serializable{

                @SerializedName("isMain")
                public boolean isMain;
                /**
                 * Double, like departmentIds, so an id of 7 reads as 7.0.
                 */
                @SerializedName("deptId")
                public double deptId;

                public static List<DeptInfosInfo> arrayDeptInfosInfoFromData(String jsonString) {

                    Type listType = new TypeToken<ArrayList<DeptInfosInfo>>(){}.getType();

                    return new Gson().fromJson(jsonString, listType);


                }

                public static DeptInfosInfo objectFromData(String str) {

                    return new Gson().fromJson(str, DeptInfosInfo.class);
                }

                @Override
                public String toString() {
                    return "DeptInfosInfo{" +
                            "isMain=" + isMain +
                            ", deptId=" + deptId +
                            '}';
                }

                /**
                 * Returns null when the key is missing or the outer string is not a JSON object.
                 */
                public static DeptInfosInfo objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), DeptInfosInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                /**
                 * Returns an empty list on a JSONException, matching the other keyed list parsers.
                 */
                public static List<DeptInfosInfo> arrayDeptInfosInfoFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        Type listType = new TypeToken<ArrayList<DeptInfosInfo>>(){}.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList<>();

                }
            }
        }
    }
}
