/*
 * Source-retained annotation whose string constants name which source's ad rules take priority;
 * AdConfigProvider compares against VAST.
 */
package net.belbetec.advertising.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdsRulesPriority {
    String VAST = "vast";
    String ADEX = "adex";
}
