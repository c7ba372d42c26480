/*
 * Defines the action names "click" and "scroll" as String constants; ActionType lets lint reject
 * any other string where it annotates a value.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Action {

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ACTION_CLICK, ACTION_SCROLL})
    public @interface ActionType {

    }

    public static final String ACTION_CLICK = "click";
    public static final String ACTION_SCROLL = "scroll";
}
