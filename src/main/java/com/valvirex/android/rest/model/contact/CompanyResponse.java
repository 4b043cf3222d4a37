package com.valvirex.android.rest.model.contact;

import java.io.Serializable;

/**
 * An enterprise whose name matches what the user types when creating or joining one.
 */
public class CompanyResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public CompanyResponse() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CompanyResponse{" +
                "name=" + name +
                '}';
    }
}
