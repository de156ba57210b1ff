/*
 * Seeds wallet test data. account() and adRecord() add entries to the server's JSON data, and
 * login() puts a user on the device. The JsonObjects are added to the server data by reference. A
 * test that keeps the returned account therefore reads the balance the server leaves in it.
 */
package com.elnezo.shoujisg;

import com.elnezo.shoujisg.utils.AdConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Starting data for the wallet tests: server accounts and records, and a logged-in user on the device. */
public final class WalletData {
    /**
     * Every account gets password "123456" and two empty payment fields. The phone is the key in
     * "accounts", so calling again with the same phone replaces the earlier entry.
     */
    public static JsonObject account(StandInServer server, String phone, double balance, String promotionId, String inviter) {
        JsonObject account = new JsonObject();
        account.addProperty("password", "123456");
        account.addProperty("promotion_id", promotionId);
        account.addProperty("inviter", inviter);
        account.addProperty("balance", balance);
        account.addProperty("alipay_account", "");
        account.addProperty("alipay_name", "");
        server.data.getAsJsonObject("accounts").add(phone, account);
        return account;
    }

    /**
     * Appends one record to "ad_records". Only username, coins and time vary; the other fields are
     * fixed.
     */
    public static void adRecord(StandInServer server, String username, double coins, String time) {
        JsonObject record = new JsonObject();
        record.addProperty("username", username);
        record.addProperty("oaid", "oaid-test");
        record.addProperty("ad_type", "激励");
        record.addProperty("coins", coins);
        record.addProperty("platform", "穿山甲");
        record.addProperty("clicked", false);
        record.addProperty("time", time);
        records(server, "ad_records").add(record);
    }

    public static JsonArray records(StandInServer server, String key) {
        // Creates the array on first use, so callers can append without knowing whether the key
        // exists yet.
        if (!server.data.has(key)) server.data.add(key, new JsonArray());
        return server.data.getAsJsonArray(key);
    }

    /**
     * Sets the static current username and the "UserPrefs" entries together; the balance is stored
     * as a string such as "10.0". An empty username is how tests log out. commit() writes
     * synchronously, so a screen built next reads these values.
     */
    public static void login(String username, String balance) {
        AdConfig.currentUsername = username;
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", 0).edit()
                .putString("username", username).putString("balance", balance).commit();
    }
}
