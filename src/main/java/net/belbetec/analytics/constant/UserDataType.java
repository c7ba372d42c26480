package net.belbetec.analytics.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which user data is attached to analytics. COMBINED_USER_DATA is 3, which equals
 * ELVETO_USER_DATA | STOCK_USER_DATA.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({UserDataType.NO_USER_DATA, UserDataType.ELVETO_USER_DATA, UserDataType.STOCK_USER_DATA,
        UserDataType.COMBINED_USER_DATA})
public @interface UserDataType {
    // user's data types for analytics
    int NO_USER_DATA = 0;
    int ELVETO_USER_DATA = 1;
    int STOCK_USER_DATA = 2;
    int COMBINED_USER_DATA = 3;
}
