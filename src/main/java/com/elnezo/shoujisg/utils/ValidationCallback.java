/*
 * Reports a validation result: onPass on success, or onFail with the raw list of failures.
 */
package com.elnezo.shoujisg.utils;

import java.util.List;

/**
 * 校验回调接口
 */
public interface ValidationCallback {
    void onPass();

    void onFail(List failures);
}
