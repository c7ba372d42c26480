/*
 * Seven click results as strings, limited by StringDef to exactly this set.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
        // The order here differs from the field order below; StringDef checks membership only, so
        // ordering has no effect.
        ResultOfClick.OK, ResultOfClick.CANCEL, ResultOfClick.RETRY, ResultOfClick.OPEN,
        ResultOfClick.PURCHASE, ResultOfClick.PURCHASE_CANCEL, ResultOfClick.SECOND_SCREEN
})
public @interface ResultOfClick {
    //user_action_result
    String OK = "ok";
    String RETRY = "retry";
    String CANCEL = "cancel";
    String OPEN = "open";

    String SECOND_SCREEN = "second_screen";
    String PURCHASE = "purchase";
    String PURCHASE_CANCEL = "purchase_cancel";
}
