// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid): no vendor OAID service here, so the
// device's identifier is read instead: ANDROID_ID, else this machine's /etc/machine-id. Answers on the caller's thread.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class DeviceID {
    private DeviceID() {}

    public static void getOAID(Context context, IGetter getter) {
        Context ctx = context != null ? context : DeviceIdentifier.application;
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            if (id == null || id.isEmpty()) {
                id = new String(Files.readAllBytes(Paths.get("/etc/machine-id")), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            getter.onOAIDGetError(new IllegalStateException("OAID not supported: " + e.getMessage()));
            return;
        }
        if (id.isEmpty()) {
            getter.onOAIDGetError(new IllegalStateException("OAID not supported"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}
