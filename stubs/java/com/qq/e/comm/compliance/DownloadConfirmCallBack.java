// Stand-in for GDT ad SDK (com.qq.e) (not served): download confirm callback, used as a parameter type.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
}
