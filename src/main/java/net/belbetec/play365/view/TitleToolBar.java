/*
 * A toolbar view that reads a title, left and right button text and a left button image from XML
 * attributes, inflates its layout into itself and puts those values into the child views. The left
 * side works in one of two modes: a text button or an image button, with text taking precedence.
 * Setters update both the stored field and the child view, so they rely on inflate() having
 * already found the children during construction.
 */
package net.belbetec.play365.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.lib_play365.R;

public class TitleToolBar extends RelativeLayout {

    private ImageView leftButton;
    private TextView leftTextButton;
    private TextView rightTextButton;
    private Drawable leftButtonImageRes;
    private String leftButtonText;
    private String rightButtonText;
    private TextView toolBarTitle;
    private String title;

    public TitleToolBar(Context context) {
        this(context, null);
    }

    public TitleToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes come from the TitleToolBar styleable, with defStyle as the default style
        // attribute and 0 as the default style resource.
        TypedArray attributes =
                getContext().obtainStyledAttributes(attrs, R.styleable.TitleToolBar, defStyle, 0);

        // An absent attribute returns null, so its field stays null and the matching child view
        // later gets null text or no drawable.
        String toolBarTitle = attributes.getString(R.styleable.TitleToolBar_title);
        if (toolBarTitle != null) {
            title = toolBarTitle;
        }

        String rightToolBarButton = attributes.getString(R.styleable.TitleToolBar_right_button_text);
        if (rightToolBarButton != null) {
            rightButtonText = rightToolBarButton;
        }

        String leftToolBarButton = attributes.getString(R.styleable.TitleToolBar_left_button_text);
        if (leftToolBarButton != null) {
            leftButtonText = leftToolBarButton;
        }

        Drawable imageRes = attributes.getDrawable(R.styleable.TitleToolBar_left_button_image);
        if (imageRes != null) {
            leftButtonImageRes = imageRes;
        }

        // The TypedArray is returned to the system once every attribute has been read and must not
        // be used after this.
        attributes.recycle();

        // Inflation happens after the fields are filled, because inflate() pushes them into the
        // child views.
        inflate();
    }

    private void inflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below can find them.
        inflater.inflate(getLayoutId(), this, true);

        leftButton = findViewById(R.id.leftButton);
        leftTextButton = findViewById(R.id.leftTextButton);
        toolBarTitle = findViewById(R.id.titleTextView);
        rightTextButton = findViewById(R.id.right_text_button);

        // Non-empty text switches to text mode through setLeftButtonText, which hides the image
        // button; otherwise the image (possibly null) is set and visibility stays as the layout
        // defines it.
        if (leftButtonText != null && !leftButtonText.isEmpty()) {
            setLeftButtonText(leftButtonText);
        } else {
            leftButton.setImageDrawable(leftButtonImageRes);
        }

        toolBarTitle.setText(title);
        rightTextButton.setText(rightButtonText);
    }

    private int getLayoutId() {
        return R.layout.title_toolbar;
    }

    public Drawable getLeftButtonImageRes() {
        return leftButtonImageRes;
    }

    /**
     * res is a drawable resource id resolved through Context.getDrawable; this switches to image
     * mode, the reverse of setLeftButtonText.
     */
    public void setLeftButtonImageRes(int res) {
        leftButtonImageRes = getContext().getDrawable(res);
        leftButton.setImageDrawable(leftButtonImageRes);
        leftButton.setVisibility(View.VISIBLE);
        leftTextButton.setVisibility(View.GONE);
    }

    /**
     * The text is stored as well as shown, so getLeftButtonText returns it and the left side
     * switches to text mode.
     */
    public void setLeftButtonText(String text) {
        leftButtonText = text;
        leftTextButton.setText(text);
        leftButton.setVisibility(View.GONE);
        leftTextButton.setVisibility(View.VISIBLE);
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        rightTextButton.setText(rightButtonText);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        toolBarTitle.setText(title);
    }

    /**
     * The same listener goes on both left views, so a click is handled whichever mode is visible.
     */
    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        leftTextButton.setOnClickListener(listener);
    }

    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        rightTextButton.setOnClickListener(listener);
    }
}
