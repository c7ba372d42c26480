/*
 * Gives a text view a typeface picked by an integer code. The code starts as
 * TypeFaceManager.getDefaultTypeface(), may be replaced by the typeface attribute from XML or the
 * style, and is then replaced again for normal or bold text. TypeFaceManager.obtainTypeface turns
 * the final code into the typeface that is set. Each constructor runs this after the superclass
 * has applied its own attributes.
 */
package net.belbetec.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import net.belbetec.app.R;

public class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context context) {
        super(context);
        onInitTypeface(context, null, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitTypeface(context, attrs, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onInitTypeface(context, attrs, defStyle);
    }

    private void onInitTypeface(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor preview the view keeps its stock typeface, and none of the lookups
        // below run.
        if (isInEditMode()) {
            return;
        }

        int defaultTypeface = TypeFaceManager.getDefaultTypeface();

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView, defStyle, 0);

            if (array != null) {
                // An absent attribute keeps the manager default, and the array is recycled once
                // the value is read.
                defaultTypeface = array.getInt(R.styleable.TypefaceTextView_typeface, defaultTypeface);
                array.recycle();
            }
        }

        // The text style overrides the typeface chosen in the attributes
        switch (getTypeface().getStyle()) {
            case Typeface.NORMAL: {
                defaultTypeface = TypeFaceManager.DEFAULT_TYPEFACE;
                break;
            }
            case Typeface.BOLD: {
                defaultTypeface = TypeFaceManager.BOLD_TYPEFACE;
                break;
            }
        }

        // Italic and bold-italic text keep the attribute or default code; the current style is
        // passed again so that setTypeface keeps it.
        setTypeface(TypeFaceManager.obtainTypeface(context, defaultTypeface), getTypeface().getStyle());
    }

}
