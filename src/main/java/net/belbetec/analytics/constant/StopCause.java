/*
 * Six playback stop causes as strings, checked by StringDef where StopCause annotates a value.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
        StopCause.VIDEO_ENDED, StopCause.APP_FOCUS_LOST, StopCause.PAUSE, StopCause.EPISODE_SWITCH,
        StopCause.CONNECTION_LOST, StopCause.RETURN_TO_ITEMPAGE
})
public @interface StopCause {
    // "stop_cause"
    String PAUSE = "pause";
    String EPISODE_SWITCH = "episode_switch";
    // This value and the next use spaces rather than underscores; string comparison is exact, so
    // receivers must match them as written.
    String CONNECTION_LOST = "connection lost";
    String APP_FOCUS_LOST = "app focus lost";
    String VIDEO_ENDED = "video_ended";
    String RETURN_TO_ITEMPAGE = "return_to_itempage";
}
