// Stand-in for the GDT ad SDK: lets a confirmed download go ahead.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();
}
