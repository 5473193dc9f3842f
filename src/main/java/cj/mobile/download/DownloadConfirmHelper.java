package cj.mobile.download;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * The GDT download confirmation: an app download asked for by an ad goes ahead.
 */
public class DownloadConfirmHelper {
    public static DownloadConfirmListener confirmListener = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
            // Confirms at once with no prompt. scenes and infoUrl are not read.
            callBack.onConfirm();
        }
    };
}
