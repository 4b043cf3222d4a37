/*
 * Models a response on whether a business feature is supported, with its name and content, plus an
 * optional block of copy texts. Gson maps JSON keys onto fields, and the @SerializedName entries
 * fix those keys. After deserialization, a caller can run setContentMap on the copy-text block to
 * index each text's content by its indexNo and then read it through getContentMap; until then the
 * map is empty.
 */
package io.jalrovik.rtc.model.http;

import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataCallBack {

    private boolean isSupport;
    private String businessName;
    private String content;
    /**
     * Public and read directly with no accessor, unlike the private fields above; Gson leaves it
     * null when the JSON lacks this key.
     */
    @SerializedName("copyWritingsDTO")
    public CopyWritingsDTODTO copyWritingsDTO;

    public String getBusinessName() {
        return businessName;
    }

    public String getContent() {
        return content;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    public String toString() {
        return "DataCallBack{" +
                "copyWritingsDTO=" + copyWritingsDTO +
                ", isSupport=" + isSupport +
                ", businessName='" + businessName + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public static class CopyWritingsDTODTO {

        @SerializedName("businessType")
        public String businessType;
        @SerializedName("name")
        public String name;
        @SerializedName("remark")
        public String remark;
        @SerializedName("startVersion")
        public String startVersion;
        @SerializedName("createTime")
        public Long createTime;
        @SerializedName("updateTime")
        public Long updateTime;
        @SerializedName("copyWritings")
        public List<CopyWritingsDTO> copyWritings;
        /**
         * Starts as an empty map from the field initializer, so getContentMap never returns null;
         * only setContentMap adds entries, and toString leaves the map out.
         */
        public ArrayMap<String, String> contentMap = new ArrayMap<>();

        public ArrayMap<String, String> getContentMap() {
            return contentMap;
        }

        // 以indexNo为键填充contentMap
        public void setContentMap() {
            // Keys come from string concatenation: indexNo 3 gives key "3", and a null indexNo
            // gives key "null". A later entry with the same indexNo overwrites earlier content,
            // and repeat calls never remove old keys. A null copyWritings list makes the loop
            // throw NullPointerException.
            for (CopyWritingsDTO copyWritingsDTO : copyWritings) {
                contentMap.put("" + copyWritingsDTO.indexNo, copyWritingsDTO.content);
            }

        }

        @Override
        public String toString() {
            return "CopyWritingsDTODTO{" +
                    "businessType='" + businessType + '\'' +
                    ", name='" + name + '\'' +
                    ", remark='" + remark + '\'' +
                    ", startVersion='" + startVersion + '\'' +
                    ", createTime=" + createTime +
                    ", updateTime=" + updateTime +
                    ", copyWritings=" + copyWritings +
                    '}';
        }

        /**
         * One copy-text entry. Only indexNo and content feed contentMap; the other fields are
         * carried and printed by toString.
         */
        public static class CopyWritingsDTO {

            @SerializedName("businessType")
            public String businessType;
            @SerializedName("copyWritingCode")
            public String copyWritingCode;
            @SerializedName("remark")
            public String remark;
            @SerializedName("content")
            public String content;
            /**
             * Typed as Object, so Gson fills it with whatever JSON shape arrives (string, number,
             * map or list) rather than a fixed type.
             */
            @SerializedName("contentEn")
            public Object contentEn;
            @SerializedName("contentTw")
            public Object contentTw;
            @SerializedName("contentHk")
            public Object contentHk;
            @SerializedName("picUrl")
            public String picUrl;
            @SerializedName("startVersion")
            public String startVersion;
            @SerializedName("createTime")
            public Long createTime;
            @SerializedName("updateTime")
            public Long updateTime;
            @SerializedName("indexNo")
            public Integer indexNo;
            @SerializedName("enterpriseId")
            public Object enterpriseId;
            @SerializedName("custom")
            public Boolean custom;

            @Override
            public String toString() {
                // Prints copyWritingCode under the label copyWritingType and content under the
                // label contentX.
                return "CopyWritingsDTO{" +
                        "businessType='" + businessType + '\'' +
                        ", copyWritingType='" + copyWritingCode + '\'' +
                        ", remark='" + remark + '\'' +
                        ", contentX='" + content + '\'' +
                        ", contentEn=" + contentEn +
                        ", contentTw=" + contentTw +
                        ", contentHk=" + contentHk +
                        ", picUrl='" + picUrl + '\'' +
                        ", startVersion='" + startVersion + '\'' +
                        ", createTime=" + createTime +
                        ", updateTime=" + updateTime +
                        ", indexNo=" + indexNo +
                        ", enterpriseId=" + enterpriseId +
                        ", custom=" + custom +
                        '}';
            }
        }
    }
}
