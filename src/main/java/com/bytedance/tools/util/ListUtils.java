/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package com.bytedance.tools.util;

import java.util.Collection;

public final class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
