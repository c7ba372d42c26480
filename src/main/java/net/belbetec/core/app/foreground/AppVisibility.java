package net.belbetec.core.app.foreground;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Visibility states of the OTT App.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AppVisibility {
    /**
     * Values are source-only int constants, so callers pass plain ints checked only by lint.
     */
    int VISIBLE = 1;
    int INVISIBLE = 0;
}
