package com.bytedance.tools;

/**
 * Told when a tested ad is skipped or dismissed, so the host can take the ad off the screen.
 */
public interface TestCallback {

    void onSkip();

    void onDismiss();
}
