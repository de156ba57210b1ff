package com.bytedance.mtesttools.api;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.mtesttools.bean.AdManager;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;

/**
 * Logs the tested ads' callbacks and checks each network's integration against what the SDK
 * reports for it: adapter and SDK versions against the lowest supported ones, and the manifest
 * components the network needs.
 */
public final class AdTracker {

    public static void track(String event, String slotId, MediationAdEcpmInfo ecpm, String extra) {
        Log.i("AdTracker", event + " slot=" + slotId
                + (ecpm == null ? "" : " adn=" + ecpm.getSdkName() + " ecpm=" + ecpm.getEcpm())
                + (extra == null ? "" : " " + extra));
    }

    /** Networks integrated in code bring their own setup, so their manifest is not checked. */
    public static boolean usesCodeIntegration(String adn) {
        return "code".equals(info(adn).optString("integration"));
    }

    public static boolean isManifestCheckUnsupported(String adn) {
        return usesCodeIntegration(adn);
    }

    public static boolean isAdapterSupported(String adn) {
        String version = info(adn).optString("adapter_version");
        return !TextUtils.isEmpty(version) && isAdapterVersionSupported(adn, version);
    }

    public static boolean isAdapterAvailable(String adn) {
        return isAdapterSupported(adn);
    }

    public static boolean isSdkSupported(String adn) {
        String version = getSdkVersion(adn);
        return !TextUtils.isEmpty(version) && isSdkVersionSupported(adn, version);
    }

    public static boolean isSdkAvailable(String adn) {
        return isSdkSupported(adn);
    }

    public static String getSdkVersion(String adn) {
        return info(adn).optString("sdk_version");
    }

    public static boolean isSdkVersionSupported(String adn, String version) {
        return compareVersions(version, info(adn).optString("min_sdk")) >= 0;
    }

    public static boolean isAdapterVersionSupported(String adn, String version) {
        return compareVersions(version, info(adn).optString("min_adapter")) >= 0;
    }

    /** The integrated network's SDK version (mProviderMap) and adapter version (mWrapperMap), or null without an adapter. */
    public static AdManager getAdnInfo(String adn) {
        JSONObject info = info(adn);
        if (TextUtils.isEmpty(info.optString("adapter_version"))) return null;
        AdManager adnInfo = new AdManager();
        adnInfo.mProviderMap = info.optString("sdk_version");
        adnInfo.mWrapperMap = info.optString("adapter_version");
        return adnInfo;
    }

    /** True when the app declares every activity and provider the network needs. */
    public static boolean isManifestConfigured(Context context, String adn) {
        HashSet<String> declared = new HashSet<>();
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_PROVIDERS);
            if (pkg.activities != null) for (ActivityInfo a : pkg.activities) declared.add(a.name);
            if (pkg.providers != null) for (ProviderInfo p : pkg.providers) declared.add(p.name);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        JSONArray needed = info(adn).optJSONArray("components");
        for (int i = 0; needed != null && i < needed.length(); i++) {
            if (!declared.contains(needed.optString(i))) return false;
        }
        return true;
    }

    private static JSONObject info(String adn) {
        JSONObject info = TestDataStore.adnJson(adn);
        return info == null ? new JSONObject() : info;
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0;
            long q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
