// Stand-in for Sigmob SDK (not served): native ad lambda app.core.DispatchRunnable calls.
package com.sigmob.sdk.nativead;

import android.content.Context;
import com.sigmob.sdk.base.models.rtb.BidResponse;

public class b {
    public static void b(b ad, BidResponse response, Context context) { }
}
