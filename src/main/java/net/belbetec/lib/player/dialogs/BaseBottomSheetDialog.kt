/*
 * Base for the track chooser sheets. onCreate makes the window fullscreen, sets the layout from
 * the subclass's getLayoutId as content, and gives the sheet a peek height of half the screen
 * width. Subclasses call super.onCreate first so that their findViewById calls see this content.
 */
package net.belbetec.lib.player.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import net.belbetec.lib.R
import net.belbetec.lib.gui.common.UIUtils
import net.belbetec.lib.util.DisplayUtil

abstract class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.AppTheme_Transparent) {

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val view = View.inflate(context, getLayoutId(), null)
        setContentView(view)
        // The bottom sheet behavior is attached to the container that wraps the inflated view, not
        // to the view itself.
        val parent = view.parent as View
        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior.peekHeight = DisplayUtil.getScreenWidth() / 2
        UIUtils.fixBottomSheetDialog(this)
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_transparent2))
        setCanceledOnTouchOutside(true)
    }

    abstract fun getLayoutId(): Int

    /**
     * Works only after onCreate has run, because bottomSheetBehavior is assigned there.
     */
    fun setPeekHeight(height: Int) {
        bottomSheetBehavior.peekHeight = height
    }

}
