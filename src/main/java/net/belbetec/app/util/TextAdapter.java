/*
 * Applies fonts and text sizes to TextViews and provides related text checks. The typeface setters
 * that touch a view end in setTypeface(tv, text, type), which picks a typeface from
 * TypeFaceManager by type and bold style, sets it, then sets the text. The two-argument form and
 * the title and description helpers only resolve the text first, and setDefaultTypeface walks a
 * view tree to reach each TextView. Because isUseAkrobat always returns false, text-based
 * selection always lands on DB_HEAVENT, which also enlarges a view's text once, marked by a tag on
 * the view.
 */
package net.belbetec.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.Screen;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.gui.common.TypeFaceManager;
import net.belbetec.app.gui.common.UIUtils;
import net.belbetec.app.util.language.DefaultLanguageAdapter;
import net.belbetec.app.util.language.ItemLanguageAdapter;
import net.belbetec.logger.Logger;

public final class TextAdapter {

    /**
     * Restricts ints annotated with TypefaceType to the three constants below, as checked by lint.
     */
    @IntDef({AKROBAT, DB_HEAVENT, DB_HEAVENT_CONDENCED})
    public @interface TypefaceType {}

    public static final int AKROBAT                     = 0;
    public static final int DB_HEAVENT                  = 1;
    public static final int DB_HEAVENT_CONDENCED        = 2;

    private static final String TAG = "TextAdapter";

    private TextAdapter() {
        // do nothing
    }

    /**
     * Recurses depth-first through ViewGroups so nested TextViews are reached. Each TextView gets
     * the text-based typeface with its own text set again, and other views are left alone.
     */
    public static void setDefaultTypeface(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setDefaultTypeface(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            setTypefaceDefault(((TextView) view));
        }
    }

    public static void setTypeface(TextView tv, @StringRes int resId, @TypefaceType int typefaceType) {
        setTypeface(tv, NSGlobals.getInstance().getResourceString(resId), typefaceType);
    }

    public static void setTypeface(TextView tv, String text) {
        if (text == null) {
            return;
        }
        @TypefaceType int typefaceType;
        // isUseAkrobat always returns false, so this branch is never taken and DB_HEAVENT is
        // always chosen.
        if (isUseAkrobat(text)) {
            typefaceType = AKROBAT;
        } else {
            typefaceType = DB_HEAVENT;
        }
        setTypeface(tv, text, typefaceType);
    }

    public static void setTypefaceDefault(TextView tv) {
        // Passes the view's current text, so setTypeface re-sets that same text after changing the
        // font.
        setTypeface(tv, tv.getText().toString());
    }

    public static void setTypefaceTitle(TextView tv, Item item) {
        setTypeface(tv, new ItemLanguageAdapter(item).getTitle());
    }

    public static void setTypefaceTitle(TextView tv, GridCategory gridCategory) {
        setTypeface(tv, new DefaultLanguageAdapter(gridCategory.getAlternativeLanguage(), gridCategory.getTitle()).getTitle());
    }

    public static void setTypefaceTitle(TextView tv, Screen screen) {
        setTypeface(tv, new DefaultLanguageAdapter(screen.getAlternativeLanguage(), screen.getTitle()).getTitle());
    }

    public static void setTypefaceDescription(TextView tv, Item item) {
        setTypeface(tv, new ItemLanguageAdapter(item).getDescription());
    }

    public static void setTypeface(TextView tv, String text, @TypefaceType int typefaceType) {
        Context context = NSGlobals.getInstance().getContext();
        // The default typeface is kept when typefaceType matches no case.
        Typeface tf = TypeFaceManager.obtainTypeface(context, TypeFaceManager.getDefaultTypeface());
        switch (typefaceType) {
            case DB_HEAVENT_CONDENCED:
                Logger.debug(TAG, "stringToArray -> typeface: DB_HEAVENT");
                tf = TypeFaceManager.obtainTypeface(context, 5);
                // Bold is read from the view's current typeface, so a bold-styled view gets id 6
                // instead of id 5.
                if (isBold(tv)) {
                    tf = TypeFaceManager.obtainTypeface(context, 6);
                }
                break;
            case DB_HEAVENT:
                Logger.debug(TAG, "stringToArray -> typeface: DB_HEAVENT");
                tf = TypeFaceManager.obtainTypeface(context, 5);
                if (isBold(tv)) {
                    tf = TypeFaceManager.obtainTypeface(context, 6);
                }
                // enlarge the text only once per view
                if (tv.getTag(R.integer.tag_id) == null) {
                    Logger.debug(TAG, tv.getText().toString());
                    // getTextSize reports pixels while setTextSize(float) reads sp, so the scaled
                    // value goes through DisplayUtil.pxToDp.
                    tv.setTextSize(DisplayUtil.pxToDp(tv.getTextSize() * 1.4f));
                    tv.setTag(R.integer.tag_id, new Object());
                }
                break;
            case AKROBAT:
                Logger.debug(TAG, "stringToArray -> typeface: AKROBAT");
                tf = TypeFaceManager.obtainTypeface(context, 5);
                if (isBold(tv)) {
                    tf = TypeFaceManager.obtainTypeface(context, 6);
                }
                break;
        }
        tv.setTypeface(tf);
        // Null text changes only the font and leaves the view's text as it is.
        if (text != null) {
            tv.setText(text);
        }
    }

    public static boolean isBold(TextView view) {
        // Only a style of exactly Typeface.BOLD counts, so BOLD_ITALIC or a null typeface gives
        // false.
        return view.getTypeface() != null && view.getTypeface().getStyle() == Typeface.BOLD;
    }

    public static int getTextSize(int dp) {
        // With isUseAkrobat false, this always adds 5, so 14 becomes 19.
        return isUseAkrobat(null) ? dp : (dp + 5);
    }

    public static boolean isUseAkrobat(@Nullable String text) {
        return false;
    }

    public static Typeface getTypefaceByLanguage(String text) {
        Context context = NSGlobals.getInstance().getContext();
        Typeface akrobatHalfBold = TypeFaceManager.obtainTypeface(context, 5);
        Typeface akrobat = TypeFaceManager.obtainTypeface(context, 5);
        return isUseAkrobat(text) ? akrobatHalfBold : akrobat;
    }

    /**
     * Null gives false, and an empty string gives true because the loop never runs.
     */
    public static boolean isAscii(String v) {
        if (v == null) {
            return false;
        }
        int sz = v.length();

        for (int i = 0; i < sz; i++) {
            if (!isAsciiPrintable(v.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isAsciiPrintable(char ch) {
        // Printable ASCII runs from space (32) to tilde (126), so tabs, newlines and any non-ASCII
        // char fail.
        return ch >= 32 && ch < 127;
    }

    /**
     * Forces a font scale of 1 on the context's resources so the system font size setting does not
     * enlarge sp-sized text. scaledDensity is set equal to density because sp-to-pixel conversion
     * reads it.
     */
    public static void disableSystemFontScale(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Refreshes the metrics from the default display before scaledDensity is derived from
        // their density.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        context.getResources().updateConfiguration(configuration, metrics);
        context.createConfigurationContext(configuration);
    }

    public static Spannable spannableText(String text) {
        // Since isUseAkrobat returns false, the size passed is always 25.
        return UIUtils.getTypefaceSpannable(NSGlobals.getInstance().getContext(), text, isUseAkrobat(text) ? 20 : 25, getTypefaceByLanguage(text));
    }

}
