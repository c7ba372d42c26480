/*
 * Five context labels as String constants, checked by lint through StringDef where Context
 * annotates a value.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({Context.SEARCH, Context.BANNER, Context.NOTIFICATION, Context.DEEPLINK, Context.USER_CLICK})
public @interface Context {

    String SEARCH = "search";
    String DEEPLINK = "deeplink";
    String NOTIFICATION = "notification";
    String BANNER = "banner";
    String USER_CLICK = "user_click";
}
