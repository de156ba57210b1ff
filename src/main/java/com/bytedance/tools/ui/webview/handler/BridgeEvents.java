package com.bytedance.tools.ui.webview.handler;

/**
 * Names of the events pushed to the test page.
 */
public final class BridgeEvents {

    public static final String AD_CALLBACK = "ad_callback";
}
