package com.valvirex.android.bean;

/**
 * A notice a web page sends to the app (JSON): its type, e.g. "createEntp" after the user created
 * an enterprise there, and the enterprise it concerns.
 */
public class H5NoticeNative {

    private String type;
    private Content content;

    public static class Content {
        private String enterpriseId;
        private String enterpriseName;

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
