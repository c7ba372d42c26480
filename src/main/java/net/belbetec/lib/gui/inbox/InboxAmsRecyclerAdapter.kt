/*
 * Shows inbox messages in a RecyclerView, one inflated row per message with title, text, formatted
 * date and a delete control. Each row sends taps back to the single OnItemClickListener given at
 * construction. A tap on the content area reports the holder's adapter position, and the delete
 * control reports the message's rid. Assigning inboxList replaces the whole list and rebinds every
 * row through notifyDataSetChanged.
 */
package net.belbetec.lib.gui.inbox

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import net.belbetec.lib.R
import net.belbetec.lib.util.StringsUtil
import net.belbetec.logger.Logger

class InboxAmsRecyclerAdapter(context: Context, val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<InboxAmsRecyclerAdapter.ViewHolder>() {

    private val TAG = "InboxAmsRecyclerAdapter"

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The setter keeps the caller's list reference, so changing that list later without assigning
     * it again leaves the rows unrefreshed.
     */
    var inboxList: ArrayList<InboxMessage> = ArrayList()
        set(value) {
            field = value
            Logger.debug(TAG, "setInboxList size = " + value.size)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val myView = inflater.inflate(R.layout.message_recycler_item, parent, false)
        return ViewHolder(myView)
    }

    override fun getItemCount(): Int {
        return inboxList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = inboxList[position]
        holder.title.text = message.title
        holder.description.text = message.text
        holder.date.text = StringsUtil.formatReceivedData(message.date, "T")
        // The style is applied to the typeface captured when the holder was created, so a recycled
        // row does not carry bold over from the message it showed before.
        holder.title.setTypeface(holder.titleTypeface, if (message.isNew) Typeface.BOLD else Typeface.NORMAL)

        // The listener is set again on every bind so a recycled row deletes the message it now
        // shows. A null rid throws here.
        holder.delete.setOnClickListener { v -> onItemClickListener.delete(message.rid!!) }
    }

    interface OnItemClickListener {
        fun onItemClicked(view: View, position: Int)
        fun delete(id: String)
    }

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val smContentView: View = itemView.findViewById(R.id.smContentView)!!
        val title: AppCompatTextView = itemView.findViewById(R.id.message_recycler_item_title)!!
        val description: AppCompatTextView = itemView.findViewById(R.id.message_recycler_item_description)!!
        val date: AppCompatTextView = itemView.findViewById(R.id.message_recycler_item_date)!!
        val delete: View = itemView.findViewById(R.id.message_recycler_item_delete)!!

        /**
         * Read once from the inflated layout and used as the base face on every bind.
         */
        val titleTypeface: Typeface = title.typeface

        init {
            smContentView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // Passes the position the holder currently has in the adapter, which the presenter
            // uses to index into its own list.
            onItemClickListener.onItemClicked(view!!, adapterPosition)
        }
    }
}
