/*
 * Static helpers for Android UI. They build a Spannable with a custom Typeface and an sp size,
 * switch full-screen and navigation-bar visibility through decor-view system UI flags or window
 * flags, cut text at its first newline, and read the navigation bar's pixel size from platform
 * dimension resources. The methods keep no state and do not depend on each other, except that
 * getTypefaceSpannable attaches CustomTypefaceSpan, which text layout then calls to change the
 * Paint.
 */
package net.belbetec.lib.gui.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import net.belbetec.lib.util.DisplayUtil;

public class UIUtils {

    public static Spannable getTypefaceSpannable(Context context, CharSequence text, int size, Typeface font) {
        // Converts size from sp to pixels with the display metrics, so 14 sp at a scaled density
        // of 2.0 gives 28 px; the int cast below drops any fraction.
        float pixelTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
        SpannableString sb = new SpannableString(text);
        // The typeface span is exclusive-inclusive, so text inserted at the end later takes the
        // font; the size span is exclusive-exclusive and does not grow over appended text.
        final int flags = Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
        final int start = 0;
        final int end = sb.length();
        sb.setSpan(new CustomTypefaceSpan(font), start, end, flags);
        sb.setSpan(new AbsoluteSizeSpan((int) pixelTextSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    public static void hideNavigations(Activity activity) {
        // Immersive sticky mode hides the status and navigation bars and lays the content out
        // behind them; these are the same flags setFullScreen uses for true.
        final int uiOptions =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void fixBottomSheetDialog(BottomSheetDialog bottomSheetDialog) {
        Window window = bottomSheetDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps every other window setting, so only width
            // and height change to fill the screen.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setDimAmount(0.15f);
        }
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        final int uiOptions;

        if (fullScreen) {
            uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // Zero clears every system UI flag, including any set elsewhere, which brings both
            // bars back.
            uiOptions = 0;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static boolean isFullScreen(Activity activity) {
        // Only the FULLSCREEN bit is tested, so a window with just the navigation bar hidden
        // reports false.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN)
                != 0;
    }

    public static void showFullScreen(Window window, boolean showFullScreen) {
        // Each branch clears the opposite flag before adding its own, because
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN while both are set.
        if (showFullScreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public static void showFullScreen14(Window window, boolean showFullScreen) {
        if (showFullScreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // The argument is inverted, so going full screen also hides the navigation bar and leaving
        // it resets all system UI flags to 0.
        setSystemUiVisibility(window, !showFullScreen);
    }

    public static void setSystemUiVisibility(Window window, boolean show) {
        View decorView = window.getDecorView();
        if (show) {
            decorView.setSystemUiVisibility(0);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public static void hideNavigationBar(Window window) {
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Returns the text before the first newline, and null, empty or single-line input unchanged;
     * with limit 2 the split keeps a leading empty part, so "\nabc" gives "" and "a\nb\nc" gives
     * "a".
     */
    public static String parseStringBeforeEnter(String longString) {
        String shortString = longString;
        if (!TextUtils.isEmpty(longString) && shortString.contains("\n")) {
            String[] split = shortString.split("\n", 2);
            shortString = split[0];
        }
        return shortString;
    }

    // Size of the on-screen navigation bar, or 0 when the device has hardware keys
    public static int buttonBarMargin(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(android.view.KeyEvent.KEYCODE_BACK);
        // Only devices with neither a permanent menu key nor a back key get measured.
        if (!hasMenuKey && !hasBackKey) {
            Resources resources = context.getResources();
            int orientation = resources.getConfiguration().orientation;
            boolean isTablet = DisplayUtil.isTablet();
            String portraitName = "navigation_bar_height";
            int resourceId;
            // In portrait both branches read navigation_bar_height; otherwise tablets read
            // navigation_bar_height_landscape and phones read navigation_bar_width.
            if (isTablet) {
                resourceId = resources.getIdentifier(
                        orientation != android.content.res.Configuration.ORIENTATION_PORTRAIT
                                ? "navigation_bar_height_landscape" : portraitName,
                        "dimen", "android");
            } else {
                resourceId = resources.getIdentifier(
                        orientation != android.content.res.Configuration.ORIENTATION_PORTRAIT
                                ? "navigation_bar_width" : portraitName,
                        "dimen", "android");
            }
            // getIdentifier returns 0 when the platform has no such dimension, and the method then
            // falls through to 0.
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * Span that puts a fixed Typeface into both drawing and measuring, so the measured width
     * matches what is drawn, and that can also force a text size.
     */
    public static class CustomTypefaceSpan extends MetricAffectingSpan {

        private final Typeface typeface;

        /**
         * -1 means the paint's text size is left alone; setSize stores a pixel value converted
         * from dp.
         */
        private int size = -1;

        public CustomTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        public void setSize(int size) {
            this.size = (int) DisplayUtil.dpToPx(size);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            apply(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            Typeface oldTypeface = paint.getTypeface();
            int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : Typeface.NORMAL;
            // fake holds the styles the paint had that the new typeface lacks, and these are
            // imitated: old BOLD_ITALIC (3) with a NORMAL typeface (0) gives 3, so fake bold and a
            // -0.25 skew are both turned on, while a BOLD typeface on BOLD text gives 0 and
            // nothing is faked.
            int fake = oldStyle & ~typeface.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            if (size != -1) {
                paint.setTextSize(size);
            }

            // The typeface is set last, after the previous typeface's style was read for the
            // comparison above.
            paint.setTypeface(typeface);
        }
    }
}
