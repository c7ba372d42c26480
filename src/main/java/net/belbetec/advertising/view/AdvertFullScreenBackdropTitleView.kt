/*
 * Custom LinearLayout that inflates its own child layout into itself and shows one string, the
 * backdrop title, in that layout's text view.
 */
package net.belbetec.advertising.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import net.belbetec.advertising.databinding.AdvertisingFullSkreenBackdropTitleViewBinding

class AdvertFullScreenBackdropTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated views become children of this view as soon as it is
     * constructed.
     */
    private val binding: AdvertisingFullSkreenBackdropTitleViewBinding =
        AdvertisingFullSkreenBackdropTitleViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )

    /**
     * Each assignment also pushes the value straight to the text view, so the view never holds a
     * stale title; null shows empty text.
     */
    var backdropTitle: String? = null
        set(backdropTitle) {
            field = backdropTitle
            binding.advertisingFullScreenTextOrder.text = backdropTitle
        }
}
