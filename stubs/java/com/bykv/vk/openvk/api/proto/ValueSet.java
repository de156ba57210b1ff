// Stand-in for the CSJ SDK's bridge API: the keyed value set passed between the SDK and its callers.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public interface ValueSet {

    int intValue(int key);

    String stringValue(int key);

    SparseArray<Object> sparseArray();
}
