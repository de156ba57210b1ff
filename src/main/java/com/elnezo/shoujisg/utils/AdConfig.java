package com.elnezo.shoujisg.utils;

public class AdConfig {
    public static String apiUrl(String action) {
        return System.getProperty("shoujisg.api", "http://203.0.113.10/adm/api.php?action=") + action;
    }

    public static String ipLookupUrl() {
        return System.getProperty("shoujisg.iplookup", "https://ip9.com.cn/get");
    }
}
