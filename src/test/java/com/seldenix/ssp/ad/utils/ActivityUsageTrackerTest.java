/*
 * Checks that ActivityUsageTracker, once given an application, reports to its listener the
 * milliseconds of each activity pause. The time runs from the last resume, or from the tracker's
 * construction when no resume has come since the last pause. Without an application, nothing is
 * reported.
 */
package com.seldenix.ssp.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityUsageTrackerTest {

    @Test
    public void reportsResumeToPauseThenFallsBackToTheReferencePoint() {
        ActivityUsageTracker tracker = new ActivityUsageTracker();
        // The second test shows that no usage is reported if this field stays unset.
        tracker.application = RuntimeEnvironment.getApplication();
        List<Long> usages = new ArrayList<>();
        tracker.registerUsageListener(usages::add);

        // These 200 ms pass before the resume, so only the second report counts them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        controller.pause();
        // Only the 1500 ms between resume and pause count; the earlier 200 do not.
        assertEquals(List.of(1500L), usages);

        // no resume since the last pause: measured from construction, the reference point
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.pause();
        assertEquals(2, usages.size());
        // Measured on the looper clock from construction: 200 + 1500 + 300 = 2000 ms.
        assertEquals(200L + 1500L + 300L, (long) usages.get(1));
    }

    @Test
    public void withoutAnApplicationNothingIsRegistered() {
        ActivityUsageTracker tracker = new ActivityUsageTracker();
        List<Long> usages = new ArrayList<>();
        tracker.registerUsageListener(usages::add);
        // A full resume and pause would give one report if the tracker were listening.
        Robolectric.buildActivity(Activity.class).create().start().resume().pause();
        assertEquals(0, usages.size());
    }
}
