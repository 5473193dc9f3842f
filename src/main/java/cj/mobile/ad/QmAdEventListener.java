package cj.mobile.ad;

import android.view.View;

import cj.mobile.report.ReportClient;

import com.hailiang.advlib.core.IMultiAdObject;

/**
 * Forwards a shown Qm interstitial's or native express ad's events to the holder's app listener
 * (view is the native express container, null for an interstitial) and reports show and click.
 */
public class QmAdEventListener implements IMultiAdObject.ADEventListener {
    public final QmAdLoader holder;
    public final View view;

    public QmAdEventListener(QmAdLoader holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onADExposed() {
        // This reports the holder's codeId and ecpm. Every listener that is set gets told.
        ReportClient.reportShow(holder.context, holder.positionId, "qm", holder.codeId, holder.ecpm, holder.discountRate, holder.appUserId, holder.requestId);
        if (holder.interstitialListener != null) {
            holder.interstitialListener.onShow();
        }
        if (holder.nativeExpressListener != null) {
            // view is passed on as given; for an interstitial it is null.
            holder.nativeExpressListener.onShow(view);
        }
    }

    @Override
    public void onAdClick() {
        ReportClient.reportClick(holder.context, holder.positionId, "qm", holder.codeId, holder.ecpm, holder.discountRate, holder.appUserId, holder.requestId);
        if (holder.interstitialListener != null) {
            holder.interstitialListener.onClick();
        }
        if (holder.nativeExpressListener != null) {
            holder.nativeExpressListener.onClick(view);
        }
    }

    @Override
    public void onAdClose() {
        // Close goes only to the interstitial listener. The native express listener gets no close
        // from here.
        if (holder.interstitialListener != null) {
            holder.interstitialListener.onClose();
        }
    }
}
