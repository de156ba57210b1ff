// Stand-in for WindMill ad SDK (not served): the download confirm lambda app.core.ForwardingListener calls.
package com.windmill.gdt;

import android.app.Activity;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

public class GDTInterstitialAdapter {
    public static void g(GDTInterstitialAdapter adapter, Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) { }
}
