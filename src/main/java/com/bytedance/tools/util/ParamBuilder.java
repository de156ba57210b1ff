/*
 * Collects int-keyed values into a SparseArray and turns them into a ValueSet snapshot. from
 * copies the array it is given, or starts empty on null, so later puts never change the caller's
 * array. build clones again, so puts made after build leave an existing ValueSet unchanged.
 */
package com.bytedance.tools.util;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builds the keyed values exchanged with the SDK's extra function.
 */
public final class ParamBuilder {

    private final SparseArray<Object> values;

    private ParamBuilder(SparseArray<Object> values) {
        this.values = values;
    }

    public static ParamBuilder create() {
        return new ParamBuilder(new SparseArray<>());
    }

    public static ParamBuilder from(SparseArray<Object> values) {
        return new ParamBuilder(values == null ? new SparseArray<>() : values.clone());
    }

    public ParamBuilder put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        SparseArray<Object> built = values.clone();
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                Object value = built.get(key);
                // Absent or non-numeric values read as 0, so 0 cannot tell a stored zero from a
                // missing key; for example, a stored String "5" reads as 0.
                return value instanceof Number ? ((Number) value).intValue() : 0;
            }

            @Override
            public String stringValue(int key) {
                Object value = built.get(key);
                return value == null ? null : value.toString();
            }

            @Override
            public SparseArray<Object> sparseArray() {
                // Returns the snapshot itself, so a caller writing into it changes what this
                // ValueSet's other getters return.
                return built;
            }
        };
    }
}
