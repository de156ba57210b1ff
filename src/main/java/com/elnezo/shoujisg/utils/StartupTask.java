/*
 * Runs one initialization step picked by mode: 0 calls AdConfig.init with the stored context, and
 * any other value passes the context to a static SDK method.
 */
package com.elnezo.shoujisg.utils;

import android.content.Context;

public final class StartupTask implements Runnable {
    public final int mode;
    public final Context context;

    public StartupTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AdConfig.init(this.context);
                break;
            default:
                com.sigmob.sdk.base.services.b.f(this.context);
                break;
        }
    }
}
