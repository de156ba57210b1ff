/*
 * Runs one ad load test for a page request and reports progress back through the responder. The
 * two-argument a reads media_id and mediation_id from the request, and then loadAd hands the test
 * item to the AdLoader with a callback. A load result becomes an AD_CALLBACK event plus a final
 * result, which is passed at most once to the inherited one-argument a. Later ad callbacks send
 * more AD_CALLBACK events, report to TestLogger, update the item's testStatus and notify the
 * TestCallback on skip or dismiss.
 */
package com.bytedance.tools.ui.webview.handler;

import android.app.Activity;
import android.content.Context;

import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.callback.AdCallback;
import com.bytedance.mtesttools.callback.AdError;
import com.bytedance.mtesttools.callback.AdLoader;
import com.bytedance.sdk.a.a.d;
import com.bytedance.sdk.a.a.f;
import com.bytedance.sdk.a.a.r;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.tools.TestCallback;
import com.bytedance.tools.util.TestLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadTestHandler extends d<JSONObject, JSONObject> {
    private final Context context;
    private final r responder;
    private final AdLoader adLoader;
    private final TestCallback callbackHolder;
    private final SortableItem testItem;

    /**
     * Set by sendResultOnce so the final result goes out at most once per handler, even if the
     * loader reports a load result more than once. It is volatile so that writes on one thread are
     * visible to others.
     */
    private volatile boolean callbackSent = false;
    /**
     * Read from the request in the two-argument a. mediaId is copied into every event and report.
     * optString gives an empty string, not null, when a key is absent.
     */
    private String mediaId;
    private String mediationId;

    public AdLoadTestHandler(Context context, r responder, SortableItem testItem, AdLoader adLoader, TestCallback callbackHolder) {
        this.context = context;
        this.responder = responder;
        this.testItem = testItem;
        this.adLoader = adLoader;
        this.callbackHolder = callbackHolder;
    }

    /**
     * A successful load sends the AD_CALLBACK event with an empty message, then the final result
     * with resCode 1.
     */
    private void sendCallbackResult(String callbackValue) {
        JSONObject resCallback = new JSONObject();
        JSONObject resResult = new JSONObject();
        try {
            resCallback.put("media_id", mediaId);
            resCallback.put("callbackValue", callbackValue);
            resCallback.put("message", "");
            resResult.put("resCode", 1);
            resResult.put("msg", "'广告加载成功'");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent before the final result is handed on.
        responder.a(BridgeEvents.AD_CALLBACK, resCallback);
        sendResultOnce(resResult);
    }

    /**
     * Marks the item failed, reports test 2 to TestLogger, and sends the error details as an
     * AD_CALLBACK event, followed by the final result with resCode 0. The message joins the four
     * error fields with newlines.
     */
    private void sendErrorResult(String callbackValue, AdError adError) {
        if (testItem != null) testItem.testStatus = 2;
        JSONObject resCallback = new JSONObject();
        JSONObject resResult = new JSONObject();
        JSONObject reportResult = new JSONObject();
        if (adError == null) {
            return;
        }
        try {
            reportResult.put("media_id", mediaId);
            resCallback.put("media_id", mediaId);
            resCallback.put("callbackValue", callbackValue);
            resCallback.put("message", "errorCode:" + adError.errorCode + "\n" + "errorMsg:" + adError.errorMsg + "\n" + "thirdErrorCode:" + adError.thirdErrorCode + "\n" + "thirdErrorMsg:" + adError.thirdErrorMsg);
            reportResult.put("test", 2);
            resResult.put("resCode", 0);
            resResult.put("msg", "'广告加载失败'");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.getInstance().report(reportResult);
        responder.a(BridgeEvents.AD_CALLBACK, resCallback);
        sendResultOnce(resResult);
    }

    // 结果只回传一次
    private void sendResultOnce(JSONObject result) {
        if (!callbackSent) {
            callbackSent = true;
            // This is the one-argument a inherited from d, which is a different method from the
            // two-argument entry point below.
            a(result);
        }
    }

    @Override
    public void a(JSONObject requestBody, f callback) {
        // A null context or a null request ends the call without sending any result.
        if (context == null) return;
        if (requestBody == null) return;
        mediaId = requestBody.optString("media_id");
        mediationId = requestBody.optString("mediation_id");
        loadAd(testItem);
    }

    private void loadAd(SortableItem testItem) {
        if (adLoader == null) return;
        // The context is cast to Activity, so the handler must be built with an Activity context,
        // or the cast throws.
        adLoader.load((Activity) context, testItem, 0, 1, new AdCallback() {
            @Override
            public void onLoadResult(String callbackValue, AdError error) {
                // A null error counts as success.
                if (error == null) sendCallbackResult(callbackValue);
                else sendErrorResult(callbackValue, error);
            }

            @Override
            public void onAdCallback(String callbackValue, AdError error) {
                // Skip and dismiss are forwarded to the TestCallback before the event is built.
                // Other callback names only produce the event.
                if ("onAdSkip".equals(callbackValue)) callbackHolder.onSkip();
                else if ("onAdDismiss".equals(callbackValue)) callbackHolder.onDismiss();
                JSONObject resCallback = new JSONObject();
                JSONObject reportResult = new JSONObject();
                try {
                    reportResult.put("media_id", mediaId);
                    resCallback.put("media_id", mediaId);
                    resCallback.put("callbackValue", callbackValue);
                    StringBuilder message = new StringBuilder();
                    if (error == null) {
                        message.append("广告位id:").append(adLoader.getAdUnitId());
                        message.append("\n").append("代码位id:").append(adLoader.getCodeId());

                        MediationAdEcpmInfo adEcpmInfo = adLoader.getEcpmInfo();
                        // A missing eCPM info gives an empty adnName instead of failing.
                        message.append("\n").append("adnName:").append(adEcpmInfo == null ? "" : adEcpmInfo.getSdkName());
                        message.append("\n").append("ecpm:").append(adLoader.getEcpm());
                        reportResult.put("test", 1);
                        // testStatus records the outcome on the item: 1 for a clean callback, 2 for one
                        // with an error. This matches test in the report.
                        if (testItem != null) testItem.testStatus = 1;
                    } else {
                        message.append("errorCode:").append(error.errorCode).append("\n");
                        message.append("errorMsg:").append(error.errorMsg).append("\n");
                        message.append("thirdErrorCode:").append(error.thirdErrorCode).append("\n");
                        message.append("thirdErrorMsg:").append(error.thirdErrorMsg);
                        reportResult.put("test", 2);
                        if (testItem != null) testItem.testStatus = 2;
                    }
                    resCallback.put("message", message.toString());
                } catch (Exception e) {
                }
                TestLogger.getInstance().report(reportResult);
                responder.a(BridgeEvents.AD_CALLBACK, resCallback);
            }
        });
    }
}
