package com.valvirex.android.rest.model.contact;

/**
 * The reply to creating an enterprise: the new enterprise's id and the server's timestamp.
 */
public class EnterpriseResponse {

    private String id;
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
