/*
 * Holds a response envelope of a numeric code, a message and a data block. The data block carries
 * account-level settings plus a list of device entries. Instances are filled through setters and
 * read through getters, with no logic beyond storing values. All three levels implement
 * Serializable, so the whole tree can be written with Java serialization as long as every value
 * placed in the Object-typed fields and in the list is itself serializable. Primitive fields start
 * at zero or false, so a missing value reads the same as an explicit zero or false.
 */
package com.valvirex.android.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Outer envelope; getData returns null until setData has stored a value.
 */
public class EntrancesBean implements Serializable {

    /**
     * code and msg are stored independently; nothing here ties a particular code to success or
     * checks that msg matches it.
     */
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it can be built without an outer instance. It must stay Serializable
     * because the outer class holds it in a non-transient field; otherwise Java serialization
     * throws NotSerializableException when writing an EntrancesBean whose data is set.
     */
    public static class DataBean implements Serializable {

        private String clientVersion;
        private String cloudDomainName;
        /**
         * Typed as Object, so it holds whatever value the populating code assigns. Callers must
         * check its runtime type before casting, and for serialization that value must be
         * serializable.
         */
        private Object customizedConfig;
        /**
         * ownerId and userProfileId are int, so values above 2147483647 cannot be stored here.
         */
        private int ownerId;
        private int ownerType;
        /**
         * Kept as the raw String; this class never parses it into a time.
         */
        private String recordFileExpireTime;
        private int userProfileId;
        private String enterpriseShareCenterId;
        private String enterpriseShareCenterDisplayName;
        /**
         * manager and dev default to false when never set.
         */
        private boolean manager;
        private boolean dev;
        /**
         * Each element is a NemosBean; the list itself stays null until setNemos runs.
         */
        private List<NemosBean> nemos;

        public String getClientVersion() {
            return clientVersion;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }

        public String getCloudDomainName() {
            return cloudDomainName;
        }

        public void setCloudDomainName(String cloudDomainName) {
            this.cloudDomainName = cloudDomainName;
        }

        public Object getCustomizedConfig() {
            return customizedConfig;
        }

        public void setCustomizedConfig(Object customizedConfig) {
            this.customizedConfig = customizedConfig;
        }

        public int getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public int getOwnerType() {
            return ownerType;
        }

        public void setOwnerType(int ownerType) {
            this.ownerType = ownerType;
        }

        public String getRecordFileExpireTime() {
            return recordFileExpireTime;
        }

        public void setRecordFileExpireTime(String recordFileExpireTime) {
            this.recordFileExpireTime = recordFileExpireTime;
        }

        public int getUserProfileId() {
            return userProfileId;
        }

        public void setUserProfileId(int userProfileId) {
            this.userProfileId = userProfileId;
        }

        public String getEnterpriseShareCenterId() {
            return enterpriseShareCenterId;
        }

        public void setEnterpriseShareCenterId(String enterpriseShareCenterId) {
            this.enterpriseShareCenterId = enterpriseShareCenterId;
        }

        public String getEnterpriseShareCenterDisplayName() {
            return enterpriseShareCenterDisplayName;
        }

        public void setEnterpriseShareCenterDisplayName(String enterpriseShareCenterDisplayName) {
            this.enterpriseShareCenterDisplayName = enterpriseShareCenterDisplayName;
        }

        public boolean isManager() {
            return manager;
        }

        public void setManager(boolean manager) {
            this.manager = manager;
        }
        public boolean isDev() {
            return dev;
        }

        public void setDev(boolean dev) {
            this.dev = dev;
        }
        /**
         * Returns the stored list reference rather than a copy, so adding or removing entries
         * through it changes this bean.
         */
        public List<NemosBean> getNemos() {
            return nemos;
        }

        public void setNemos(List<NemosBean> nemos) {
            this.nemos = nemos;
        }

        /**
         * One device entry; every field is a plain value with a getter and setter, and nothing is
         * validated.
         */
        public static class NemosBean implements Serializable {

            /**
             * adminDisplayName, avatar, config, departmentId, deptCode, deviceModel and
             * hardwareSnUnique are Object-typed and default to null. The same runtime-type and
             * serializability rules as customizedConfig apply to them.
             */
            private Object adminDisplayName;
            private boolean autoBound;
            private Object avatar;
            /**
             * bindTimestamp is a long while firstBindTime is an int; they are separate fields, and
             * setting one does not change the other.
             */
            private long bindTimestamp;
            private String category;
            private Object config;
            private Object departmentId;
            private Object deptCode;
            private Object deviceModel;
            /**
             * deviceSN, displayName, enterpriseId, fingerprint, nemoNumber and securityKey are
             * plain Strings passed in and out unchanged, and each is included when the bean is
             * serialized.
             */
            private String deviceSN;
            private String displayName;
            private String enterpriseId;
            /**
             * Stored as a long and never compared with the current time here, so the caller must
             * judge expiry.
             */
            private long expirationTime;
            private String fingerprint;
            private int firstBindTime;
            private Object hardwareSnUnique;
            /**
             * id and userProfileID are int. userProfileID is distinct from the outer userProfileId
             * field, and nothing copies one to the other.
             */
            private int id;
            private boolean inUse;
            private String nemoNumber;
            private boolean officeDevice;
            private boolean online;
            /**
             * presence, subType and type are raw ints with no named constants here. online and
             * inUse are separate flags that nothing keeps consistent with presence.
             */
            private int presence;
            private String securityKey;
            private int subType;
            private int type;
            private int userProfileID;

            public Object getAdminDisplayName() {
                return adminDisplayName;
            }

            public void setAdminDisplayName(Object adminDisplayName) {
                this.adminDisplayName = adminDisplayName;
            }

            public boolean isAutoBound() {
                return autoBound;
            }

            public void setAutoBound(boolean autoBound) {
                this.autoBound = autoBound;
            }

            public Object getAvatar() {
                return avatar;
            }

            public void setAvatar(Object avatar) {
                this.avatar = avatar;
            }

            public long getBindTimestamp() {
                return bindTimestamp;
            }

            public void setBindTimestamp(long bindTimestamp) {
                this.bindTimestamp = bindTimestamp;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public Object getConfig() {
                return config;
            }

            public void setConfig(Object config) {
                this.config = config;
            }

            public Object getDepartmentId() {
                return departmentId;
            }

            public void setDepartmentId(Object departmentId) {
                this.departmentId = departmentId;
            }

            public Object getDeptCode() {
                return deptCode;
            }

            public void setDeptCode(Object deptCode) {
                this.deptCode = deptCode;
            }

            public Object getDeviceModel() {
                return deviceModel;
            }

            public void setDeviceModel(Object deviceModel) {
                this.deviceModel = deviceModel;
            }

            public String getDeviceSN() {
                return deviceSN;
            }

            public void setDeviceSN(String deviceSN) {
                this.deviceSN = deviceSN;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public void setEnterpriseId(String enterpriseId) {
                this.enterpriseId = enterpriseId;
            }

            public long getExpirationTime() {
                return expirationTime;
            }

            public void setExpirationTime(long expirationTime) {
                this.expirationTime = expirationTime;
            }

            public String getFingerprint() {
                return fingerprint;
            }

            public void setFingerprint(String fingerprint) {
                this.fingerprint = fingerprint;
            }

            public int getFirstBindTime() {
                return firstBindTime;
            }

            public void setFirstBindTime(int firstBindTime) {
                this.firstBindTime = firstBindTime;
            }

            public Object getHardwareSnUnique() {
                return hardwareSnUnique;
            }

            public void setHardwareSnUnique(Object hardwareSnUnique) {
                this.hardwareSnUnique = hardwareSnUnique;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isInUse() {
                return inUse;
            }

            public void setInUse(boolean inUse) {
                this.inUse = inUse;
            }

            public String getNemoNumber() {
                return nemoNumber;
            }

            public void setNemoNumber(String nemoNumber) {
                this.nemoNumber = nemoNumber;
            }

            public boolean isOfficeDevice() {
                return officeDevice;
            }

            public void setOfficeDevice(boolean officeDevice) {
                this.officeDevice = officeDevice;
            }

            public boolean isOnline() {
                return online;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            public int getPresence() {
                return presence;
            }

            public void setPresence(int presence) {
                this.presence = presence;
            }

            public String getSecurityKey() {
                return securityKey;
            }

            public void setSecurityKey(String securityKey) {
                this.securityKey = securityKey;
            }

            public int getSubType() {
                return subType;
            }

            public void setSubType(int subType) {
                this.subType = subType;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getUserProfileID() {
                return userProfileID;
            }

            public void setUserProfileID(int userProfileID) {
                this.userProfileID = userProfileID;
            }
        }
    }
}
