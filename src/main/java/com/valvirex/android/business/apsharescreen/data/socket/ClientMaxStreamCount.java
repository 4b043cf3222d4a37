/*
 * Request tagged DOCK_DT_MAXSTREAM_COUNT_REQUEST that carries how many streams the client can
 * take.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseParams;

public class ClientMaxStreamCount extends BaseParams {
    /**
     * Defaults to 1, so a request sent without calling the setter asks for one stream.
     */
    private int clientMaxStreamCount = 1;
    public ClientMaxStreamCount() {
        type = StreamCode.DOCK_DT_MAXSTREAM_COUNT_REQUEST;
    }

    public int getClientMaxStreamCount() {
        return clientMaxStreamCount;
    }

    public void setClientMaxStreamCount(int clientMaxStreamCount) {
        this.clientMaxStreamCount = clientMaxStreamCount;
    }
}
