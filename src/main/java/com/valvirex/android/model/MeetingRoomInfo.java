/*
 * Holds the parsed reply for a meeting-room list: an envelope with a numeric code, a message and a
 * data block. The data block names an enterprise and departments and carries a list of room
 * entries. Each room entry nests three value objects: display switches, string-valued settings and
 * session details. The SerializedName annotations show Gson is used. Under Gson's default naming,
 * every other field is filled from the JSON key spelled exactly like it, by reflection rather than
 * through the setters. Only the room entry and its nested beans implement Serializable, so the
 * envelope and data block cannot be written with Java serialization themselves.
 */
package com.valvirex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable, unlike the room entries it contains, so only the entries taken out of it, not
 * the envelope, can go through Java serialization.
 */
public class MeetingRoomInfo {
    /**
     * Status number from the reply; as a primitive it holds 0 when the key is absent, so a missing
     * code cannot be told apart from a real 0.
     */
    private int code;
    /**
     * Null when the reply has no data key or the key holds JSON null, so callers reaching into it
     * must check first.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Middle level of the reply; it has no logic of its own and only groups the enterprise and
     * department identifiers with the room list.
     */
    public static class DataBean {
        /**
         * A single String, so the JSON value must be a string, number or boolean; a JSON array
         * under this key makes Gson fail the parse with a JsonSyntaxException.
         */
        private String departmentIds;
        private String enterpriseId;
        /**
         * Stays null, not empty, when the key is missing; an empty JSON array gives an empty list.
         */
        private List<EnterpriseMeetingRoomListBean> enterpriseMeetingRoomList;

        public String getDepartmentIds() {
            return departmentIds;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * object.
         */
        public List<EnterpriseMeetingRoomListBean> getEnterpriseMeetingRoomList() {
            return enterpriseMeetingRoomList;
        }

        public void setDepartmentIds(String departmentIds) {
            this.departmentIds = departmentIds;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public void setEnterpriseMeetingRoomList(List<EnterpriseMeetingRoomListBean> enterpriseMeetingRoomList) {
            this.enterpriseMeetingRoomList = enterpriseMeetingRoomList;
        }

        /**
         * One room entry. It implements Serializable, but Java serialization needs every non-null
         * field to be serializable too. ConfigDisplaysBean and ConfigsBean implement it as well.
         * enterpriseConfigs must likewise hold a serializable value or null.
         */
        public static class EnterpriseMeetingRoomListBean implements Serializable {
            /**
             * No serialVersionUID is declared, so Java serialization derives one from the class
             * shape; adding, removing or retyping a field changes it, and entries serialized
             * earlier then fail to read back with InvalidClassException.
             */
            private String adminDisplayName;
            /**
             * Int fields such as this one hold 0 when the key is absent, the same value Gson
             * stores for an explicit 0.
             */
            private int adminUserId;
            private int autoMute;
            private String chargeType;
            private boolean chiefModel;
            private int conferenceNumberType;
            private ConfigDisplaysBean configDisplays;
            private ConfigsBean configs;
            private int deptId;
            private String displayName;
            private boolean enabled;
            /**
             * Declared as Object, so Gson picks the runtime type from the JSON shape: an object
             * becomes a map, an array a list, a number a Double and a string a String. Readers
             * must check the type before casting.
             */
            private Object enterpriseConfigs;
            private String enterpriseId;
            /**
             * An int, unlike startTime; a JSON number above 2147483647 or one with a fractional
             * part makes Gson fail the whole parse with a JsonSyntaxException.
             */
            private int expireTime;
            private String fixedorShare;
            private String id;
            /**
             * Kept as an int; Gson's int reader also accepts a quoted number such as "1", but a
             * JSON true here fails the parse.
             */
            private int isBusy;
            private String meetingControlPassword;
            private String meetingNumber;
            private int needConferencePwd;
            private String password;
            private boolean permanent;
            private int session;
            /**
             * SessionDataBean implements Serializable as well, so a non-null value here does not
             * stop the entry from being serialized.
             */
            private SessionDataBean sessionData;
            private String sessionType;
            private int smartMutePerson;
            /**
             * A long, so values beyond the int range, such as 13-digit numbers, fit here where
             * expireTime would fail.
             */
            private long startTime;

            public String getAdminDisplayName() {
                return adminDisplayName;
            }

            public int getAdminUserId() {
                return adminUserId;
            }

            public int getAutoMute() {
                return autoMute;
            }

            public String getChargeType() {
                return chargeType;
            }

            public int getConferenceNumberType() {
                return conferenceNumberType;
            }

            public ConfigDisplaysBean getConfigDisplays() {
                return configDisplays;
            }

            public ConfigsBean getConfigs() {
                return configs;
            }

            public int getDeptId() {
                return deptId;
            }

            public String getDisplayName() {
                return displayName;
            }

            /**
             * The caller receives whatever Gson or the setter stored, with no copy and no
             * conversion.
             */
            public Object getEnterpriseConfigs() {
                return enterpriseConfigs;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public int getExpireTime() {
                return expireTime;
            }

            public String getFixedorShare() {
                return fixedorShare;
            }

            public String getId() {
                return id;
            }

            public int getIsBusy() {
                return isBusy;
            }

            public String getMeetingControlPassword() {
                return meetingControlPassword;
            }

            public String getMeetingNumber() {
                return meetingNumber;
            }

            public int getNeedConferencePwd() {
                return needConferencePwd;
            }

            public String getPassword() {
                return password;
            }

            public int getSession() {
                return session;
            }

            public SessionDataBean getSessionData() {
                return sessionData;
            }

            public String getSessionType() {
                return sessionType;
            }

            public int getSmartMutePerson() {
                return smartMutePerson;
            }

            public long getStartTime() {
                return startTime;
            }

            public boolean isChiefModel() {
                return chiefModel;
            }

            public boolean isEnabled() {
                return enabled;
            }

            public boolean isPermanent() {
                return permanent;
            }

            /**
             * Setters only assign; Gson does not call them when parsing, so logic added here would
             * run only for calls made in code.
             */
            public void setAdminDisplayName(String adminDisplayName) {
                this.adminDisplayName = adminDisplayName;
            }

            public void setAdminUserId(int adminUserId) {
                this.adminUserId = adminUserId;
            }

            public void setAutoMute(int autoMute) {
                this.autoMute = autoMute;
            }

            public void setChargeType(String chargeType) {
                this.chargeType = chargeType;
            }

            public void setChiefModel(boolean chiefModel) {
                this.chiefModel = chiefModel;
            }

            public void setConferenceNumberType(int conferenceNumberType) {
                this.conferenceNumberType = conferenceNumberType;
            }

            public void setConfigDisplays(ConfigDisplaysBean configDisplays) {
                this.configDisplays = configDisplays;
            }

            public void setConfigs(ConfigsBean configs) {
                this.configs = configs;
            }

            public void setDeptId(int deptId) {
                this.deptId = deptId;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public void setEnterpriseConfigs(Object enterpriseConfigs) {
                this.enterpriseConfigs = enterpriseConfigs;
            }

            public void setEnterpriseId(String enterpriseId) {
                this.enterpriseId = enterpriseId;
            }

            public void setExpireTime(int expireTime) {
                this.expireTime = expireTime;
            }

            public void setFixedorShare(String fixedorShare) {
                this.fixedorShare = fixedorShare;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsBusy(int isBusy) {
                this.isBusy = isBusy;
            }

            public void setMeetingControlPassword(String meetingControlPassword) {
                this.meetingControlPassword = meetingControlPassword;
            }

            public void setMeetingNumber(String meetingNumber) {
                this.meetingNumber = meetingNumber;
            }

            public void setNeedConferencePwd(int needConferencePwd) {
                this.needConferencePwd = needConferencePwd;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setPermanent(boolean permanent) {
                this.permanent = permanent;
            }

            public void setSession(int session) {
                this.session = session;
            }

            public void setSessionData(SessionDataBean sessionData) {
                this.sessionData = sessionData;
            }

            public void setSessionType(String sessionType) {
                this.sessionType = sessionType;
            }

            public void setSmartMutePerson(int smartMutePerson) {
                this.smartMutePerson = smartMutePerson;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            /**
             * Six display switches, each reading false when its key is absent. Gson's boolean
             * reader also takes a quoted value through Boolean.parseBoolean, so "true" gives true
             * while "yes" or "1" gives false.
             */
            public static class ConfigDisplaysBean implements Serializable {
                private boolean answer;
                private boolean contacts;
                private boolean defaultDisplay;
                private boolean signature;
                private boolean signin;
                private boolean transcription;

                public boolean isAnswer() {
                    return answer;
                }

                public boolean isContacts() {
                    return contacts;
                }

                public boolean isDefaultDisplay() {
                    return defaultDisplay;
                }

                public boolean isSignature() {
                    return signature;
                }

                public boolean isSignin() {
                    return signin;
                }

                public boolean isTranscription() {
                    return transcription;
                }

                public void setAnswer(boolean answer) {
                    this.answer = answer;
                }

                public void setContacts(boolean contacts) {
                    this.contacts = contacts;
                }

                public void setDefaultDisplay(boolean defaultDisplay) {
                    this.defaultDisplay = defaultDisplay;
                }

                public void setSignature(boolean signature) {
                    this.signature = signature;
                }

                public void setSignin(boolean signin) {
                    this.signin = signin;
                }

                public void setTranscription(boolean transcription) {
                    this.transcription = transcription;
                }
            }

            /**
             * Every setting is a String, so Gson turns JSON numbers and booleans into text: a key
             * holding true arrives as "true" and 5 as "5", and comparisons must be made on those
             * strings.
             */
            public static class ConfigsBean implements Serializable {
                private String addDeviceName;
                private String allowCallScope;
                private String contacts;
                private String contentMode;
                private String dateOnlyInConsole;
                private String hrRecord;
                private String liveContentNum;
                private String liveContentPeople;
                private String onlyMainImage;
                private String showInContact;
                private String showRecordTip;
                /**
                 * Same key name as the room entry's int smartMutePerson, but this one is read from
                 * the nested configs object and kept as text, so a JSON 1 here becomes "1".
                 */
                private String smartMutePerson;
                private String supportHold;

                public String getAddDeviceName() {
                    return addDeviceName;
                }

                public String getAllowCallScope() {
                    return allowCallScope;
                }

                public String getContacts() {
                    return contacts;
                }

                public String getContentMode() {
                    return contentMode;
                }

                public String getDateOnlyInConsole() {
                    return dateOnlyInConsole;
                }

                public String getHrRecord() {
                    return hrRecord;
                }

                public String getLiveContentNum() {
                    return liveContentNum;
                }

                public String getLiveContentPeople() {
                    return liveContentPeople;
                }

                public String getOnlyMainImage() {
                    return onlyMainImage;
                }

                public String getShowInContact() {
                    return showInContact;
                }

                public String getShowRecordTip() {
                    return showRecordTip;
                }

                public String getSmartMutePerson() {
                    return smartMutePerson;
                }

                public String getSupportHold() {
                    return supportHold;
                }

                public void setAddDeviceName(String addDeviceName) {
                    this.addDeviceName = addDeviceName;
                }

                public void setAllowCallScope(String allowCallScope) {
                    this.allowCallScope = allowCallScope;
                }

                public void setContacts(String contacts) {
                    this.contacts = contacts;
                }

                public void setContentMode(String contentMode) {
                    this.contentMode = contentMode;
                }

                public void setDateOnlyInConsole(String dateOnlyInConsole) {
                    this.dateOnlyInConsole = dateOnlyInConsole;
                }

                public void setHrRecord(String hrRecord) {
                    this.hrRecord = hrRecord;
                }

                public void setLiveContentNum(String liveContentNum) {
                    this.liveContentNum = liveContentNum;
                }

                public void setLiveContentPeople(String liveContentPeople) {
                    this.liveContentPeople = liveContentPeople;
                }

                public void setOnlyMainImage(String onlyMainImage) {
                    this.onlyMainImage = onlyMainImage;
                }

                public void setShowInContact(String showInContact) {
                    this.showInContact = showInContact;
                }

                public void setShowRecordTip(String showRecordTip) {
                    this.showRecordTip = showRecordTip;
                }

                public void setSmartMutePerson(String smartMutePerson) {
                    this.smartMutePerson = smartMutePerson;
                }

                public void setSupportHold(String supportHold) {
                    this.supportHold = supportHold;
                }
            }

            /**
             * Nine string fields; the two marked with SerializedName read JSON keys that differ
             * from their Java names, and the rest use their own names.
             */
            public static class SessionDataBean implements Serializable {
                private String availableMinute;
                /**
                 * Reads the JSON key chargeType. Renaming the Java field keeps parsing intact
                 * while this annotation stays, but removing the annotation makes Gson look for
                 * chargeTypeX and leave this null.
                 */
                @SerializedName("chargeType")
                private String chargeTypeX;
                /**
                 * These three fields keep their underscores so that default naming matches keys
                 * spelled en_US, zh_CN and zh_TW exactly.
                 */
                private String en_US;
                private String fix;
                private String fixType;
                private String number;
                /**
                 * Same arrangement for the key session; here it is text, while the room entry's
                 * own session field is an int.
                 */
                @SerializedName("session")
                private String sessionX;
                private String zh_CN;
                private String zh_TW;

                public String getAvailableMinute() {
                    return availableMinute;
                }

                public String getChargeTypeX() {
                    return chargeTypeX;
                }

                public String getEn_US() {
                    return en_US;
                }

                public String getFix() {
                    return fix;
                }

                public String getFixType() {
                    return fixType;
                }

                public String getNumber() {
                    return number;
                }

                /**
                 * Returns the value read from the JSON key session, not from a key named sessionX.
                 */
                public String getSessionX() {
                    return sessionX;
                }

                public String getZh_CN() {
                    return zh_CN;
                }

                public String getZh_TW() {
                    return zh_TW;
                }

                public void setAvailableMinute(String availableMinute) {
                    this.availableMinute = availableMinute;
                }

                public void setChargeTypeX(String chargeTypeX) {
                    this.chargeTypeX = chargeTypeX;
                }

                public void setEn_US(String en_US) {
                    this.en_US = en_US;
                }

                public void setFix(String fix) {
                    this.fix = fix;
                }

                public void setFixType(String fixType) {
                    this.fixType = fixType;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public void setSessionX(String sessionX) {
                    this.sessionX = sessionX;
                }

                public void setZh_CN(String zh_CN) {
                    this.zh_CN = zh_CN;
                }

                public void setZh_TW(String zh_TW) {
                    this.zh_TW = zh_TW;
                }
            }
        }
    }
}
