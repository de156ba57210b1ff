/*
 * Receives SDK callbacks as a Function and routes each one, by the function code under key
 * -99999987, to one of two abstract methods that subclasses implement.
 */
package com.bytedance.tools.ui.webview.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.tools.util.ParamBuilder;

import java.util.function.Function;

/**
 * SDK 回调处理类
 */
public abstract class BridgeHandler implements Function {

    @Override
    public Object apply(Object t) {
        // The unchecked cast throws ClassCastException for any argument that is not a SparseArray.
        // A null argument passes the cast, and handleRequest then returns null.
        SparseArray<Object> request = (SparseArray<Object>) t;
        return handleRequest(request);
    }

    public Object handleRequest(SparseArray<Object> sparseArray) {
        if (sparseArray == null) return null;

        ValueSet value = ParamBuilder.from(sparseArray).build();
        int functionCode = value.intValue(-99999987);

        // 1. 处理消息对象
        if (functionCode == 10000) {
            String bridgeMessage = value.stringValue(0);
            onResultReceived(new MessageResultTask(bridgeMessage));
        }

        // 2. 处理类型码和字符串消息
        else if (functionCode == 10001) {
            int typeCode = value.intValue(0);
            String messageString = value.stringValue(1);
            onStringEvent(typeCode, messageString);
        }
        // Codes other than 10000 and 10001 are ignored, and every path returns null.
        return null;
    }

    // 处理回调的类型码和字符串
    public abstract void onStringEvent(int messageType, String message);

    // 处理回调的消息对象
    public abstract void onResultReceived(MessageResultTask task);
}
