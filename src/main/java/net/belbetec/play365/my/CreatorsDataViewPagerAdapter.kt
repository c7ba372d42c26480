/*
 * Feeds a view pager one SwipeRefreshCreatorContentFragment per category model and uses each
 * model's title as its tab title. Page fragments are cached by position in a SparseArray from
 * instantiateItem until destroyItem. addItems replaces the contents of the list given to the
 * constructor in place, so the caller's list changes too.
 */
package net.belbetec.play365.my

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.belbetec.play365.my.content.CreatorContentFragment
import net.belbetec.play365.my.content.swiperefresh.SwipeRefreshCreatorContentFragment
import net.belbetec.play365.my.model.CreatorsCategoryContentViewModel

class CreatorsDataViewPagerAdapter(
    fm: FragmentManager,
    private var items: ArrayList<CreatorsCategoryContentViewModel>
) : FragmentPagerAdapter(fm) {

    /**
     * Position to page fragment, holding only pages that are live between instantiateItem and
     * destroyItem.
     */
    private val containers = SparseArray<CreatorContentFragment>()

    override fun getItem(position: Int): Fragment {
        val model = items[position]
        return SwipeRefreshCreatorContentFragment.newInstance(model.itemsLink, model.title)
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Clearing before adding means the pager shows only the latest categories; an empty list
     * leaves no pages.
     */
    fun addItems(items: List<CreatorsCategoryContentViewModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].title
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        // The first call at a position stores the fragment the superclass returns; later calls
        // return the cached fragment without asking the superclass again.
        if (containers.get(position) == null) {
            containers.put(position, super.instantiateItem(container, position) as? CreatorContentFragment)
        }
        return containers.get(position)!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removing the entry makes the next instantiateItem at this position ask the superclass
        // again.
        containers.remove(position)
        super.destroyItem(container, position, obj)
    }

}
