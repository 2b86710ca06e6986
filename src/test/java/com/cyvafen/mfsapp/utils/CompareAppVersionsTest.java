package com.cyvafen.mfsapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start's version check: an app older than the parameters' minimum version is refused. */
@RunWith(RobolectricTestRunner.class)
public class CompareAppVersionsTest {

    @Test
    public void ordersVersionsPartByPart() {
        assertEquals(-1, CompareAppVersions.compare("1.0.4", "1.0.5"));
        // Parts compare as numbers, not as text: 10 is above 9, so 1.10 is the newer.
        assertEquals(1, CompareAppVersions.compare("1.10", "1.9"));
        assertEquals(0, CompareAppVersions.compare("1.0.4", "1.0.4"));
        assertEquals(1, CompareAppVersions.compare("2.0.0", "1.99.99"));
    }
}
