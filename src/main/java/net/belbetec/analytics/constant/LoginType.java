/*
 * Two login type strings checked by lint; LOGIN_TYPE_AMS carries the value "default", not "ams".
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({LoginType.LOGIN_TYPE_AMS, LoginType.LOGIN_TYPE_FUNGUS})
public @interface LoginType {
    String LOGIN_TYPE_AMS = "default";
    String LOGIN_TYPE_FUNGUS = "fungus";
}
