/*
 * Specializes the video page for live streams. It inflates one of two layouts depending on whether
 * the page was opened from uploads, and every overridden hook writes into that same binding.
 * Arguments from newInstance supply the creator id used for sharing and the orientation restored
 * when the page pauses. The live chat loads into a web view that replaces the related list. The
 * creator header gets the avatar, follow button, name and, in the live layout, the descriptions.
 */
package net.belbetec.play365.video.video

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.net.lib_play365.R
import com.net.lib_play365.databinding.FragmentLiveVideoPageBinding
import com.net.lib_play365.databinding.FragmentVideoPageBinding
import net.belbetec.logger.Logger
import net.belbetec.play365.creators.model.Creator
import net.belbetec.play365.util.SharingHelper

/**
 * A simple [Fragment] subclass.
 * Use the [LiveVideoPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LiveVideoPageFragment : VideoPageFragment() {

    /**
     * Null until onCreate reads ARG_CREATOR_ID; handleShareButtonClick shares it followed by a
     * slash.
     */
    var creatorId: String? = null

    /**
     * Only one of these two bindings is ever initialized, chosen by callFromUploads in
     * initBinding; touching the other throws UninitializedPropertyAccessException, so each method
     * branches on callFromUploads the same way.
     */
    private lateinit var liveVideoPageBinding: FragmentLiveVideoPageBinding
    private lateinit var videoPageBinding: FragmentVideoPageBinding

    /**
     * Orientation to restore in onPause; it stays null only if the fragment had no arguments.
     */
    private var previousOrientation: Int? = null

    private fun initBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val callFromUploads = callFromUploads
        // Opening from uploads uses the ordinary video page layout; otherwise the live layout is
        // used.
        if (callFromUploads) {
            videoPageBinding = FragmentVideoPageBinding.inflate(inflater, container, false)
            return videoPageBinding
        } else {
            liveVideoPageBinding = FragmentLiveVideoPageBinding.inflate(inflater, container, false)
            return liveVideoPageBinding
        }
    }


    /**
     * Hides the related header and shows the chat web view with JavaScript, DOM storage and mixed
     * content enabled before loading the link. The uploads layout also hides its recycler
     * container.
     */
    override fun showLiveChatContent(linkChat: String) {
        val callFromUploads = callFromUploads
        if (callFromUploads) {
            videoPageBinding.apply {
                this.recyclerViewContainer.visibility = View.INVISIBLE
                this.tvRelated.visibility = View.INVISIBLE
                this.chatWebView.visibility = View.VISIBLE
                this.chatWebView.settings.javaScriptEnabled = true
                this.chatWebView.settings.domStorageEnabled = true
                this.chatWebView.settings.loadWithOverviewMode = true
                this.chatWebView.settings.loadsImagesAutomatically = true
                this.chatWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                this.chatWebView.isNestedScrollingEnabled = true
                this.chatWebView.settings.mixedContentMode =
                        WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                this.chatWebView.loadUrl(linkChat)
            }
        } else {
            liveVideoPageBinding.apply {
                this.tvRelated.visibility = View.INVISIBLE
                this.chatWebView.visibility = View.VISIBLE
                this.chatWebView.settings.javaScriptEnabled = true
                this.chatWebView.settings.domStorageEnabled = true
                this.chatWebView.settings.loadWithOverviewMode = true
                this.chatWebView.settings.loadsImagesAutomatically = true
                this.chatWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                this.chatWebView.isNestedScrollingEnabled = true
                this.chatWebView.settings.mixedContentMode =
                        WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                this.chatWebView.loadUrl(linkChat)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            creatorId = it.getString("ARG_CREATOR_ID")
            // getInt yields 0 for a missing key; newInstance always writes this key, substituting
            // SCREEN_ORIENTATION_SENSOR_PORTRAIT for null.
            previousOrientation = it.getInt("ARG_PREVIOUS_ORIENTATION")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Returns the root of whichever binding initBinding inflated, without calling the parent's
        // onCreateView.
        return initBinding(inflater, container).root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Calls the inherited superOnCreateOptionsMenu instead of the parent's override of this
        // method, then inflates the live menu and sets the back up indicator.
        superOnCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.live_video_page_menu, menu)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_back_365)
        Logger.debug("VideoPageFragment", "onCreateOptionsMenu -> created")
    }

    override fun onPause() {
        Logger.debug("VideoPageFragment", "onPause -> begin")
        // Restores the orientation captured at creation before the parent pauses, and only when it
        // differs. previousOrientation must be non-null here, or !! throws.
        if (activity?.requestedOrientation != previousOrientation) {
            activity?.requestedOrientation = previousOrientation!!
        }
        super.onPause()
    }

    /**
     * Both branches load the circular avatar, enable the follow button, wire it to the creator's
     * providerId, label it from creator.subscription and set the name. Only the live layout fills
     * the description fields.
     */
    override fun showCreator(creator: Creator, isLive: Boolean) {
        val callFromUploads = callFromUploads
        if (callFromUploads) {
            videoPageBinding.apply {
                Glide.with(this@LiveVideoPageFragment)
                        .load(creator.picture)
                        .apply(RequestOptions.circleCropTransform())
                        .into(avatarImageView)
                creator.providerId.let {
                    enableFollowButton()
                    followButton.setOnClickListener(
                            getOnFollowUnfollowClickListener(
                                    it
                            )
                    )
                }
                followButton.setText(getFollowingButtonText(
                        creator.subscription
                ))
                creatorNameTextView.text = creator.name
            }
        } else {
            liveVideoPageBinding.apply {
                Glide.with(this@LiveVideoPageFragment)
                        .load(creator.picture)
                        .apply(RequestOptions.circleCropTransform())
                        .into(avatarImageView)
                creator.providerId.let {
                    enableFollowButton()
                    followButton.setOnClickListener(
                            getOnFollowUnfollowClickListener(
                                    it
                            )
                    )
                }
                followButton.setText(getFollowingButtonText(
                        creator.subscription
                ))
                creatorNameTextView.text = creator.name
                descriptionTextView.text = creator.channelDescription
                // The title prefers channelDescription and falls back to description; when both
                // are null it keeps its previous text.
                if (creator.channelDescription != null) {
                    titleTextView.text = creator.channelDescription
                } else {
                    if (creator.description != null) {
                        titleTextView.text = creator.description
                    }
                }
            }
        }
    }

    /**
     * Hides the player's download action in whichever layout is active, so this page never offers
     * a download.
     */
    override fun setDownloadButtonVisibility() {
        val callFromUploads = callFromUploads
        if (callFromUploads) {
            videoPageBinding.playerContainer.playerController.binding.actionDownload.visibility =
                    View.GONE
        } else {
            liveVideoPageBinding.playerContainer.playerController.binding.actionDownload.visibility =
                    View.GONE
        }

    }

    /**
     * Shares the creator id from the arguments rather than a video link; when offline it shows
     * only a short toast.
     */
    override fun handleShareButtonClick() {
        Logger.navigation("VideoPageFragment", "Share button clicked")
        if (isNetworkAvailable) {
            SharingHelper.shareCreator(
                    activity,
                    "$creatorId/"
            )
        } else {
            Toast.makeText(context, getString(R.string.your_are_offline), Toast.LENGTH_SHORT)
                    .show()
        }
    }

    companion object {
        /**
         * Packs every argument into the bundle. A null previousOrientation becomes
         * SCREEN_ORIENTATION_SENSOR_PORTRAIT, so onPause always has an int to restore.
         */
        @JvmStatic
        fun newInstance(
                query: String,
                title: String,
                callFromUploads: Boolean,
                isLive: Boolean,
                chatUrl: String,
                creatorLink: String,
                idCreator: String,
                previousOrientation: Int?
        ) =
                LiveVideoPageFragment().apply {
                    arguments = Bundle().apply {
                        putString("ARG_QUERY", query)
                        putString("ARG_TITLE", title)
                        putBoolean("ARG_FROM", callFromUploads)
                        putBoolean("IS_LIVE", isLive)
                        putString("ARG_CHAT_URL", chatUrl)
                        putString("ARG_CREATOR_LINK", creatorLink)
                        putString("ARG_CREATOR_ID", idCreator)
                        putInt(
                                "ARG_PREVIOUS_ORIENTATION", previousOrientation ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        )
                    }
                }
    }
}
