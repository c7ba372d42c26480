/*
 * Shows the My Play365 screen. It has a tabbed pager of creator categories and a container for a
 * following-creators fragment, both under one swipe-to-refresh layout. The presenter is built with
 * the query from the arguments and hands over a MyPlay365ViewModel through showView, which fills
 * the pager and swaps in a new FollowingCreatorsFragment. A pull refreshes both the
 * following-creators fragment and the visible page; each gets a callback that stops the spinner.
 * Child pages can also stop it through onFragmentInteraction.
 */
package net.belbetec.play365.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.net.lib_play365.R
import com.net.lib_play365.databinding.FragmentMy365Binding

import kotlin.jvm.JvmStatic

import net.belbetec.core.Base365Fragment
import net.belbetec.play365.my.content.following.FollowingCreatorsFragment
import net.belbetec.play365.my.content.following.RefreshCallback
import net.belbetec.play365.my.content.swiperefresh.SwipeRefreshCreatorContentFragment
import net.belbetec.play365.my.interactor.MyPlay365Interactor
import net.belbetec.play365.my.model.CreatorsCategoryContentViewModel
import net.belbetec.play365.my.model.MyPlay365ViewModel

class MyPlay365Fragment : Base365Fragment<MyPlay365Presenter>(), MyPlay365Contract.View,
    SwipeRefreshCreatorContentFragment.OnFragmentInteractionListener {

    private lateinit var query: String
    private lateinit var binding: FragmentMy365Binding
    private var interactionListener: SwipeRefreshCreatorContentFragment.OnFragmentInteractionListener? = null

    companion object {
        @JvmStatic
        fun newInstance(query: String, title: String): MyPlay365Fragment {
            val fragment = MyPlay365Fragment()
            val bundle = Bundle()
            bundle.putString("ARG_QUERY", query)
            bundle.putString("ARG_TITLE", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Called by a child content fragment; all it does here is stop the refresh spinner.
     */
    override fun onFragmentInteraction() {
        hideSwipeRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The query is set before super.onCreate and is read by createPresenter. The !! throws if
        // the fragment was made without the arguments that newInstance sets.
        query = arguments?.getString("ARG_QUERY")!!
        super.onCreate(savedInstanceState)
    }


    override fun onDetach() {
        super.onDetach()
        interactionListener = null
    }

    override fun createPresenter(): MyPlay365Presenter {
        return MyPlay365Presenter(this, MyPlay365Interactor(), query)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentMy365Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list starts empty; showView fills it later through the adapter's addItems.
        val items = ArrayList<CreatorsCategoryContentViewModel>()
        val dataViewPagerAdapter = CreatorsDataViewPagerAdapter(childFragmentManager, items)
        binding.contentViewPager.adapter = dataViewPagerAdapter
        // Tabs take their titles from the adapter's getPageTitle.
        binding.contentTabLayout.setupWithViewPager(binding.contentViewPager)
        // The !! throws if the inflated layout has no view with the id swipe.
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe)!!
        swipeRefreshLayout.setProgressViewOffset(false,
                resources.getDimensionPixelSize(R.dimen.refresher_offset),
                resources.getDimensionPixelSize(R.dimen.refresher_offset_end))
        // Both refreshes may run at once, and either callback sets isRefreshing to false. So the
        // spinner stops when the first of the two finishes, even if the other is still loading.
        swipeRefreshLayout.setOnRefreshListener {
            // Either part that is not there yet, for example before showView has added the
            // following-creators fragment, is skipped; with no pager page the spinner stops here.
            var childFragment = childFragmentManager.findFragmentById(R.id.followingCreatorRecyclerViewFragmentContainer)
            (childFragment as? FollowingCreatorsFragment)?.refresh(object : RefreshCallback {
                override fun stopRefresh() {
                    hideSwipeRefresh()
                }
            })
            // The page in sight, by the tag its pager adapter gives it (the pager's id and the
            // page's position).
            childFragment = childFragmentManager.findFragmentByTag("android:switcher:${R.id.contentViewPager}:${binding.contentViewPager.currentItem}")
            (childFragment as? SwipeRefreshCreatorContentFragment)?.refresh(object : RefreshCallback {
                override fun stopRefresh() {
                    hideSwipeRefresh()
                }
            }) ?: hideSwipeRefresh()

        }
    }

    override fun hideSwipeRefresh() {
        // binding.swipe is the same view that onViewCreated set up through R.id.swipe.
        binding.swipe.isRefreshing = false
    }

    override fun showView(model: MyPlay365ViewModel) {
        // A null category list leaves the pager as it is; a non-null one replaces all its pages.
        model.creatorsCategories?.let {
            (binding.contentViewPager.adapter as? CreatorsDataViewPagerAdapter)?.addItems(it)
        }
        model.followingCreators?.let {
            // The following-creators link is passed on as the new fragment's query.
            showFollowingCreatorsFragment(it.itemsLink)
        }
    }

    fun showFollowingCreatorsFragment(query: String) {
        // Clears the whole child back stack so that only the new fragment stays in the container
        // after the replace.
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = childFragmentManager.beginTransaction()
        val fragment = FollowingCreatorsFragment.newInstance(query)
        transaction.replace(R.id.followingCreatorRecyclerViewFragmentContainer, fragment)
        // commit runs later, not at once, so a refresh right after showView may not find the new
        // fragment yet.
        transaction.commit()
    }

}
