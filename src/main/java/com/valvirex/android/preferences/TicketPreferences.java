/*
 * Keeps voucher and ticket state in an MMKV store named "ticketDetail" behind a lazily created
 * singleton. Some values are global, such as money amount, money URL, type group, voucher info id
 * and the last item list, and use their key as it stands. Others are per conference and put a
 * confId before the key, so each conference keeps its own validity flag, group id and last display
 * time. The item list is kept as Gson JSON and rebuilt with a TypeToken, and clearAll erases both
 * global and per-conference entries.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.net.bean.TicketsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import java.util.List;

public class TicketPreferences {

    public static final String TICKET_DETAIL_PREFS_NAME = "ticketDetail";

    /**
     * Combined with a confId: conference 9 gives "9_lastShowTicketsTime"; TICKET_IS_VALID_KEY and
     * VOUCHER_INFO_GROUP_ID_KEY are combined the same way, while the other keys are used alone.
     */
    private static final String LAST_SHOW_TICKETS_TIME_KEY = "_lastShowTicketsTime";
    public static final String MONEY_AMOUNT_KEY = "_moneyAmount";
    public static final String RECEIVE_LAST_ITEM_LIST_KEY = "_receiveLastItemList";
    public static final String TICKET_IS_VALID_KEY = "_ticketIsValid";
    public static final String TYPE_GROUP_KEY = "_typeGroup";
    public static final String VOUCHER_INFO_GROUP_ID_KEY = "_voucherInfoGroupId";
    public static final String VOUCHER_INFO_ID_KEY = "_voucherInfoId";
    public static final String MONEY_URL_KEY = "_moneyUrl";

    private SharedPreferences preferences;

    public static TicketPreferences getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setMoneyAmount(int amount) {
        // Most setters here use commit and some use apply; commit returns a success flag, and that
        // flag is not read.
        preferences.edit().putInt(MONEY_AMOUNT_KEY, amount).commit();
    }

    public void setTypeGroup(int typeGroup) {
        preferences.edit().putInt(TYPE_GROUP_KEY, typeGroup).commit();
    }

    public int getMoneyAmount() {
        return preferences.getInt(MONEY_AMOUNT_KEY, 0);
    }

    public List<TicketsBean.ReceiveLastItemListBean> getReceiveLastItemList() {
        // Returns null when nothing was stored, because the key defaults to null and Gson's
        // fromJson returns null for a null string.
        String json = preferences.getString(RECEIVE_LAST_ITEM_LIST_KEY, null);
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
        // ReceiveLastItemListBean elements and not untyped maps.
        return new Gson().fromJson(json, new TypeToken<List<TicketsBean.ReceiveLastItemListBean>>() {
        }.getType());
    }

    public int getTypeGroup() {
        // Defaults to 1, not 0, when no type group has been stored.
        return preferences.getInt(TYPE_GROUP_KEY, 1);
    }

    public String getVoucherInfoId() {
        return preferences.getString(VOUCHER_INFO_ID_KEY, "");
    }

    private static class SingletonHolder {
        private static TicketPreferences INSTANCE = new TicketPreferences();
    }

    private TicketPreferences() {
        preferences = MmkvUtils.getMmkv(MobileApplication.getContext(), TICKET_DETAIL_PREFS_NAME);
    }


    public void setMoneyUrl(String url) {
        preferences.edit().putString(MONEY_URL_KEY, url).commit();
    }

    public void setVoucherInfoId(String voucherInfoId) {
        preferences.edit().putString(VOUCHER_INFO_ID_KEY, voucherInfoId).commit();
    }

    public String getVoucherInfoGroupId(long confId) {
        // Per-conference value; "" means no group id has been stored for this confId.
        return preferences.getString(confId + VOUCHER_INFO_GROUP_ID_KEY, "");
    }

    public void setReceiveLastItemList(List<TicketsBean.ReceiveLastItemListBean> list) {
        String json = new Gson().toJson(list);
        preferences.edit().putString(RECEIVE_LAST_ITEM_LIST_KEY, json).commit();
    }

    public String getMoneyUrl() {
        return preferences.getString(MONEY_URL_KEY, "");
    }

    public boolean isTicketValid(long confId) {
        // False for any conference whose validity was never set with setTicketValid.
        return preferences.getBoolean(confId + TICKET_IS_VALID_KEY, false);
    }

    /**
     * @param time 上次展示红包的时间
     */
    public void setLastShowTicketsTime(long confId, long time) {
        preferences.edit().putLong(confId + LAST_SHOW_TICKETS_TIME_KEY, time).apply();
    }

    public long getLastShowTicketsTime(long confId) {
        // 0L means no display time has been recorded for this conference.
        return preferences.getLong(confId + LAST_SHOW_TICKETS_TIME_KEY, 0L);
    }

    public void setTicketValid(long confId, boolean isValid) {
        preferences.edit().putBoolean(confId + TICKET_IS_VALID_KEY, isValid).commit();
    }

    public void setVoucherInfoGroupId(long confId, String voucherInfoGroupId) {
        preferences.edit().putString(confId + VOUCHER_INFO_GROUP_ID_KEY, voucherInfoGroupId).commit();
    }

    public void clearAll() {
        // Clears global and per-conference entries alike, so every getter afterwards returns its
        // default.
        preferences.edit().clear().apply();
    }

    // ---- names the callers use for the values above ----
}
