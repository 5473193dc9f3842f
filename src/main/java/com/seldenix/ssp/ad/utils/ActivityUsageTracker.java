/*
 * Measures how long each activity stays in the foreground by registering lifecycle callbacks on
 * the held application. A resume stamps a monotonic clock time, keyed by the activity's hash code.
 * The matching pause turns that stamp into a duration, adds it to a running total and passes it to
 * the listener. The application field must be set before registerUsageListener is called.
 */
package com.seldenix.ssp.ad.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 屏幕使用时长（点亮时长）监听器
 */
public final class ActivityUsageTracker {
    /**
     * Activity 使用事件监听器
     */
    public interface UsageListener {
        /**
         * 应用使用事件监听器调用
         *
         * @param usage 单位毫秒
         */
        void onUsage(long usage);
    }

    /**
     * Must be assigned before registerUsageListener; while it is null, registration does nothing.
     */
    public Application application;
    /**
     * Running sum in milliseconds of every duration reported on pause, across all activities.
     */
    long totalUsedTime = 0;
    /**
     * Start point for a pause that has no recorded resume; it is set when the tracker is built and
     * moves only in that branch.
     */
    long lastReferenceTime = elapsedRealtimeMillis();
    /**
     * An entry lives from an activity's resume to its pause, so the map holds only activities that
     * are currently resumed.
     */
    final Map<Integer, Long> resumeTimes = new HashMap<Integer, Long>();

    /**
     * 同 {@link SystemClock#elapsedRealtimeNanos()}
     *
     * @return 单位毫秒 不等同于时间戳
     */
    public static long elapsedRealtimeMillis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Converts nanoseconds to milliseconds, e.g. 2,500,000,000 ns becomes 2500 ms.
            return SystemClock.elapsedRealtimeNanos() / 1000000;
        }
        return SystemClock.elapsedRealtime();
    }

    public final void registerUsageListener(final UsageListener listener) {
        if (application == null) return;
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // A second resume with the same hash overwrites the earlier stamp, so only
                        // the latest resume counts.
                        resumeTimes.put(activity.hashCode(), elapsedRealtimeMillis());
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        int hash = activity.hashCode();
                        Long resumeTime = resumeTimes.get(hash);
                        long used;
                        if (resumeTime == null) {
                            // no resume recorded: measure from the last reference point
                            used = elapsedRealtimeMillis() - lastReferenceTime;
                            totalUsedTime += used;
                            lastReferenceTime = elapsedRealtimeMillis();
                        } else {
                            used = elapsedRealtimeMillis() - resumeTime;
                            totalUsedTime += used;
                            // Removing the entry sends a later pause without a new resume to the
                            // fallback branch.
                            resumeTimes.remove(hash);
                        }
                        // The listener gets only this pause's duration, not the running total.
                        listener.onUsage(used);
                        Log.d("AppLifeCycle", "activity: " + hash + ", used: " + used + ", allTime: " + totalUsedTime);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }
}
