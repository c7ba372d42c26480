/*
 * Callback for a tapped list item, with its adapter position, an id string and a title.
 */
package net.belbetec.core.adapter.holders.base

interface OnItemClickListener {
    fun onItemClick(position: Int, id: String, title: String)
}
