/*
 * Creates an AdvertisingViewHolder for each model of type ModelType.ADVERTISING and passes the
 * same optional click listener to every holder it creates.
 */
package net.belbetec.core.adapter.holders.advertising

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.net.lib_play365.R

import net.belbetec.core.adapter.holders.base.ViewHolderRenderer
import net.belbetec.core.adapter.model.advertising.AdvertisingViewModel
import net.belbetec.core.adapter.model.base.ModelType

class AdvertisingViewHolderRenderer(
    private val listener: AdvertisingViewHolder.AdvertisingItemClickListener?
) : ViewHolderRenderer<AdvertisingViewModel, AdvertisingViewHolder>(ModelType.ADVERTISING) {

    /**
     * attachToRoot is false because RecyclerView adds item views to the parent itself.
     */
    override fun createViewHolder(parent: ViewGroup): AdvertisingViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_advertising, parent, false)
        return AdvertisingViewHolder(itemView, listener)
    }
}
