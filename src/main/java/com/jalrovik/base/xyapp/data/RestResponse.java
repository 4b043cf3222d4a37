/*
 * Mutable response record holding a success flag, two code fields, two message fields, many
 * independent flags and counters, and an optional nested DataBean. Each field has its own getter
 * and setter, and nothing ties one field to another. An unset boolean reads false, an unset int
 * reads 0, and data and both strings read null.
 */
package com.jalrovik.base.xyapp.data;

public class RestResponse {



    private DataBean data;
    /**
     * success is separate from both code fields; nothing here derives it from them.
     */
    private boolean success;
    /**
     * errorCode and code are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    private int errorCode;
    /**
     * message and msg are likewise independent strings.
     */
    private String message;
    /**
     * chatAuthority is an int, unlike the neighbouring boolean flags, so it can carry more than
     * two values.
     */
    private int chatAuthority;
    private boolean giftPermissions;
    /**
     * distributorDataCount and manualCount are plain ints with no range check; negative values are
     * stored as given.
     */
    private int distributorDataCount;
    private int manualCount;
    private boolean upgrade;
    private String msg;
    private int code;
    private boolean presetAdmin;
    private boolean chatSetting;
    private boolean status;
    /**
     * This is-prefixed field is read by isInProtectList() and written by setInProtectList(), so
     * under JavaBean naming the property is inProtectList.
     */
    private boolean isInProtectList;
    private boolean voucherUser;
    private boolean valid;
    private boolean open;
    /**
     * Follows the same pattern as isInProtectList: isHost() and setHost() give the bean property
     * name host.
     */
    private boolean isHost;
    private boolean needPwd;

    public int getChatAuthority() {
        return chatAuthority;
    }

    public int getCode() {
        return code;
    }

    /**
     * Null until setData is called, so callers must check it before reading DataBean flags.
     */
    public DataBean getData() {
        return data;
    }

    public int getDistributorDataCount() {
        return distributorDataCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getManualCount() {
        return manualCount;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isChatSetting() {
        return chatSetting;
    }

    public boolean isGiftPermissions() {
        return giftPermissions;
    }

    public boolean isHost() {
        return isHost;
    }

    public boolean isInProtectList() {
        return isInProtectList;
    }

    public boolean isNeedPwd() {
        return needPwd;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isPresetAdmin() {
        return presetAdmin;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isVoucherUser() {
        return voucherUser;
    }

    public void setChatAuthority(int chatAuthority) {
        this.chatAuthority = chatAuthority;
    }

    public void setChatSetting(boolean chatSetting) {
        this.chatSetting = chatSetting;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the reference as given; passing null clears it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDistributorDataCount(int distributorDataCount) {
        this.distributorDataCount = distributorDataCount;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setGiftPermissions(boolean giftPermissions) {
        this.giftPermissions = giftPermissions;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setInProtectList(boolean inProtectList) {
        isInProtectList = inProtectList;
    }

    public void setManualCount(int manualCount) {
        this.manualCount = manualCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNeedPwd(boolean needPwd) {
        this.needPwd = needPwd;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPresetAdmin(boolean presetAdmin) {
        this.presetAdmin = presetAdmin;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setVoucherUser(boolean voucherUser) {
        this.voucherUser = voucherUser;
    }

    /**
     * Static nested class, so it can be created without a RestResponse; it holds six independent
     * boolean flags, each false until set.
     */
    public static class DataBean {

        private boolean needRenew;



        private boolean distributorUser;
        private boolean downloadInShareCenter;
        private boolean mergePrivilege;
        private boolean publicShare;
        private boolean enterpriseShare;


        public boolean isDistributorUser() {
            return distributorUser;
        }

        public boolean isDownloadInShareCenter() {
            return downloadInShareCenter;
        }

        public boolean isEnterpriseShare() {
            return enterpriseShare;
        }

        public boolean isMergePrivilege() {
            return mergePrivilege;
        }

        public boolean isNeedRenew() {
            return needRenew;
        }

        public boolean isPublicShare() {
            return publicShare;
        }

        public void setDistributorUser(boolean distributorUser) {
            this.distributorUser = distributorUser;
        }

        public void setDownloadInShareCenter(boolean downloadInShareCenter) {
            this.downloadInShareCenter = downloadInShareCenter;
        }

        public void setEnterpriseShare(boolean enterpriseShare) {
            this.enterpriseShare = enterpriseShare;
        }

        public void setMergePrivilege(boolean mergePrivilege) {
            this.mergePrivilege = mergePrivilege;
        }

        public void setNeedRenew(boolean needRenew) {
            this.needRenew = needRenew;
        }

        public void setPublicShare(boolean publicShare) {
            this.publicShare = publicShare;
        }
    }
}
