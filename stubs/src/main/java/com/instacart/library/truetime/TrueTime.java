/*
 * Stand-in for com.instacart.library.truetime.TrueTime (TrueTime, not served by a registry): the
 * network-corrected clock; here it is the device clock.
 */
package com.instacart.library.truetime;

import java.util.Date;

public class TrueTime {
    private static final TrueTime INSTANCE = new TrueTime();

    public static TrueTime build() {
        return INSTANCE;
    }

    /** The current time. */
    public static Date now() {
        return new Date();
    }

    /** The device clock is always there, so the stand-in counts as initialized. */
    public static boolean isInitialized() {
        return true;
    }
}
