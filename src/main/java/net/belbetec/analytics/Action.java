/*
 * String names of analytics action types, with a marker annotation kept only in source.
 */
package net.belbetec.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Action {

    public static final String ACTION_CLICK = "click";
    public static final String ACTION_SCROLL = "scroll";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
    }
}
