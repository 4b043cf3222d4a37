package com.valvirex.android.rest.model.oauth;

import java.io.Serializable;

/**
 * The reply of a login by a token another app hands over through a link (schema): the login under "data".
 */
public class SchemaTokenLoginResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T data;

    public T getData() {
        return data;
    }
}
