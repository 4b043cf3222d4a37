/*
 * Holds a response with a code and message, two change flags each with its own count and version,
 * and a data block. The data block has folder file counts plus per-device counts. It is a plain
 * holder: setters store values and getters return them, with no derived totals. Unlike the
 * Serializable beans beside it, none of these classes implements Serializable.
 */
package com.valvirex.android.net.bean;

import java.util.List;

public class FolderCount {

    private int code;
    private DataBean data;
    /**
     * Each change flag has its own count and version: distributorChanged goes with
     * distributorDataCount and distributorVersion, and manualChanged with manualCount and
     * manualVersion. The class does not check that a count changes only when its flag is true.
     */
    private boolean distributorChanged;
    private int distributorDataCount;
    private int distributorVersion;
    private boolean manualChanged;
    private int manualCount;
    private int manualVersion;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns null until setData has stored a value.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isDistributorChanged() {
        return distributorChanged;
    }

    public void setDistributorChanged(boolean distributorChanged) {
        this.distributorChanged = distributorChanged;
    }

    public int getDistributorDataCount() {
        return distributorDataCount;
    }

    public void setDistributorDataCount(int distributorDataCount) {
        this.distributorDataCount = distributorDataCount;
    }

    public int getDistributorVersion() {
        return distributorVersion;
    }

    public void setDistributorVersion(int distributorVersion) {
        this.distributorVersion = distributorVersion;
    }

    public boolean isManualChanged() {
        return manualChanged;
    }

    public void setManualChanged(boolean manualChanged) {
        this.manualChanged = manualChanged;
    }

    public int getManualCount() {
        return manualCount;
    }

    public void setManualCount(int manualCount) {
        this.manualCount = manualCount;
    }

    public int getManualVersion() {
        return manualVersion;
    }

    public void setManualVersion(int manualVersion) {
        this.manualVersion = manualVersion;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private int closeToCleanVodCount;
        private int shareFolderFileCount;
        private int userFolderFileCount;
        /**
         * This version is separate from distributorVersion and manualVersion on the outer class;
         * nothing here compares or syncs them.
         */
        private int version;
        /**
         * No lookup by device is provided, so finding a device's count means scanning this list
         * for a matching nemoId. The list stays null if never set.
         */
        private List<NemosFolderBean> nemosFolder;

        public int getCloseToCleanVodCount() {
            return closeToCleanVodCount;
        }

        public void setCloseToCleanVodCount(int closeToCleanVodCount) {
            this.closeToCleanVodCount = closeToCleanVodCount;
        }

        public int getShareFolderFileCount() {
            return shareFolderFileCount;
        }

        public void setShareFolderFileCount(int shareFolderFileCount) {
            this.shareFolderFileCount = shareFolderFileCount;
        }

        public int getUserFolderFileCount() {
            return userFolderFileCount;
        }

        public void setUserFolderFileCount(int userFolderFileCount) {
            this.userFolderFileCount = userFolderFileCount;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public List<NemosFolderBean> getNemosFolder() {
            return nemosFolder;
        }

        public void setNemosFolder(List<NemosFolderBean> nemosFolder) {
            this.nemosFolder = nemosFolder;
        }

        public static class NemosFolderBean {

            /**
             * count is an int and nemoId a long; two entries with the same nemoId are both kept,
             * with no merging.
             */
            private int count;
            private long nemoId;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public long getNemoId() {
                return nemoId;
            }

            public void setNemoId(long nemoId) {
                this.nemoId = nemoId;
            }
        }
    }
}
