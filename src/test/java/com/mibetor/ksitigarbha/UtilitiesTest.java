/*
 * Plain JUnit checks of Utilities at its edges: the last time before hours appear, and products
 * that exceed the int range.
 */
package com.mibetor.ksitigarbha;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    private final Utilities utils = new Utilities();

    // Hours show only when there are any; minutes and seconds then take two digits.
    @Test
    public void timerShowsHours() {
        // 3599999 ms is 59 min 59.999 s. The seconds truncate, so the label stays 59:59 rather
        // than becoming 1:00:00.
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        assertEquals("1:01:05", utils.milliSecondsToTimer(3665000));
    }

    // Long tracks: progress and position stay right past the int range of the product.
    @Test
    public void progressOfLongTracks() {
        assertEquals(100, utils.getProgressPercentage(36000000, 36000000));
        // Without the long cast, 100 * 36000000 would overflow int before the division.
        assertEquals(36000000, utils.progressToTimer(100, 36000000));
    }
}
