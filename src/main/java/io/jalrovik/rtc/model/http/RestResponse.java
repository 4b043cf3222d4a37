/*
 * Carries the flags, counts and codes of one server reply in a flat holder, with a nested DataBean
 * for a further group of sharing and account flags. Every member is a plain field with a getter
 * and setter; nothing is derived, checked or combined here. Fields that the reply leaves unset
 * keep Java defaults: false for booleans, 0 for ints, and null for the strings and for data. A
 * caller therefore can't tell a missing flag from an explicit false.
 */
package io.jalrovik.rtc.model.http;

/**
 * 鉴权接口返回的参数
 */
public class RestResponse {

    /**
     * message and msg are separate fields, as are errorCode and code, and success, valid and
     * status; each setter writes only its own field, so a caller must read the one the reply
     * actually fills.
     */
    private String message;
    private int errorCode;
    private String msg;
    /**
     * Counts default to 0 when absent, the same value as an explicit zero.
     */
    private int manualCount;
    private int distributorDataCount;
    private boolean voucherUser;
    private boolean success;
    private boolean valid;
    private boolean giftPermissions;
    /**
     * The field names carry an is prefix while the accessors are isInProtectList/setInProtectList
     * and isHost/setHost, so bean-property tools see inProtectList and host, whereas anything that
     * reads fields directly sees isInProtectList and isHost.
     */
    private boolean isInProtectList;
    private boolean isHost;
    private boolean open;
    /**
     * Null until setData is called; callers must check it before reading any DataBean flag.
     */
    private DataBean data;
    private boolean upgrade;
    private boolean presetAdmin;
    /**
     * An int rather than a flag; the shown code assigns no meaning to its values.
     */
    private int chatAuthority;
    private boolean chatSetting;
    private boolean needPwd;
    private boolean status;
    private int code;


    public int getChatAuthority() {
        return chatAuthority;
    }

    public int getCode() {
        return code;
    }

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
        // Written without this. because the field name isHost differs from the parameter host; the
        // same holds for setInProtectList below.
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
     * Six independent boolean flags, all false until set; like the outer class it has no toString,
     * so logging it prints only the class name and hash code.
     */
    public static class DataBean {

        private boolean downloadInShareCenter;
        private boolean needRenew;
        private boolean enterpriseShare;
        private boolean distributorUser;
        private boolean publicShare;
        private boolean mergePrivilege;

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
