package com.bytedance.tools.ui.webview.bridge;

/**
 * A message the SDK sends back during an ad test (function code 10000).
 */
public final class MessageResultTask {

    public final String message;

    public MessageResultTask(String bridgeMessage) {
        this.message = bridgeMessage;
    }
}
