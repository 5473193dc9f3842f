/*
 * Checks ScreenUtils under Robolectric device qualifiers: orientation and screen size come from a
 * landscape configuration, a null context counts as not landscape, and adaptPixel divides by
 * SdkConfig.pixelRatio when it is set.
 */
package com.seldenix.ssp.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import com.seldenix.ssp.ad.manager.SdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    /**
     * pixelRatio is static, so it is cleared after each test to keep a ratio from leaking into the
     * next.
     */
    @After
    public void clearRatio() {
        SdkConfig.pixelRatio = null;
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void landscapeAndScreenSizeComeFromTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ScreenUtils.isLandscape(context));
        assertFalse(ScreenUtils.isLandscape(null));
        Point size = ScreenUtils.getScreenSize(context);
        assertTrue(size.x > size.y);
    }

    @Test
    public void adaptPixelDividesByTheRatioWhenSet() {
        // With no ratio set, the pixel value comes back unchanged.
        assertEquals(301, ScreenUtils.adaptPixel(301));
        SdkConfig.pixelRatio = "2";
        // 301 / 2 is 150.5 and the expected result is 151, so the division does not truncate.
        assertEquals(151, ScreenUtils.adaptPixel(301));
    }

    @Test(expected = NumberFormatException.class)
    public void aRatioThatIsNoNumberIsRefused() {
        // The ratio is parsed only when adaptPixel runs, so a non-numeric ratio fails there.
        SdkConfig.pixelRatio = "wide";
        ScreenUtils.adaptPixel(10);
    }
}
