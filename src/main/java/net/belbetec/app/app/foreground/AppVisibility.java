/*
 * Source-only int constants marking the app invisible (0) or visible (1), checked by lint through
 * IntDef.
 */
package net.belbetec.app.app.foreground;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        AppVisibility.VISIBLE,
        AppVisibility.INVISIBLE,
})
@Retention(RetentionPolicy.SOURCE)
public @interface AppVisibility {
    int INVISIBLE = 0;
    int VISIBLE = 1;
}
