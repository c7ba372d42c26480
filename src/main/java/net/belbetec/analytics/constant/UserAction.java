/*
 * Four user action names as strings; OPEN and CANCEL equal ResultOfClick's values, though each
 * annotation checks only its own set.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({UserAction.CLICK_BUTTON, UserAction.DELETE, UserAction.OPEN, UserAction.CANCEL})
public @interface UserAction {

    String CLICK_BUTTON = "click_button";
    String DELETE = "delete";
    String OPEN = "open";
    String CANCEL = "cancel";
}
