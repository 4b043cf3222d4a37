/*
 * Serializable contract for objects exposing a long id; ID_FIELD holds "id".
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;

public interface Resource extends Serializable {

    String ID_FIELD = "id";

    long getId();

}
