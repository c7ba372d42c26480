/*
 * String constants for subtitle selection, with source-only retention, so only lint-style tooling
 * checks them.
 */
package net.belbetec.player.core.asset;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        AssetSubtitle.ISRAEL,
        AssetSubtitle.ENGLISH
})
@Retention(RetentionPolicy.SOURCE)
public @interface AssetSubtitle {
    String ISRAEL = "il";
    String ENGLISH = "eng";
}
