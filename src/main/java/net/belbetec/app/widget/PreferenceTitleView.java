/*
 * A compound row that inflates a title and description layout into itself and fills both texts
 * from XML attributes or from later setter calls. The shorter constructors chain to the
 * three-argument one, which reads the attributes before inflating, because inflate() applies the
 * stored texts. Click listeners are set on both the row and its inner container.
 */
package net.belbetec.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.belbetec.lib.R;

public class PreferenceTitleView extends RelativeLayout {

    private String titleText;
    private String descriptionText;

    private TextView title;
    private TextView description;

    private LinearLayout container;

    public PreferenceTitleView(Context context) {
        this(context, null);
    }

    public PreferenceTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PreferenceTitleView, defStyleAttr, 0);
        titleText = arr.getString(R.styleable.PreferenceTitleView_title);
        descriptionText = arr.getString(R.styleable.PreferenceTitleView_description);
        // The typed array is recycled only after both strings have been read from it.
        arr.recycle();

        inflate();
    }

    private void inflate() {
        // Attaching to this view means the layout must contain the title, description and
        // container ids looked up below.
        LayoutInflater.from(getContext()).inflate(R.layout.prefs_title_text_view, this, true);
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        container = findViewById(R.id.container);

        title.setText(titleText);
        description.setText(descriptionText);
    }

    public void setTitle(String title){
        this.titleText = title;
        this.title.setText(title);
        // Redraws and remeasures the row, since new text can change its size.
        invalidate();
        requestLayout();
    }

    public void setDescription(String subtitle){
        this.descriptionText = subtitle;
        this.description.setText(subtitle);
        invalidate();
        requestLayout();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // The container gets the same listener, so taps that the container handles still reach it.
        container.setOnClickListener(l);

    }
}
