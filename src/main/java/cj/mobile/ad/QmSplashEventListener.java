/*
 * Forwards Qm splash events to the loader's CJSplashListener and reports shows and clicks with the
 * loader's ids, price and user. Both the countdown ending and a skip are delivered as onClose, so
 * the listener cannot tell them apart. The container is used only for its Context.
 */
package cj.mobile.ad;

import android.content.Context;
import android.view.ViewGroup;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.ReportClient;

import com.hailiang.advlib.core.IMultiAdObject;

public class QmSplashEventListener implements IMultiAdObject.SplashEventListener {
    public final QmAdLoader holder;
    public final ViewGroup container;

    @Override
    public void onObShow() {
        // holder.ecpm is read when the event fires, so the report carries whatever price the
        // loader holds at that moment.
        ReportClient.reportShow(container.getContext(), holder.positionId, "qm", holder.codeId, holder.ecpm, holder.discountRate, holder.appUserId, holder.requestId);
        if (holder.splashListener != null) {
            holder.splashListener.onShow();
        }
    }

    @Override
    public void onObClicked() {
        ReportClient.reportClick(container.getContext(), holder.positionId, "qm", holder.codeId, holder.ecpm, holder.discountRate, holder.appUserId, holder.requestId);
        if (holder.splashListener != null) {
            holder.splashListener.onClick();
        }
    }

    @Override
    public void onObTimeOver() {
        if (holder.splashListener != null) {
            holder.splashListener.onClose();
        }
    }

    @Override
    public void onObSkip() {
        if (holder.splashListener != null) {
            holder.splashListener.onClose();
        }
    }


    public QmSplashEventListener(QmAdLoader holder, ViewGroup container) {
        this.holder = holder;
        this.container = container;
    }
}
