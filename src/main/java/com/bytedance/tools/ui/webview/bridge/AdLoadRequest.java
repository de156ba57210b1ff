package com.bytedance.tools.ui.webview.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.tools.util.ParamBuilder;

/**
 * Asks the SDK to serve the next loads of a mediation group (slot 0) from one waterfall slot
 * (slot 1), so that slot is the one tested.
 */
public final class AdLoadRequest implements ValueSet {

    private final ValueSet values;

    public AdLoadRequest(String mediationId, String mediaId) {
        values = ParamBuilder.create().put(0, mediationId).put(1, mediaId).build();
    }

    @Override
    public int intValue(int key) {
        return values.intValue(key);
    }

    @Override
    public String stringValue(int key) {
        return values.stringValue(key);
    }

    @Override
    public SparseArray<Object> sparseArray() {
        return values.sparseArray();
    }
}
