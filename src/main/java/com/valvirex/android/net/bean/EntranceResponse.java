package com.valvirex.android.net.bean;

import java.util.List;

/**
 * The reply of the entrance-visibility request (/crm/user/{id}/entrance/list): the entrances shown to the user.
 */
public class EntranceResponse {

    private List<EntrancesBean> data;

    public List<EntrancesBean> getData() {
        return data;
    }
}
