/*
 * Gives the player's bottom sheet pickers their shared setup. onCreate makes the window
 * fullscreen, inflates the subclass's layout, binds annotated views and applies the default
 * typeface. It also sets a peek height, a dark translucent background and cancel on outside touch.
 * Subclasses must call super.onCreate before touching bound views.
 */
package net.belbetec.app.player.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.UIUtils;
import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.TextAdapter;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    private BottomSheetBehavior bottomSheetBehavior;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.AppTheme_Transparent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = View.inflate(getContext(), getLayoutId(), null);
        setContentView(view);
        ButterKnife.bind(this);
        TextAdapter.setDefaultTypeface(view);
        // The sheet behaviour sits on the container around the content, so it is read from the
        // content view's parent after setContentView.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        // For example, a screen 1080 px wide gives a 540 px peek.
        bottomSheetBehavior.setPeekHeight(DisplayUtil.getScreenWidth() / 2);
        UIUtils.fixBottomSheetDialog(this);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_transparent2));
        setCanceledOnTouchOutside(true);
    }

    abstract int getLayoutId();

    /**
     * Works only after onCreate; before that, bottomSheetBehavior is null.
     */
    public void setPeekHeight(int height) {
        bottomSheetBehavior.setPeekHeight(height);
    }
}
