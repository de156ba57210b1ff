package com.bytedance.tools.util;

import android.util.Log;

import org.json.JSONObject;

/**
 * Writes each test outcome ({media_id, test: 1 passed, 2 failed}) to the log.
 */
public final class TestLogger {

    private static final TestLogger INSTANCE = new TestLogger();

    public static TestLogger getInstance() {
        return INSTANCE;
    }

    public void report(JSONObject result) {
        Log.i("TestLogger", "test result " + result);
    }
}
