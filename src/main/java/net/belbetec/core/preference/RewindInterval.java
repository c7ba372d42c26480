/*
 * Defines the interval choices as integers. INTERVALS holds 5 to 30 in steps of five, and
 * TV_UI_INTERVALS holds the same six plus INTERVAL_1000000 as a seventh entry. UserPreference uses
 * INTERVAL_15 as the default for both the rewind interval and the player controller timeout. Both
 * annotations are source-retained markers with no values, so they check nothing.
 */
package net.belbetec.core.preference;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class RewindInterval {

    public static final int INTERVAL_5 = 5;
    public static final int INTERVAL_10 = 10;
    public static final int INTERVAL_15 = 15;
    public static final int INTERVAL_20 = 20;
    public static final int INTERVAL_25 = 25;
    public static final int INTERVAL_30 = 30;
    public static final int INTERVAL_1000000 = 1000000;
    public static final ArrayList<Integer> INTERVALS = new ArrayList<Integer>() {{
        add(INTERVAL_5);
        add(INTERVAL_10);
        add(INTERVAL_15);
        add(INTERVAL_20);
        add(INTERVAL_25);
        add(INTERVAL_30);
    }};

    public static final ArrayList<Integer> TV_UI_INTERVALS = new ArrayList<Integer>() {{
        add(INTERVAL_5);
        add(INTERVAL_10);
        add(INTERVAL_15);
        add(INTERVAL_20);
        add(INTERVAL_25);
        add(INTERVAL_30);
        add(INTERVAL_1000000);
    }};

    @Retention(RetentionPolicy.SOURCE)
    public @interface Interval {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface TV_UI_Interval {}
}
