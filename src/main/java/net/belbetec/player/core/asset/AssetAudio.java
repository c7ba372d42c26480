/*
 * String constants for audio selection, with source-only retention, so nothing enforces them at
 * runtime.
 */
package net.belbetec.player.core.asset;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        AssetAudio.ISRAEL,
        AssetAudio.ENGLISH
})
@Retention(RetentionPolicy.SOURCE)
public @interface AssetAudio {
    String ISRAEL = "il";
    String ENGLISH = "eng";
}
