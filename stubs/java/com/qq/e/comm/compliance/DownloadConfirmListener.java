// Stand-in for GDT ad SDK (com.qq.e) (not served): download confirm listener app.core.ForwardingListener implements.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
