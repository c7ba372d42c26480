/*
 * Shows a creator's channel page: a player on top, a header with follow button and expandable
 * description, and a paginated list of the channel's videos. ChannelPresenter is built in
 * createPresenter from the provider id in the arguments. It loads the data and calls back through
 * the ChannelContract.View methods. Playback callbacks swap the poster and player surfaces and
 * report start and stop analytics. Follow state is kept in sync through the application data bus
 * from onResume until onDestroyView. Orientation is handled by hand: landscape gives a full-screen
 * player, portrait gives a 16:9 card, and a sensor listener hands rotation back to the device.
 */
package net.belbetec.play365.video.channel

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import at.blogc.android.views.ExpandableTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elveto.cmsdkCore.CMSDKTypes
import com.net.lib_play365.R
import com.net.lib_play365.databinding.FragmentChannelPageBinding
import com.net.lib_play365.databinding.LayoutLivePlayerControlBinding
import com.net.lib_play365.databinding.LayoutPlayerControlBinding
import net.belbetec.core.DisableSwipeDrawer
import net.belbetec.core.Play365Application
import net.belbetec.core.adapter.RendererRecyclerViewAdapter
import net.belbetec.core.adapter.SpaceDecorator
import net.belbetec.core.adapter.holders.base.OnItemClickListener
import net.belbetec.core.adapter.holders.content.video.VideoViewHolderRenderer
import net.belbetec.core.adapter.model.base.BaseItemModel
import net.belbetec.core.analytic.AnalyticsHelper365
import net.belbetec.core.app.BackNavigation
import net.belbetec.core.data.bus.BaseDataBusObserver
import net.belbetec.core.pagination.PaginationFragment
import net.belbetec.core.player.PlayerOrientationListener
import net.belbetec.core.subscription.model.BaseSubscriptionViewModel
import net.belbetec.core.subscription.model.SubscriptionDataBusEvent
import net.belbetec.downloader.Downloader
import net.belbetec.downloader.VideoDownloader
import net.belbetec.downloader.data.VideoDownloadItem
import net.belbetec.logger.Logger
import net.belbetec.play365.creators.model.Creator
import net.belbetec.play365.main.MainPlay365Fragment
import net.belbetec.play365.subscription.Subscription
import net.belbetec.play365.util.DisplayUtil
import net.belbetec.play365.util.SharingHelper
import net.belbetec.play365.util.UiUtils
import net.belbetec.play365.util.getDimensionPixelSize
import net.belbetec.play365.util.isInPortraitOrientation
import net.belbetec.play365.video.channel.interactor.ChannelInteractor
import net.belbetec.play365.video.channel.model.ChannelPageViewModel
import net.belbetec.play365.video.video.LiveVideoPageFragment
import net.belbetec.play365.video.video.VideoPageFragment
import net.belbetec.play365.video.video.model.VideoPageViewModel
import net.belbetec.player.LivePlayerControllerView
import net.belbetec.player.VodPlayerControllerView
import net.belbetec.player.core.BasePlayer
import net.belbetec.player.core.BasePlayerEngine
import net.belbetec.player.core.BasePlayerView
import net.belbetec.player.impl.exoplayer.ExoPlayerImpl
import net.belbetec.player.impl.exoplayer.ExoPlayerView

private const val TAG = "ChannelFragment"
private const val ARG_PROVIDER_ID = "ARG_PROVIDER_ID"

/**
 * Acts as the channel View, observes subscription events, closes on a drawer swipe, and intercepts
 * back while in landscape.
 */
class ChannelFragment : PaginationFragment<ChannelPresenter>(), ChannelContract.View, BaseDataBusObserver<SubscriptionDataBusEvent>,
    DisableSwipeDrawer.Callback, BackNavigation {

    /**
     * Set in onCreateView; all view access goes through it except the four views looked up by id
     * in onViewCreated.
     */
    private lateinit var binding: FragmentChannelPageBinding

    /**
     * Becomes true on the first setPortraitPlayerMode run, the pass that captures the measured
     * portrait height and first enables sensor rotation.
     */
    private var isSetSensorOrientationInited: Boolean = false

    /**
     * Must hold a value before createPresenter and onShareClicked run; onCreate sets it from the
     * arguments, and !! throws if the key is absent.
     */
    lateinit var providerId: String

    lateinit var playerEngine: BasePlayerEngine

    /**
     * Set by showCreator and read by notifyEventPublished, so an event arriving before the first
     * showCreator throws UninitializedPropertyAccessException.
     */
    private lateinit var currentCreator: Creator

    private lateinit var analyticsHelper: AnalyticsHelper365

    /**
     * Created in onViewCreated around the parent's drawer and released in onDestroyView; through
     * its Callback a swipe reaches onSwipe.
     */
    private var disableSwipeDrawer: DisableSwipeDrawer? = null

    private lateinit var playerViewVideoPage: ExoPlayerView
    private lateinit var playerViewBackdrop: ImageView
    /**
     * Built in onViewCreated, resumed and paused with the fragment; its callback returns the
     * activity to sensor orientation after a forced rotation.
     */
    private lateinit var playerOrientationListener: PlayerOrientationListener

    private lateinit var avatarImageView: ImageView
    private lateinit var liveIcon: ImageView

    /**
     * Created on first access, which is createPresenter; requireContext throws if that happens
     * before the fragment is attached.
     */
    private val downloader: Downloader<VideoDownloadItem> by lazy {
        val context = requireContext()
        VideoDownloader.getInstance(
            context,
            VideoDownloader.DEFAULT_EXPIRATION_TIME,
            VideoDownloader.DEFAULT_RELOAD_EXPIRATION_TIME
        )
    }

    /**
     * Hands the base class the controller inside the player container. Later code tests it for
     * LivePlayerControllerView to choose between the live and the standard control bindings.
     */
    override fun getVideoPlayerController(): VodPlayerControllerView {
        return binding.playerContainer.playerController
    }

    /**
     * Acts as a toggle: from portrait it forces sensor landscape, otherwise it forces portrait.
     * Either way the orientation listener starts, so its callback can later give rotation back to
     * the sensor.
     */
    override fun showFullScreenPlayer() {
        if (isInPortraitOrientation(activity)) {
            setLandscapeOrientation()
            playerOrientationListener.startListening()
        } else {
            setPortraitOrientation()
            playerOrientationListener.startListening()
        }
    }

    /**
     * Full screen is taken to mean any orientation other than portrait.
     */
    override fun isInFullscreenMode(): Boolean {
        return !isInPortraitOrientation(activity)
    }

    /**
     * Null models are ignored. Otherwise it loads the creator image into the backdrop and shows
     * the title in whichever control layout is in use.
     */
    override fun showView(model: VideoPageViewModel?) {
        if (model != null) {
            Glide.with(this)
                .load(model.creator.imageLink)
                .into(playerViewBackdrop)
            if (videoPlayerController is LivePlayerControllerView) {
                val playerControlBinding = (videoPlayerController as LivePlayerControllerView).liveBinding
                playerControlBinding.videoDescriptionTextView.setText(model.title)
            } else {
                val playerControlBinding = videoPlayerController.binding as LayoutPlayerControlBinding
                playerControlBinding.videoDescriptionTextView.setText(model.title)
            }

        }
    }

    override fun getPlayerView(): BasePlayerView {
        return playerViewVideoPage
    }

    /**
     * Creates a new ExoPlayerImpl on every call.
     */
    override fun getPlayer(): BasePlayer {
        return ExoPlayerImpl(this.context)
    }

    override fun makeLiveIconVisible() {
        liveIcon.visibility = View.VISIBLE
    }

    /**
     * Startup time is reported only on the player's first start, as now minus startTime; for
     * example, a startTime of 1000 and a current time of 1750 send "750". The poster and card are
     * then hidden and the player surface is shown.
     */
    override fun playbackStarted() {
        if (presenter.playerEngine.player.isFirstStart) {
            analyticsHelper.mediaIsPlaying(
                null,
                (System.currentTimeMillis() - presenter.playerEngine.player.startTime).toString(),
                presenter.creator.iId
            )
        }
        binding.cardImage.visibility = View.INVISIBLE
        binding.playerPosterView.visibility = View.INVISIBLE
        binding.playerContainer.root.visibility = View.VISIBLE
        playerViewBackdrop.visibility = View.GONE
        playerViewVideoPage.visibility = View.VISIBLE
    }

    override fun playbackPaused() {
        Logger.debug("ChannelFragment", "playbackPaused")
    }

    /**
     * Undoes playbackStarted's poster and surface changes but leaves the player container visible.
     */
    override fun playbackStopped() {
        playerViewBackdrop.visibility = View.VISIBLE
        binding.cardImage.visibility = View.VISIBLE
        binding.playerPosterView.visibility = View.VISIBLE
        playerViewVideoPage.visibility = View.GONE
    }

    /**
     * Reports a media stop with position, bitrate figures, buffered duration, URL, quality and
     * duration. It restores the poster views, rewinds to 0 and pauses, then asks the presenter for
     * the next item.
     */
    override fun playbackFinished() {
        val player = presenter.playerEngine.player
        analyticsHelper.mediaStop(
            null, player.currentPosition, 0,
            player.bitrateSwitches, player.maxBitrate,
            player.bufferredDuration, presenter.playerEngine.asset.videoUrl, false, 0.0, 0.0,
            player.quality.toString(), player.duration, presenter.creator.iId
        )
        playerViewBackdrop.visibility = View.VISIBLE
        playerViewVideoPage.visibility = View.GONE
        binding.cardImage.visibility = View.VISIBLE
        binding.playerPosterView.visibility = View.VISIBLE
        presenter.seekTo(0L)
        presenter.pause()
        presenter.playNext()
        // Cleared so that the next onPause keeps the current orientation instead of forcing
        // portrait.
        shouldReturnOrientation = false
    }

    override fun keepScreenOn(keepScreenOn: Boolean) {
        DisplayUtil.keepScreenOn(activity, keepScreenOn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so it is already set by the time anything that needs it runs;
        // !! throws when the argument is missing.
        providerId = arguments?.getString("ARG_PROVIDER_ID")!!
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        analyticsHelper = Play365Application.getApplication()
            .serviceLocator
            .analyticsHelper365
        // Each creation starts a fresh analytics media session id, an underscore followed by the
        // current milliseconds, e.g. "_12345".
        analyticsHelper.setMediaSessionId("_" + System.currentTimeMillis())
        // The instance is kept across configuration changes, so providerId, the presenter and the
        // flags below survive a rotation, and onCreate runs once per instance.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChannelPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These four views are found by id rather than through binding; !! throws if the layout
        // lacks one.
        liveIcon = view.findViewById(R.id.live_icon)!!
        playerViewVideoPage = view.findViewById(R.id.playerViewVideoPage)!!
        avatarImageView = view.findViewById(R.id.avatarImageView)!!
        playerViewBackdrop = view.findViewById(R.id.playerViewBackdrop)!!
        // The list is vertical, and SpaceDecorator applies creator-holder margins taken from
        // dimension resources.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(SpaceDecorator(object : SpaceDecorator.Margin {
            override fun horizontalMargin(): Int {
                return resources.getDimensionPixelSize(R.dimen.margin_horizontal_view_holder_creator)
            }

            override fun verticalMargin(): Int {
                return resources.getDimensionPixelSize(R.dimen.margin_vertical_view_holder_creator)
            }
        }))
        playerOrientationListener = PlayerOrientationListener(activity) {
            setSensorOrientation()
        }
        // The controller observes the fragment lifecycle until onDestroyView removes it.
        lifecycle.addObserver(binding.playerContainer.playerController)

        binding.layoutContainerPlayer.setOnClickListener(onPlayerClickListener)

        // Requires the parent to be MainPlay365Fragment, or the cast throws. Its drawer is wrapped
        // so that a swipe calls onSwipe, which goes back.
        val mainPlay365Fragment = this.parentFragment as MainPlay365Fragment
        val drawerLayout = mainPlay365Fragment.drawerLayout
        disableSwipeDrawer = DisableSwipeDrawer(drawerLayout)
        disableSwipeDrawer?.setCallback(this)
        // Both control layouts get the same wiring: the back arrow goes back, and download and
        // share are shown and routed to onDownloadClicked and onShareClicked.
        if (videoPlayerController is LivePlayerControllerView) {
            val playerControlBinding = (videoPlayerController as LivePlayerControllerView).liveBinding
            playerControlBinding.backArrow.setOnClickListener {
                activity?.onBackPressed()
            }
            playerControlBinding.actionDownload.visibility = View.VISIBLE
            playerControlBinding.actionShare.visibility = View.VISIBLE
            playerControlBinding.actionDownload.setOnClickListener {
                onDownloadClicked()
            }
            playerControlBinding.actionShare.setOnClickListener {
                onShareClicked()
            }
        } else {
            val playerControlBinding = videoPlayerController.binding as LayoutPlayerControlBinding
            playerControlBinding.backArrow.setOnClickListener {
                activity?.onBackPressed()
            }
            playerControlBinding.actionDownload.visibility = View.VISIBLE
            playerControlBinding.actionShare.visibility = View.VISIBLE
            playerControlBinding.actionDownload.setOnClickListener {
                onDownloadClicked()
            }
            playerControlBinding.actionShare.setOnClickListener {
                onShareClicked()
            }
        }
        initMoreLessViews()
    }


    override fun onResume() {
        super.onResume()
        val dataBus = Play365Application.getApplication().dataBus
        // Subscribes on each resume, and only SubscriptionDataBusEvent instances reach
        // notifyEventPublished. The registration is dropped in onDestroyView, not in onPause.
        dataBus.subscribe(1, this) { event ->
            if (event is SubscriptionDataBusEvent) {
                notifyEventPublished(event)
            }
        }
        playerOrientationListener.onResume()
        // Reset on each resume; only playbackFinished clears it.
        shouldReturnOrientation = true
        // In portrait the controls stay hidden (GONE); in landscape the full-screen layout is
        // applied. Rotation is then left to the sensor.
        if (isInPortraitOrientation(activity)) {
            setPortraitPlayerMode(View.GONE)
        } else {
            setLandscapePlayerMode()
        }
        setSensorOrientation()
    }

    /**
     * Forces portrait on leaving, unless playback has just finished, and then pauses the
     * orientation listener.
     */
    override fun onPause() {
        super.onPause()
        if (shouldReturnOrientation) {
            setPortraitOrientation()
        }
        playerOrientationListener.onPause()
    }

    override fun onSwipe() {
        activity?.onBackPressed()
    }

    override fun hideControls() {
        videoPlayerController.visibility = View.GONE
    }

    /**
     * Reports a media start with the current position, film content type, quality and creator id.
     */
    override fun playbackStartLoading() {
        val player = presenter.playerEngine.player
        analyticsHelper.mediaStart(
            null, player.currentPosition,
            CMSDKTypes.ContentType.film, player.quality.toDouble(), 0, presenter.creator.iId
        )
    }

    override fun onDestroyView() {
        // Only when an engine exists: the unmute preference is switched off and a final media stop
        // is reported with the same fields as playbackFinished.
        if (presenter.playerEngine != null) {
            presenter.changeUnmuteStatePref(false)
            val player = presenter.playerEngine.player
            analyticsHelper.mediaStop(
                null, player.currentPosition, 0,
                player.bitrateSwitches, player.maxBitrate,
                player.bufferredDuration, presenter.playerEngine.asset.videoUrl,
                false, 0.0, 0.0,
                player.quality.toString(), player.duration, presenter.creator.iId
            )
        }
        // The controller is removed as a lifecycle observer and from the engine's asset here,
        // because it belongs to the view being destroyed; subscribe registers the new view's one.
        lifecycle.removeObserver(binding.playerContainer.playerController)
        presenter.playerEngine?.asset?.removeAssetStateListener(binding.playerContainer.playerController)
        // Removes the data bus registration made in onResume.
        Play365Application.getApplication().dataBus.unregister(this)
        // Releases the drawer wrapper created in onViewCreated.
        disableSwipeDrawer?.onDestroy()
        Logger.debug("ChannelFragment", "onDestroyView -> view destroyed")
        super.onDestroyView()
    }

    /**
     * Adds the channel menu and sets the back drawable as the up indicator; the host must be an
     * AppCompatActivity, or the cast and !! throw.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.channel_page_menu, menu)
        val activity = activity as AppCompatActivity?
        val actionBar = activity!!.supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_back_365)
    }

    /**
     * Home and share are consumed and return true; every other id falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when {
            id == android.R.id.home -> {
                activity?.onBackPressed()
            }
            id == R.id.action_share -> {
                Logger.navigation("ChannelFragment", "onOptionsItemSelected -> Share button clicked")
                onShareClicked()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    private fun onShareClicked() {
        // Shares the provider id followed by a slash; for example, provider "abc" is shared as
        // "abc/".
        SharingHelper.shareCreator(activity, "$providerId/")
    }

    /**
     * Starts a download through the presenter only when the network is available, otherwise shows
     * a short offline toast; it always returns true.
     */
    private fun onDownloadClicked(): Boolean {
        Logger.navigation("VideoPageFragment", "onOptionsItemSelected -> Download button clicked")
        if (isNetworkAvailable) {
            onDownloadItem()
        } else {
            Toast.makeText(
                context,
                getString(R.string.your_are_offline),
                Toast.LENGTH_SHORT
            ).show()
        }
        return true
    }

    private fun onDownloadItem() {
        Logger.debug("VideoPageFragment", "onDownloadClicked")
        presenter.onDownloadItem()
    }

    /**
     * Downloadable state: the download icon is shown and the button is enabled.
     */
    override fun showItemDownload() {
        Logger.debug("ChannelFragment", "showItemDownload")
        if (videoPlayerController is LivePlayerControllerView) {
            val playerControlBinding = (videoPlayerController as LivePlayerControllerView).liveBinding
            playerControlBinding.actionDownload.setImageResource(R.drawable.ic_download)
            playerControlBinding.actionDownload.isEnabled = true
        } else {
            val playerControlBinding = videoPlayerController.binding as LayoutPlayerControlBinding
            playerControlBinding.actionDownload.setImageResource(R.drawable.ic_download)
            playerControlBinding.actionDownload.isEnabled = true
        }
    }

    /**
     * Downloading state: the button is disabled so that a second download cannot start.
     */
    override fun showItemDownloading() {
        Logger.debug("ChannelFragment", "showItemDownloading")
        if (videoPlayerController is LivePlayerControllerView) {
            val playerControlBinding = (videoPlayerController as LivePlayerControllerView).liveBinding
            playerControlBinding.actionDownload.setImageResource(R.drawable.ic_downloading)
            playerControlBinding.actionDownload.isEnabled = false
        } else {
            val playerControlBinding = videoPlayerController.binding as LayoutPlayerControlBinding
            playerControlBinding.actionDownload.setImageResource(R.drawable.ic_downloading)
            playerControlBinding.actionDownload.isEnabled = false
        }
    }

    /**
     * Downloaded state: the done icon is shown and the button stays disabled.
     */
    override fun showItemDownloaded() {
        Logger.debug("ChannelFragment", "showItemDownloaded")
        if (videoPlayerController is LivePlayerControllerView) {
            val playerControlBinding = (videoPlayerController as LivePlayerControllerView).liveBinding
            playerControlBinding.actionDownload.setImageResource(R.drawable.ic_downloaded)
            playerControlBinding.actionDownload.isEnabled = false
        } else {
            val playerControlBinding = videoPlayerController.binding as LayoutPlayerControlBinding
            playerControlBinding.actionDownload.setImageResource(R.drawable.ic_downloaded)
            playerControlBinding.actionDownload.isEnabled = false
        }
    }

    /**
     * Combines this view, a new interactor, providerId, the inherited query and the lazy
     * downloader; providerId must already be set.
     */
    override fun createPresenter(): ChannelPresenter {
        return ChannelPresenter(
            this,
            ChannelInteractor(),
            providerId,
            query,
            downloader
        )
    }

    /**
     * Stores the creator for later event matching and loads a circular avatar. The poster is the
     * channel poster for a live creator and the backdrop otherwise. It also fills in the name,
     * follower count, description and follow label.
     */
    override fun showCreator(creator: Creator) {
        currentCreator = creator

        val posterUrl = if (creator.isLive) creator.channelPoster else creator.backdrop

        Glide.with(this)
            .load(posterUrl)
            .into(binding.playerPosterView)

        Glide.with(this)
            .load(creator.picture)
            .apply(RequestOptions.circleCropTransform())
            .into(avatarImageView)

        binding.creatorNameTextView.text = creator.name
        binding.followersNumberTextView.text = creator.followers.toString()

        binding.titleTextView.text = creator.description
        // The label comes from the presenter's stored subscription for this provider: unfollow
        // when SUBSCRIBED, follow otherwise.
        binding.followButton.setText(
            getFollowingButtonText(
                presenter.getSubscription(
                    creator.providerId
                )
            )
        )
        binding.followButton.setOnClickListener(
            getOnFollowUnfollowClickListener(creator)
        )

        // The "more" button is shown only when the last visible line of the description is ellipsized
        binding.titleTextView.post {
            // Posting defers the check until after layout, when layout is usually available; if it
            // is still null, the button keeps its current visibility.
            binding.titleTextView.layout?.let {
                val lines = it.lineCount
                Logger.debug("ChannelFragment", "titleTextView.onGlobalLayout -> lines: $lines")
                if (lines > 0) {
                    // Example: with 3 lines and 12 characters cut from the third,
                    // getEllipsisCount(2) returns 12 and the button shows; with 0 lines the button
                    // is hidden.
                    val ellipsisCount = it.getEllipsisCount(lines - 1)
                    binding.moreLessButton.visibility =
                        if (ellipsisCount > 0) View.VISIBLE else View.GONE
                } else {
                    binding.moreLessButton.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Toggles the description between states; the expand listener then updates the button text.
     */
    private fun getOnMoreLessClickListener(): View.OnClickListener {
        return View.OnClickListener {
            if (binding.titleTextView.isExpanded) {
                binding.titleTextView.collapse()
            } else {
                binding.titleTextView.expand()
            }
        }
    }

    /**
     * Keeps the button label matched to the state: "less" after expanding and "more" after
     * collapsing.
     */
    private fun getOnExpandListener(): ExpandableTextView.OnExpandListener {
        return object : ExpandableTextView.OnExpandListener {
            override fun onExpand(view: ExpandableTextView) {
                binding.moreLessButton.setText(R.string.less_text)
                Logger.navigation("ChannelFragment", "titleTextView.onExpand -> expanded")
            }

            override fun onCollapse(view: ExpandableTextView) {
                binding.moreLessButton.setText(R.string.more_text)
                Logger.navigation("ChannelFragment", "titleTextView.onExpand -> collapsed")
            }
        }
    }

    /**
     * Called once for each created view from onViewCreated.
     */
    private fun initMoreLessViews() {
        binding.moreLessButton.setOnClickListener(getOnMoreLessClickListener())
        binding.titleTextView.addOnExpandListener(getOnExpandListener())
    }

    /**
     * Only the video models are used here; the header is filled in by showCreator.
     */
    override fun showView(model: ChannelPageViewModel) {
        showItems(model.videoModels)
    }

    override fun showVideoPageFragment(
        query: String, title: String, callFromUploads: Boolean, isLive: Boolean,
        fullChatUrl: String, creatorLink: String
    ) {
        // Pushes a VideoPageFragment, passing fixed values for the trailing parameters.
        navigation?.addScreen(
            VideoPageFragment.newInstance(query, title, callFromUploads, isLive, fullChatUrl, creatorLink, "", null, -1, null, false)
        )
    }

    override fun showLiveVideoPageFragment(
        query: String, title: String, callFromUploads: Boolean, isLive: Boolean,
        fullChatUrl: String, creatorLink: String, creatorId: String
    ) {
        // Passes the activity's current requested orientation so the live page can restore it on
        // pause. When the fragment is detached this is null, and the live page then substitutes
        // SCREEN_ORIENTATION_SENSOR_PORTRAIT.
        navigation?.addScreen(
            LiveVideoPageFragment.newInstance(
                query,
                title,
                callFromUploads,
                isLive,
                fullChatUrl,
                creatorLink,
                creatorId,
                activity?.requestedOrientation
            )
        )
    }

    /**
     * The list renders only video items; a tap sends the item's query and title to
     * presenter.onVideoItemPressed.
     */
    override fun makeAdapter(): RendererRecyclerViewAdapter {
        return RendererRecyclerViewAdapter().apply { registerRenderer(
            VideoViewHolderRenderer(
                onCreatorContentClickListener
            )
        ) }
    }

    /**
     * This is a getter, so each read builds a new listener; a tap on the player container goes to
     * presenter.onVideoClicked.
     */
    private val onPlayerClickListener: View.OnClickListener
        get() = View.OnClickListener {
            presenter.onVideoClicked()
        }

    private val onCreatorContentClickListener: OnItemClickListener
        get() = object : OnItemClickListener {
            override fun onItemClick(position: Int, query: String, title: String) {
                presenter.onVideoItemPressed(query, title)
            }
        }

    private fun getOnFollowUnfollowClickListener(creator: Creator): View.OnClickListener {
        return View.OnClickListener {
            // Toggling is left to the presenter; the button label changes later, when the
            // resulting data bus event arrives.
            presenter.changeSubscriptionStatus(creator.providerId)
        }
    }

    private fun getFollowingButtonText(subscription: Subscription): Int {
        // Returns a string resource id: unfollow for SUBSCRIBED and follow for any other status.
        return if (subscription === Subscription.SUBSCRIBED) {
            R.string.unfollow_text
        } else {
            R.string.follow_text
        }
    }

    /**
     * Updates up to three places when a subscription changes. The follow label changes if the
     * event is for this creator. In the list, the first item with a matching id gets the new
     * subscription and its row is redrawn. The follower count changes for this creator only.
     */
    override fun notifyEventPublished(event: SubscriptionDataBusEvent) {
        if (event.id.equals(currentCreator.providerId)) {
            binding.followButton?.setText(getFollowingButtonText(event.subscription))
        }
        for (i in 0 until adapter.items.size) {
            // Every item up to the match is cast to BaseItemModel, and the match is cast to
            // BaseSubscriptionViewModel; any other item type throws ClassCastException.
            val videoItemModel = adapter.items[i] as BaseItemModel
            if (videoItemModel.id == event.id) {
                (videoItemModel as BaseSubscriptionViewModel).subscription = event.subscription
                adapter.notifyItemChanged(i)
                break
            }
        }
        if (!event.id.equals(currentCreator.providerId)) return
        // The count is parsed back from the text view. SUBSCRIBED adds one and any other status
        // subtracts one, with the result clamped at 0: 41 plus a follow gives 42, and 0 plus an
        // unfollow stays 0. Text that is not an integer leaves the view untouched.
        try {
            var followersCount = binding.followersNumberTextView.text
                .toString()
                .toInt()
            followersCount += if (event.subscription === Subscription.SUBSCRIBED) {
                1
            } else {
                -1
            }
            binding.followersNumberTextView.setText(
                (if (followersCount >= 0) followersCount else 0).toString()
            )
        } catch (e: NumberFormatException) {
            return
        }
    }

    /**
     * Chooses the portrait or the landscape player layout from the new configuration's
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.debug("ChannelFragment", "onConfigurationChanged: orientation " + newConfig.orientation)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.debug("ChannelFragment", "onConfigurationChanged: portrait")
            setPortraitPlayerMode(View.VISIBLE)
        } else {
            Logger.debug("ChannelFragment", "onConfigurationChanged: landscape")
            setLandscapePlayerMode()
        }
    }

    /**
     * Posted to the view so it runs after layout. It leaves full screen, shows the toolbar and
     * navigation bar, and gives the player and card a full-width 16:9 box with side margins.
     */
    private fun setPortraitPlayerMode(forceVisibility: Int) {
        view?.post {
            UiUtils.setFullScreen(activity, false)
            navigation?.setToolbarVisibility(true)
            navigation?.setNavigationBarVisibility(true)
            // A height of 0 with a 16:9 dimension ratio makes ConstraintLayout derive the height
            // from the width; for example, 1600 px wide gives 900 px tall.
            val constraintLayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                setMargins(
                    this@ChannelFragment.getDimensionPixelSize(R.dimen.video_page_side_margin_horizontal),
                    this@ChannelFragment.getDimensionPixelSize(R.dimen.video_page_side_margin_vertical),
                    this@ChannelFragment.getDimensionPixelSize(R.dimen.video_page_side_margin_horizontal),
                    this@ChannelFragment.getDimensionPixelSize(R.dimen.video_page_side_margin_vertical)
                )
                dimensionRatio = "16:9"
            }
            binding.playerContainer.root.layoutParams = constraintLayoutParams
            binding.cardImage.layoutParams = constraintLayoutParams
            // Applies the container height captured on the first portrait pass; until then the
            // value is WRAP_CONTENT.
            binding.layoutContainerPlayer.layoutParams.height = playerPortraitModeHeight
            videoPlayerController.visibility = forceVisibility
            // First portrait pass only: records the measured container height for later returns
            // from landscape and enables sensor rotation.
            if (!isSetSensorOrientationInited) {
                isSetSensorOrientationInited = true
                playerPortraitModeHeight = binding.layoutContainerPlayer.height
                setSensorOrientation()
            }
            // In portrait the back arrow, share and title in the controls are hidden;
            // setLandscapePlayerMode shows them again.
            if (videoPlayerController is LivePlayerControllerView) {
                val playerControlBinding = (videoPlayerController as LivePlayerControllerView).liveBinding
                playerControlBinding.backArrow.visibility = View.GONE
                playerControlBinding.actionShare.visibility = View.GONE
                playerControlBinding.videoDescriptionTextView.visibility = View.GONE
            } else {
                val playerControlBinding = videoPlayerController.binding as LayoutPlayerControlBinding
                playerControlBinding.backArrow.visibility = View.GONE
                playerControlBinding.actionShare.visibility = View.GONE
                playerControlBinding.videoDescriptionTextView.visibility = View.GONE
            }
            hideControls()
        }
    }

    /**
     * Keeps the screen on and enters full screen, hiding the toolbar and navigation bar. The
     * container, card and player are stretched to fill the parent, the controller is shown, and
     * the presenter is told full screen began.
     */
    private fun setLandscapePlayerMode() {
        keepScreenOn(true)
        UiUtils.setFullScreen(activity, true)
        navigation?.setToolbarVisibility(false)
        navigation?.setNavigationBarVisibility(false)
        val constraintLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        binding.playerContainer.root.layoutParams = constraintLayoutParams
        binding.cardImage.layoutParams = constraintLayoutParams
        binding.layoutContainerPlayer.layoutParams.height =
            ConstraintLayout.LayoutParams.MATCH_PARENT
        videoPlayerController.visibility = View.VISIBLE
        presenter.onFullScreenModeEntered()
        if (videoPlayerController is LivePlayerControllerView) {
            val playerControlBinding = (videoPlayerController as LivePlayerControllerView).liveBinding
            playerControlBinding.backArrow.visibility = View.VISIBLE
            playerControlBinding.actionShare.visibility = View.VISIBLE
            playerControlBinding.videoDescriptionTextView.visibility = View.VISIBLE
        } else {
            val playerControlBinding = videoPlayerController.binding as LayoutPlayerControlBinding
            playerControlBinding.backArrow.visibility = View.VISIBLE
            playerControlBinding.actionShare.visibility = View.VISIBLE
            playerControlBinding.videoDescriptionTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Lets the device sensor choose the orientation; this is the orientation the listener callback
     * and each resume fall back to.
     */
    private fun setSensorOrientation() {
        activity?.window?.addFlags(SCREEN_ORIENTATION_SENSOR)
        activity?.requestedOrientation = SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Locks the orientation to portrait, as used on pause and on back from landscape.
     */
    private fun setPortraitOrientation() {
        activity?.window?.addFlags(SCREEN_ORIENTATION_PORTRAIT)
        activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Forces landscape while still letting the sensor pick which landscape side.
     */
    private fun setLandscapeOrientation() {
        activity?.window?.addFlags(SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        activity?.requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Portrait height of the player container; it stays WRAP_CONTENT until setPortraitPlayerMode
     * measures it.
     */
    private var playerPortraitModeHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * When true, onPause forces portrait; onResume sets it and playbackFinished clears it.
     */
    private var shouldReturnOrientation = true

    /**
     * In landscape, back returns to portrait, restarts the orientation listener and consumes the
     * event by returning true; in portrait it returns false, leaving the event unhandled.
     */
    override fun onBackPressed(): Boolean {
        if(!isInPortraitOrientation(activity)) {
            setPortraitOrientation()
            playerOrientationListener.startListening()
            return true
        }

        return false
    }

    companion object {

        @JvmStatic
        fun newInstance(providerId: String, query: String, title: String): ChannelFragment {
            return ChannelFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_PROVIDER_ID", providerId)
                    putString("ARG_QUERY", query)
                    putString("ARG_TITLE", title)
                }
            }
        }
    }
}
