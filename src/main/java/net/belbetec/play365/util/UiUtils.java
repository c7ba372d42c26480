/*
 * Switches an activity window into or out of immersive full screen by setting window flags and
 * decor-view system UI flags together.
 */
package net.belbetec.play365.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UiUtils {

    public static void setFullScreen(Activity activity, boolean fullscreen) {
        Window window = activity.getWindow();
        // Starting at 0 means that leaving full screen clears every system UI flag, which brings
        // back the default bars.
        int newUiOptions = 0;

        if (fullscreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // IMMERSIVE_STICKY keeps the bars hidden; a swipe shows them only for a short time.
            newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        window.getDecorView().setSystemUiVisibility(newUiOptions);
    }
}
