/*
 * Generic click callback passing the clicked item together with its view.
 */
package net.belbetec.play365.downloads

import android.view.View

interface OnItemClickListener<T> {
    fun onClick(item: T, view: View)
}
