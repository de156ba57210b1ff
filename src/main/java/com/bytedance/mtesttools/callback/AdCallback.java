package com.bytedance.mtesttools.callback;

/**
 * Receives a test load's outcome (onLoadResult) and the ad's later callbacks (onAdCallback), each
 * by its callback name and, on failure, an error.
 */
public interface AdCallback {

    void onLoadResult(String name, AdError error);

    void onAdCallback(String name, AdError error);
}
