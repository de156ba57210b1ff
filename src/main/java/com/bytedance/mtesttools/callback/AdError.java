package com.bytedance.mtesttools.callback;

import java.io.Serializable;

/**
 * A failed load or render: the SDK's code and message, and the network's own code and message
 * when the SDK passes them on.
 */
public final class AdError implements Serializable {

    public final int errorCode;
    public final String errorMsg;
    public int thirdErrorCode;
    public String thirdErrorMsg;

    public AdError(int code, String msg) {
        this.errorCode = code;
        this.errorMsg = msg;
    }
}
