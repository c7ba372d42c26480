/*
 * Shows a single-choice alert dialog of the given strings, reports the tapped index to listener
 * and closes at once. setSelectedIndex must be called before build to check an item.
 */
package net.belbetec.lib.gui.settings.preferences

import android.content.Context
import android.view.ContextThemeWrapper

import androidx.appcompat.app.AlertDialog

import net.belbetec.lib.R

class PreferencesSelectorDialog(
        private val title: Int,
        private val items: Array<String>,
        private val context: Context
) {

    var listener: ItemClickListener? = null
    /**
     * -1 leaves every item unchecked.
     */
    private var selectedIndex = -1

    interface ItemClickListener {
        fun onItemClick(which: Int)
    }

    fun build() {
        AlertDialog.Builder(ContextThemeWrapper(context, R.style.DefaultAlertDialogTheme))
                .setTitle(title)
                .setSingleChoiceItems(items as Array<CharSequence>, selectedIndex) { di, i ->
                    listener?.onItemClick(i)
                    // Dismissing right after reporting means a tap commits the choice with no
                    // confirm button.
                    di.dismiss()
                }
                .setNegativeButton(context.resources.getString(R.string.txt_negative_btn_for_dialogs)) { di, _ -> di.dismiss() }
                .create()
                .show()

    }

    fun setSelectListener(listener: ItemClickListener) {
        this.listener = listener
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }
}
