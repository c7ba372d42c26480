/*
 * Shows one video: an inline player, title, description, counters, the creator header, and a
 * related list that can auto-advance. Arguments read in onCreate feed createPresenter. The
 * presenter then pushes data back through the contract methods (showView, showCreator, download
 * states, playback callbacks). Orientation has two parts: a device rotation picks the portrait or
 * landscape player layout, and full-screen or back requests lock an orientation until the
 * orientation listener's callback returns control to the sensor. Data-bus events for subscription,
 * like, dislike and connectivity are subscribed per view and unregistered in onDestroyView.
 */
package net.belbetec.play365.video.video

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager

import at.blogc.android.views.ExpandableTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elveto.cmsdkCore.CMSDKTypes
import com.jakewharton.rxbinding2.view.RxView
import com.net.lib_play365.R
import com.net.lib_play365.databinding.FragmentVideoPageBinding

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import net.belbetec.core.Base365Fragment
import net.belbetec.core.DisableSwipeDrawer
import net.belbetec.core.Play365Application
import net.belbetec.core.analytic.AnalyticsHelper365
import net.belbetec.core.app.BackNavigation
import net.belbetec.core.data.bus.BaseDataBusObserver
import net.belbetec.core.player.PlayerOrientationListener
import net.belbetec.core.subscription.model.SubscriptionDataBusEvent
import net.belbetec.downloader.Downloader
import net.belbetec.downloader.VideoDownloader
import net.belbetec.downloader.data.VideoDownloadItem
import net.belbetec.logger.Logger
import net.belbetec.play365.creators.model.Creator
import net.belbetec.play365.favourites.FavouriteStatus
import net.belbetec.play365.favourites.model.DislikeDataBusEvent
import net.belbetec.play365.favourites.model.LikeDataBusEvent
import net.belbetec.play365.internet_receiver.ConnectionDataBusEvent
import net.belbetec.play365.main.MainPlay365Fragment
import net.belbetec.play365.my.content.model.CreatorsContentViewModel
import net.belbetec.play365.my.content.playback.sequence.PlaybackSequenceManager
import net.belbetec.play365.my.content.playback.sequence.SequencePlaybackContentFragment
import net.belbetec.play365.subscription.Subscription
import net.belbetec.play365.util.DisplayUtil
import net.belbetec.play365.util.SharingHelper
import net.belbetec.play365.util.UiUtils
import net.belbetec.play365.util.getDimensionPixelSize
import net.belbetec.play365.util.isInPortraitOrientation
import net.belbetec.play365.video.channel.ChannelFragment
import net.belbetec.play365.video.video.interactor.VideoPageInteractor
import net.belbetec.play365.video.video.model.VideoPageViewModel
import net.belbetec.player.LivePlayerControllerView
import net.belbetec.player.VodPlayerControllerView
import net.belbetec.player.core.BasePlayer
import net.belbetec.player.core.BasePlayerView
import net.belbetec.player.impl.exoplayer.ExoPlayerImpl
import net.belbetec.player.impl.exoplayer.ExoPlayerView

/**
 * Top-level argument keys. Inside the class, the companion's private constants with the same names
 * take precedence. Both sets hold identical strings, so bundles written by newInstance and read in
 * onCreate match either way.
 */
const val TAG = "VideoPageFragment"

const val ARG_CREATOR_ID = "ARG_CREATOR_ID"
const val ARG_CREATOR_LINK = "ARG_CREATOR_LINK"
const val ARG_FIRST_RELATED_ID = "ARG_FIRST_RELATED_ID"
const val ARG_IS_LIVE = "IS_LIVE"
const val ARG_CHAT_URL = "ARG_CHAT_URL"
const val ARG_QUERY = "ARG_QUERY"
const val ARG_USE_SAME_RELATED = "ARG_USE_SAME_RELATED"
const val ARG_FROM = "ARG_FROM"
const val ARG_PREVIOUS_ORIENTATION = "ARG_PREVIOUS_ORIENTATION"
const val ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED = "ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED"


const val ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA = "ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA"

/**
 * Bundle key for a local file link. onCreate ignores it for live videos.
 */
internal const val LOCAL_VIDEO_LINK = "LOCAL_VIDEO_LINK"

/**
 * Concrete video page. It is open, and most view-state members are open or protected so subclasses
 * can change download and share buttons, live chat and menu behaviour. Player-controller code
 * branches on LivePlayerControllerView: live controllers expose their views through liveBinding,
 * others through binding.
 */
open class VideoPageFragment : Base365Fragment<VideoPagePresenter>(), VideoPageContract.View, BaseDataBusObserver<SubscriptionDataBusEvent>, DisableSwipeDrawer.Callback, BackNavigation {

    /**
     * Built on first access, because requireContext needs an attached fragment. createPresenter is
     * the first user. The same instance is reused afterwards.
     */
    private val downloader: Downloader<VideoDownloadItem> by lazy {
        VideoDownloader.getInstance(requireContext(), VideoDownloader.DEFAULT_EXPIRATION_TIME,
            VideoDownloader.DEFAULT_RELOAD_EXPIRATION_TIME)
    }

    /**
     * The item identifier for this page. It is passed to the presenter and used as the id for both
     * download and share.
     */
    var query: String? = null

    private var firstRelatedId: String? = null
    /**
     * Count of videos already played from the related list. It is -1 when the caller did not
     * supply it, and it is forwarded unchanged to the related-content fragment.
     */
    private var relatedVideosWatched: Int = -1
    /**
     * Forwarded to the related fragment, together with firstRelatedId and relatedVideosWatched.
     */
    private var usePreviousRelated: Boolean = false

    open var callFromUploads: Boolean = false
    open var isLive: Boolean = false
    /**
     * Set true on resume and false when playback finishes or stops.
     */
    private var shouldReturnOrientation = true
    open var chatUrl: String? = null
    open var creatorLink: String? = null
    open var localVideoLink: String? = null

    // Creator content state handed over from the previous screen.
    private var cacheCreatorsContentViewModel: CreatorsContentViewModel? = null

    private var menu: Menu? = null

    private lateinit var binding: FragmentVideoPageBinding

    /**
     * These four views are looked up in onViewCreated. Any method touching them before that point
     * fails on an uninitialised lateinit.
     */
    private lateinit var playerViewVideoPage: ExoPlayerView
    private lateinit var avatarImageView: ImageView
    private lateinit var playerViewBackdrop: ImageView
    private lateinit var creatorNameTextView: AppCompatTextView

    /**
     * Created lazily by onResume or onCreatorClicked. Both require the parent fragment to be a
     * MainPlay365Fragment. It is released in onDestroyView.
     */
    private var disableSwipeDrawer: DisableSwipeDrawer? = null
    /**
     * Built in onViewCreated with setSensorOrientation as its callback. Paused and resumed with
     * the fragment.
     */
    private lateinit var playerOrientationListener: PlayerOrientationListener

    /**
     * Pushes a channel screen through navigation. Nothing happens when navigation is null.
     */
    override fun showChannelFragment(creator: String,query: String,title: String) {
        val channelFrag = ChannelFragment.newInstance(creator,query,title)
        navigation?.addScreen(channelFrag)
    }


    /**
     * Stays null until addContentFragment builds the related list, so playbackFinished has nothing
     * to advance to before then.
     */
    private var playbackSequenceManager: PlaybackSequenceManager? = null

    private lateinit var analyticsHelper: AnalyticsHelper365

    /**
     * Copies every argument into fields first, because createPresenter reads query, flags and
     * links from those fields. Absent arguments fall back to false, null or -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            query       = it.getString(ARG_QUERY)
            callFromUploads = arguments?.getBoolean(ARG_FROM) ?: false
            isLive = arguments?.getBoolean(ARG_IS_LIVE) ?: false
            chatUrl = arguments?.getString(ARG_CHAT_URL)
            creatorLink = arguments?.getString(ARG_CREATOR_LINK)
            // Live pages never take a local file link from the arguments.
            localVideoLink = if (isLive) "" else arguments?.getString(LOCAL_VIDEO_LINK)
            cacheCreatorsContentViewModel =
                arguments?.getSerializable(
                    ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA) as? CreatorsContentViewModel
            relatedVideosWatched =  arguments?.getInt(ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED, -1) ?: -1
            firstRelatedId = arguments?.getString(ARG_FIRST_RELATED_ID, null)
            usePreviousRelated = arguments?.getBoolean(ARG_USE_SAME_RELATED, false) ?: false
        }

        // Options menu enabled, instance retained, analytics and session set up after the
        // arguments are in place.
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A retained fragment is not recreated on configuration changes. Fields and the presenter
        // survive rotation, and onCreate does not run again.
        retainInstance = true
        analyticsHelper = Play365Application.getApplication().serviceLocator.analyticsHelper365
        // A fresh media session id per fragment instance: an underscore followed by the current
        // time in milliseconds.
        analyticsHelper.setMediaSessionId("_"+System.currentTimeMillis())
        Logger.debug(TAG,"onCreate -> created")
    }

    /**
     * Passes the fields set in onCreate, plus the lazily built downloader, to a new presenter with
     * its own interactor.
     */
    override fun createPresenter(): VideoPagePresenter {
        Logger.debug(TAG,"createPresenter -> created")
        return VideoPagePresenter(this,
            VideoPageInteractor(),
            query,
            downloader,
            callFromUploads,
            isLive,
            chatUrl,
            creatorLink,
            localVideoLink)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger.debug(TAG,"onCreateView")

        // View binding is created here. Every later binding access depends on onCreateView having
        // run.
        binding = FragmentVideoPageBinding.inflate(inflater, container, false)
        return binding.root
    }




    /**
     * Wires the view. Order matters: binding already exists from onCreateView, but the four
     * lateinit views and the orientation listener are assigned here, before onResume uses them.
     */
    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG,"onViewCreated")

            // The follow button stays disabled until showCreator supplies a provider id and
            // enables it.
            disableFollowButton()
            initializeView()
            playerViewVideoPage = view.findViewById(R.id.playerViewVideoPage)!!
            avatarImageView = view.findViewById(R.id.avatarImageView)!!
            playerViewBackdrop = view.findViewById(R.id.playerViewBackdrop)!!
            creatorNameTextView = view.findViewById(R.id.creatorNameTextView)!!

            // The callback given here is what returns the activity to sensor-driven orientation
            // after a forced lock.
            playerOrientationListener = PlayerOrientationListener(
                activity,
                { setSensorOrientation() }
            )

        // The controller observes the fragment lifecycle. onDestroyView removes it again.
        lifecycle.addObserver(binding.playerContainer.playerController)

        val userPreference =
            Play365Application.getApplication().userPreference
        // The user preference is in seconds and converted to milliseconds. For example, 7 becomes
        // 7000 ms. With no preference the timeout is 5000 ms.
        binding.playerContainer.playerController.controlsTimeoutMs =
            if (userPreference != null) userPreference.playerControllerTimeout * 1000L else 5000L

        avatarImageView.setOnClickListener{ onCreatorClicked() }
        creatorNameTextView.setOnClickListener{ onCreatorClicked() }


                // Both branches do the same wiring (back arrow, download, share), each through its
                // own binding. Share is always made visible, while download visibility is
                // delegated so subclasses can override it.
                if(videoPlayerController is LivePlayerControllerView) {
                    (videoPlayerController as LivePlayerControllerView).liveBinding.backArrow.setOnClickListener(
                        View.OnClickListener {
                            activity?.onBackPressed()
                        }
                    )
                    setDownloadButtonVisibility()
                    (videoPlayerController as LivePlayerControllerView).liveBinding.actionShare.visibility = View.VISIBLE
                    (videoPlayerController as LivePlayerControllerView).liveBinding.actionDownload.setOnClickListener{ onDownloadClicked() }
                    (videoPlayerController as LivePlayerControllerView).liveBinding.actionShare.setOnClickListener{ onShareClicked() }
                } else {
                    videoPlayerController.binding.backArrow.setOnClickListener(
                        View.OnClickListener {
                            activity?.onBackPressed()
                        }
                    )
                    setDownloadButtonVisibility()
                    videoPlayerController.binding.actionShare.visibility = View.VISIBLE
                    videoPlayerController.binding.actionDownload.setOnClickListener{ onDownloadClicked() }
                    videoPlayerController.binding.actionShare.setOnClickListener{ onShareClicked() }
                }

    }

    /**
     * Shows the download button on whichever controller is in use. Subclasses can override this to
     * hide it.
     */
    open fun setDownloadButtonVisibility(){
        if(videoPlayerController is LivePlayerControllerView) {
            (videoPlayerController as LivePlayerControllerView).liveBinding.actionDownload.visibility =
                View.VISIBLE
        } else {
            videoPlayerController.binding.actionDownload.visibility = View.VISIBLE
        }
    }

    /**
     * Drawer-swipe callback. A swipe acts as a back press.
     */
    override fun onSwipe(){
            activity?.onBackPressed()
    }

        /**
         * Example: seconds "5" gives the next-video message text followed by " 5 sec".
         */
        override fun showMessageNextVideo(seconds: String) {
            binding.textViewNextSec?.visibility = View.VISIBLE
            val text = getString(R.string.next_video_message)
            binding.textViewNextSec?.text = text+ " "+seconds + " sec"
            Logger.debug("VideoPageFragmentcheck message next video: ",seconds)

        }
    override fun hideMessageNextVideo() {
        binding.textViewNextSec?.visibility = View.GONE
    }

        /**
         * A null or empty link hides the related header and adds no list, so
         * playbackSequenceManager stays null.
         */
        override fun showRelatedContent(link: String?) {
            if (link.isNullOrEmpty()) {
                binding.tvRelated.visibility = View.GONE
            } else {
                addContentFragment(link)
            }
    }

    override fun showNoConnectionToast() {
        Toast.makeText(activity,getString(R.string.your_are_offline),Toast.LENGTH_LONG).show()
    }

    /**
     * Four data-bus subscriptions tied to this fragment. Each callback checks the event type
     * before dispatching. All are removed together by unregister in onDestroyView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Subscription changes.
        Play365Application.getApplication().dataBus.subscribe(1, this) {
            if(it is SubscriptionDataBusEvent) {
                notifyEventPublished(it)
            }
        }

        // Like changes.
        Play365Application.getApplication().dataBus.subscribe(4, this) {
            if(it is LikeDataBusEvent) {
                onLikeChanged(it)
            }
        }

        // Dislike changes.
        Play365Application.getApplication().dataBus.subscribe(5, this) {
            if(it is DislikeDataBusEvent) {
                onDislikeChanged(it)
            }
        }

        // Network state changes.
        Play365Application.getApplication().dataBus.subscribe(6, this) {
            if(it is ConnectionDataBusEvent) {
                presenter.onNetworkStateChangeListener(it)
            }
        }
    }

    /**
     * Re-applies the layout for the current orientation, because it may have changed while paused.
     * It then hands orientation back to the sensor.
     */
    override fun onResume() {
        super.onResume()
        // The drawer helper is created only once. The cast requires the parent to be a
        // MainPlay365Fragment.
        if (disableSwipeDrawer == null) {
            disableSwipeDrawer = DisableSwipeDrawer(
                (parentFragment as MainPlay365Fragment).drawerLayout)
            disableSwipeDrawer?.setCallback(this)
        }

        Logger.debug(TAG, "onResume -> begin")
        playerOrientationListener.onResume()
        shouldReturnOrientation = true
        // Set the correct orientation when the fragment is resumed.
        if (isInPortraitOrientation(activity)) {
            setPortraitPlayerMode()
        } else {
            setLandscapePlayerMode()
        }
        // Runs after the layout choice, so any orientation lock from before the pause is released.
        setSensorOrientation()
    }

    /**
     * Pairs with playerOrientationListener.onResume in onResume.
     */
    override fun onPause() {
        Logger.debug(TAG, "onPause -> begin")
        super.onPause()

        playerOrientationListener.onPause()
    }

    /**
     * Tears down what onViewCreated and onActivityCreated registered: the lifecycle observer, the
     * asset listener, bus subscriptions and the drawer helper.
     */
    override fun onDestroyView() {
        lifecycle.removeObserver(binding.playerContainer.playerController)
        // The controller belongs to the view being destroyed, so it also leaves the engine's
        // asset; loadData registers the new view's one.
        presenter.playerEngine?.asset?.removeAssetStateListener(binding.playerContainer.playerController)
        // Removes all four bus subscriptions made in onActivityCreated.
        Play365Application.getApplication().dataBus.unregister(this)
        disableSwipeDrawer?.onDestroy()
        Logger.debug(TAG, "onDestroyView -> view destroyed")
        super.onDestroyView()
    }

    /**
     * Lets subclasses call the base menu creation without inflating this class's video page menu.
     */
    protected fun superOnCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Keeps a reference to the menu, inflates the page menu and sets the back icon on the action
     * bar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.video_page_menu, menu)

        val activity = (activity as AppCompatActivity)
        // Update the navigation icon of the action bar.
        val actionBar = activity.supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_back_365)
        Logger.debug(TAG, "onCreateOptionsMenu -> created")

        // When offline, the download button is put into the downloaded state, which disables it.
        if (!isNetworkAvailable()) {
            showItemDownloaded()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // The toolbar home button behaves like the system back button.
            android.R.id.home -> {
                Logger.navigation(TAG, "onOptionsItemSelected -> Share button clicked")
                activity?.onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Downloads only when online, using query as the item id. Otherwise it shows a short offline
     * toast. Always reports the click as handled.
     */
    private fun onDownloadClicked() : Boolean {
        Logger.navigation(TAG, "onOptionsItemSelected -> Download button clicked")
        if (isNetworkAvailable()) {
            onDownloadItem(this.query!!)
        } else {
            Toast.makeText(context,
                getString(R.string.your_are_offline),
                Toast.LENGTH_SHORT)
                .show()
        }
        return true
    }

    /**
     * Shares the query through SharingHelper when online. Otherwise it shows the offline toast.
     * Open so subclasses can change sharing.
     */
    open fun handleShareButtonClick() {
        Logger.navigation(TAG, "Share button clicked")
        if (isNetworkAvailable()) {
            SharingHelper.shareItem(activity, query)
        } else {
            Toast.makeText(context,
                getString(R.string.your_are_offline),
                Toast.LENGTH_SHORT)
                .show()
        }
    }
    private fun onShareClicked() : Boolean {
        handleShareButtonClick()
        return true
    }

    /**
     * Wires the more/less button to toggle the description, and keeps the button label in step
     * with the expanded state.
     */
    private fun initializeView() {
        binding.moreLessButton.setOnClickListener(getOnMoreLessClickListener())
        binding.descriptionTextView.addOnExpandListener(getOnExpandListener())
    }

    /**
     * The label follows the actual expand and collapse events, not the button click, so it stays
     * correct however the text is toggled.
     */
    private fun getOnExpandListener(): ExpandableTextView.OnExpandListener {
        return object : ExpandableTextView.OnExpandListener {
            override fun onExpand(view: ExpandableTextView) {
                binding.moreLessButton.setText(R.string.less_text)

                Logger.navigation(TAG, "descriptionTextView.onExpand -> expanded")
            }

            override fun onCollapse(view: ExpandableTextView) {
                binding.moreLessButton.setText(R.string.more_text)

                Logger.navigation(TAG, "descriptionTextView.onExpand -> collapsed")
            }
        }
    }

    /**
     * Fills the page from the model. The title goes to both the page and the player overlay. Like
     * and dislike icons come from presenter status. The follow label comes from the presenter's
     * subscription for the creator.
     */
    override fun showView(model: VideoPageViewModel) {
        Logger.debug(TAG, "showView -> model: $model")

        binding.titleTextView.text = model.title
        if(videoPlayerController is LivePlayerControllerView) {
            (videoPlayerController as LivePlayerControllerView).liveBinding.videoDescriptionTextView.text = model.title
        } else {
            videoPlayerController.binding.videoDescriptionTextView.text = model.title
        }
        binding.descriptionTextView.text = model.description
        binding.viewsWordTextView.visibility = View.VISIBLE
        binding.addedAtWordTextView.visibility = View.VISIBLE
        binding.viewsNumberTextView.text = model.viewsNumber.toString()
        binding.likesNumberTextView.text = model.likesNumber.toString()
        binding.dislikesNumberTextView.text = model.dislikesNumber.toString()
        // The like and dislike counters set here are later adjusted in place by onLikeChanged and
        // onDislikeChanged.
        binding.likeButton.setImageResource(getLikeButtonImageResource(presenter.getLikeStatus(model.id)))
        binding.dislikeButton.setImageResource(getDislikeButtonImageResource(presenter.getDislikeStatus(
            model.id)))
        binding.addedAtDateTextView.text = model.addedAt

        binding.followButton.setText(getFollowingButtonText(presenter.getSubscription(model.creator.providerId)))

        // throttleFirst passes only the first click in each 500 ms window. Double taps therefore
        // send one like or dislike to the presenter.
        RxView.clicks(binding.likeButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onLikeClicked(model)
        }
        RxView.clicks(binding.dislikeButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onDislikeClicked(model)
        }

        // Posted so the text has been laid out. The layout is null before that, and the let then
        // skips the check entirely.
        binding.descriptionTextView.post{
            binding.descriptionTextView?.layout?.let { layout ->
                val lines = layout.lineCount
                Logger.debug(TAG, "descriptionTextView.onGlobalLayout -> lines: $lines")

                // The button is shown only if the last visible line is ellipsised, meaning the
                // description is truncated. With no lines it stays hidden.
                if (lines > 0) {
                    /* Check for ellipsis */
                    binding.moreLessButton.visibility =
                        if (layout.getEllipsisCount(lines - 1) > 0) View.VISIBLE else View.GONE

                } else {
                    binding.moreLessButton.visibility = View.GONE
                }
            }
        }

        // Load thumbnail.
        Glide.with(this)
            .load(model.creator.imageLink)
            .into(playerViewBackdrop)
    }

    /**
     * Loads a circle-cropped avatar, enables the follow button and binds it to this creator's
     * provider id, then shows the name.
     */
    override fun showCreator(creator: Creator, isLive: Boolean) {

        Glide.with(this)
                .load(creator.picture)
                .apply(RequestOptions.circleCropTransform())
                .into(avatarImageView)

        val providerId: String = creator.providerId
        enableFollowButton()
        binding.followButton.setOnClickListener(getOnFollowUnfollowClickListener(providerId))
            creatorNameTextView.text = creator.name
    }

    /**
     * Toggles orientation. Portrait is locked to landscape, and landscape to portrait. The
     * listener then starts, so its callback can later return control to the sensor.
     */
    override fun showFullScreenPlayer() {
        val inPortraitOrientation = isInPortraitOrientation(activity)
        if (inPortraitOrientation) {
            setLandscapeOrientation()
            playerOrientationListener.startListening()
        } else {
            setPortraitOrientation()
            playerOrientationListener.startListening()
        }
    }

    /**
     * Download button states: available (enabled), downloading (disabled) and downloaded
     * (disabled). Each state is set on the controller in use.
     */
    override fun showItemDownload() {
        Logger.debug(TAG,"showItemDownload")
        if(videoPlayerController is LivePlayerControllerView) {
            (videoPlayerController as LivePlayerControllerView).liveBinding.actionDownload.setImageResource(R.drawable.ic_download)
            (videoPlayerController as LivePlayerControllerView).liveBinding.actionDownload.isEnabled = true
        } else {
            videoPlayerController.binding.actionDownload.setImageResource(R.drawable.ic_download)
            videoPlayerController.binding.actionDownload.isEnabled = true
        }
    }

    override fun showItemDownloading() {
        Logger.debug(TAG,"showItemDownloading")
        if(videoPlayerController is LivePlayerControllerView) {
            (videoPlayerController as LivePlayerControllerView).liveBinding.actionDownload.setImageResource(R.drawable.ic_downloading)
            (videoPlayerController as LivePlayerControllerView).liveBinding.actionDownload.isEnabled = false
        } else {
            videoPlayerController.binding.actionDownload.setImageResource(R.drawable.ic_downloading)
            videoPlayerController.binding.actionDownload.isEnabled = false
        }
    }

    override fun showItemDownloaded() {
        Logger.debug(TAG,"showItemDownloaded")
        if(videoPlayerController is LivePlayerControllerView) {
            (videoPlayerController as LivePlayerControllerView).liveBinding.actionDownload.setImageResource(R.drawable.ic_downloaded)
            (videoPlayerController as LivePlayerControllerView).liveBinding.actionDownload.isEnabled = false
        } else {
            videoPlayerController.binding.actionDownload.setImageResource(R.drawable.ic_downloaded)
            videoPlayerController.binding.actionDownload.isEnabled = false
        }
    }

    /**
     * Available only after onViewCreated has assigned the view.
     */
    override fun getPlayerView(): BasePlayerView
        = playerViewVideoPage

    override fun getVideoPlayerController(): VodPlayerControllerView
        = binding.playerContainer.playerController

    /**
     * Each call builds a new ExoPlayerImpl.
     */
    override fun getPlayer(): BasePlayer
        = ExoPlayerImpl(context)

    /**
     * On the first start it reports startup time in milliseconds. For example, with a start time
     * of 1000 and the current time 3500, it sends "2500". It then swaps the backdrop for the
     * player.
     */
    override fun playbackStarted() {
        if (presenter.playerEngine.player.isFirstStart()) {
            analyticsHelper.mediaIsPlaying(null, (System.currentTimeMillis() - presenter.playerEngine.player.startTime).toString())
        }
        playerViewBackdrop.visibility = View.GONE
        playerViewVideoPage.visibility = View.VISIBLE
    }

    /**
     * Reports the current position, bitrate and buffer figures to analytics when the page stops.
     */
    override fun onStop() {
        super.onStop()
        // Nothing was played when the page stops before its playback link came.
        val player = presenter.playerEngine?.player ?: return
        analyticsHelper.mediaStop(null, player.currentPosition,0,player.bitrateSwitches,player.maxBitrate,player.bufferredDuration,presenter.query,false,0.0,0.0,player.quality.toString(),player.duration,0)
    }

    override fun playbackPaused() {
        playerViewVideoPage.visibility = View.VISIBLE
    }

    /**
     * Reports a stop, shows the backdrop, rewinds to 0 and pauses, then asks the related list for
     * the next video if one was set up.
     */
    override fun playbackFinished() {

        val player = presenter.playerEngine.player
        analyticsHelper.mediaStop(null, player.currentPosition,0,player.bitrateSwitches,player.maxBitrate,player.bufferredDuration,presenter.query,false,0.0,0.0,player.quality.toString(),player.duration,0)

        playerViewBackdrop.visibility = View.VISIBLE
        playerViewVideoPage.visibility = View.GONE
        presenter.seekTo(0)
        presenter.pause()
        playbackSequenceManager?.playNext()
        shouldReturnOrientation = false
    }

    /**
     * Only records that the stop happened. The views are left as they are.
     */
    override fun playbackStopped() {

        shouldReturnOrientation = false
    }

    /**
     * Reports a media start at the current position with the player's quality.
     */
    override fun playbackStartLoading() {
        val player = presenter.playerEngine.player
        analyticsHelper.mediaStart(null, player.currentPosition, CMSDKTypes.ContentType.film,
            player.quality.toDouble(),0)
    }

    /**
     * Forwards the keep-screen-on flag to the activity window helper.
     */
    override fun keepScreenOn(keepScreenOn: Boolean) {
        DisplayUtil.keepScreenOn(activity, keepScreenOn)
    }

    /**
     * Shows the related area and hides the chat view while keeping its space. It then replaces any
     * previous related fragment with a new one for this link.
     */
    private fun addContentFragment(link: String) {
        
            binding.recyclerViewContainer.visibility = View.VISIBLE
            // Nested scrolling is turned off, so the related container does not scroll on its own
            // inside the page.
            ViewCompat.setNestedScrollingEnabled(binding.recyclerViewContainer,false)
            binding.tvRelated.visibility = View.VISIBLE
            binding.chatWebView.visibility = View.INVISIBLE

        Logger.debug(TAG,"addContentFragment -> link: $link")

        val sequencePlaybackContentFragment: SequencePlaybackContentFragment =
            SequencePlaybackContentFragment.newInstance(link, cacheCreatorsContentViewModel,
                relatedVideosWatched,
                firstRelatedId,
                usePreviousRelated
                )
        // Wrapping the new fragment here is what lets playbackFinished advance through the related
        // list.
        playbackSequenceManager =
            PlaybackSequenceManager(sequencePlaybackContentFragment)

            val fragmentManager = childFragmentManager
            // Clears the child back stack entirely before the replace, so related lists from
            // earlier links do not pile up.
            fragmentManager!!.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val ft = fragmentManager.beginTransaction()
            ft.replace(R.id.recyclerViewContainer, sequencePlaybackContentFragment)
            ft.commit()

    }

    /**
     * Toggles the description, based on its current expanded state.
     */
    private fun getOnMoreLessClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            if (binding.descriptionTextView.isExpanded()) {
                binding.descriptionTextView.collapse()
            } else {
                binding.descriptionTextView.expand()
            }
        }
    }

    /**
     * Lets the presenter handle the creator tap. It also creates the drawer helper if onResume has
     * not already done so.
     */
    private fun onCreatorClicked() {
        presenter.onCreatorNamePressed()

        if (disableSwipeDrawer == null) {
            disableSwipeDrawer = DisableSwipeDrawer(
                (parentFragment as MainPlay365Fragment).drawerLayout)
            disableSwipeDrawer?.setCallback(this)
        }

    }

    private fun onDislikeClicked(model: VideoPageViewModel) {
        Logger.navigation(TAG, "OnDislikeClickListener -> model: " + model.id)
        presenter.dislikeClicked(model.id)



    }

    private fun onLikeClicked(model: VideoPageViewModel) {
        Logger.navigation(TAG, "OnLikeClickListener -> model: " + model.id)
        presenter.likeClicked(model.id)
    }


    /**
     * Leaves the toggle to the presenter. The label and counter are updated later, when
     * notifyEventPublished receives the resulting bus event.
     */
    protected fun getOnFollowUnfollowClickListener(providerId: String): View.OnClickListener? {
        return View.OnClickListener {

            Logger.navigation(TAG, "OnFollowUnfollowClickListener -> is Following before: $providerId")

            presenter.changeSubscriptionStatus(providerId)

        }
    }

    /**
     * Updates the follow label, then adjusts the displayed follower count by one. For example, "0"
     * with an unsubscribe gives -1, which is shown as 0. Any failure to find or parse the counter
     * leaves it unchanged.
     */
    override fun notifyEventPublished(event: SubscriptionDataBusEvent) {
        binding.followButton.setText(getFollowingButtonText(event.subscription))
        try {

            val followersNumberTextView = binding.root.findViewById<TextView>(R.id.followersNumberTextView)!!

            var followers = Integer.parseInt(followersNumberTextView.text.toString())

            if (event.subscription == Subscription.SUBSCRIBED) {
                ++followers
            } else {
                --followers
            }

            followersNumberTextView.text = (if (followers < 0) 0 else followers).toString()
        } catch (e: Exception) {
        }
    }

    private fun onLikeChanged(event: LikeDataBusEvent) {
        Logger.debug(TAG, "onLikeChanged -> " + event.itemId + " " + event.status)
        // The count is derived from the displayed text, not the model. For example, "12" with
        // status ON becomes 13, and with any other status becomes 11.
        var likes = Integer.parseInt(binding.likesNumberTextView.text.toString())
        if (FavouriteStatus.ON == event.status) {
            ++likes
        } else {
            --likes
        }
        binding.likeButton.setImageResource(getLikeButtonImageResource(event.status))
        binding.likesNumberTextView.text = likes.toString()
    }

    private fun onDislikeChanged(event: DislikeDataBusEvent) {
        Logger.debug(TAG, "onDislikeChanged -> " + event.itemId + " " + event.status)
        // Same scheme as likes. For example, "3" with ON becomes 4, and with any other status
        // becomes 2.
        var dislikes = Integer.parseInt(binding.dislikesNumberTextView.text.toString())
        if (FavouriteStatus.ON == event.status) {
            ++dislikes
        } else {
            --dislikes
        }
        binding.dislikeButton.setImageResource(getDislikeButtonImageResource(event.status))
        binding.dislikesNumberTextView.text = dislikes.toString()
    }

    private fun onDownloadItem(videoItemId: String) {
        Logger.debug(TAG,"onDownloadClicked")

        presenter.onDownloadItem(videoItemId)
    }

    /**
     * Any subscription other than SUBSCRIBED shows the follow label.
     */
    protected fun getFollowingButtonText(subscription: Subscription): Int {
        return if (subscription === Subscription.SUBSCRIBED) {
            R.string.unfollow_text
        } else {
            R.string.follow_text
        }
    }

    /**
     * A null status or any status other than ON gives the plain icon. The dislike mapping below
     * works the same way.
     */
    private fun getLikeButtonImageResource(status: FavouriteStatus?): Int {
        return if (FavouriteStatus.ON == status) {
            R.drawable.ic_like_enabled
        } else {
            R.drawable.ic_like_365
        }
    }

    private fun getDislikeButtonImageResource(status: FavouriteStatus?): Int {
        return if (FavouriteStatus.ON == status) {
            R.drawable.ic_dislike_enabled
        } else {
            R.drawable.ic_dislike
        }
    }

    /**
     * Enabled is full opacity. Disabled is dimmed to 30% and not clickable.
     */
    override fun enableFollowButton() {
        binding.followButton.isEnabled = true
        binding.followButton.alpha = 1.0f
    }

    override fun disableFollowButton() {
        binding.followButton.isEnabled = false
        binding.followButton.alpha = 0.3f
    }

    /**
     * Chooses the player layout from the new orientation. Any orientation other than portrait gets
     * the landscape layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.debug(TAG, "onConfigurationChanged: orientation " + newConfig.orientation)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.debug(TAG, "onConfigurationChanged: portrait")
            setPortraitPlayerMode()
        } else {
            Logger.debug(TAG, "onConfigurationChanged: landscape")
            setLandscapePlayerMode()
        }
    }

    /**
     * Posted to the view, so the changes run on a later pass. Nothing happens if the view is gone.
     * The player leaves full screen, and both bars are shown again.
     */
    private fun setPortraitPlayerMode() {
        Logger.debug(TAG, "setPortraitPlayerMode")
        view?.post {
            UiUtils.setFullScreen(activity, false)

            // Show app bar and navigation bar.
            navigation?.setToolbarVisibility(true)
            navigation?.setNavigationBarVisibility(true)

            // Resize the player.
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD)
            // With a MATCH_CONSTRAINT height and a 16:9 ratio, the height follows the width. For
            // example, 1056 px wide gives 594 px tall.
            params.setMargins(this.getDimensionPixelSize(R.dimen.video_page_side_margin_horizontal),
                this.getDimensionPixelSize(R.dimen.video_page_side_margin_vertical),
                this.getDimensionPixelSize(R.dimen.video_page_side_margin_horizontal),
                this.getDimensionPixelSize(R.dimen.video_page_side_margin_vertical))
            // Using aspect ratio.
            params.dimensionRatio = "16:9"
            // In portrait the page toolbar is visible, so the back arrow and title overlay on the
            // player are hidden.
            binding.playerContainer.root.layoutParams = params

            // Let the player layout wrap its content.
            binding.layoutPlayer.layoutParams?.height = ConstraintLayout.LayoutParams.WRAP_CONTENT

            // Hide the back arrow and the title on the player.
            if(videoPlayerController is LivePlayerControllerView) {
                (videoPlayerController as LivePlayerControllerView).liveBinding.backArrow.visibility = View.GONE
                (videoPlayerController as LivePlayerControllerView).liveBinding.videoDescriptionTextView.visibility = View.GONE
            } else {
                videoPlayerController.binding.backArrow.visibility = View.GONE
                videoPlayerController.binding.videoDescriptionTextView.visibility = View.GONE
            }
        }

    }

    /**
     * The mirror of the portrait mode: full screen, bars hidden, and the player fills the parent.
     * The player's own back arrow and title are shown, because the toolbar is gone.
     */
    private fun setLandscapePlayerMode() {
        Logger.debug(TAG, "setLandscapePlayerMode")
        view?.post {
            UiUtils.setFullScreen(activity, true)

            // Hide app bar and navigation bar.
            navigation?.setToolbarVisibility(false)
            navigation?.setNavigationBarVisibility(false)

            // Resize the player.
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT)
            binding.playerContainer.root.layoutParams = params

            // Let the player layout fill the screen.
            binding.layoutPlayer.layoutParams?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            // Show the back arrow and the title on the player.
            if(videoPlayerController is LivePlayerControllerView) {
                (videoPlayerController as LivePlayerControllerView).liveBinding.backArrow.visibility = View.VISIBLE
                (videoPlayerController as LivePlayerControllerView).liveBinding.videoDescriptionTextView.visibility = View.VISIBLE
            } else {
                videoPlayerController.binding.backArrow.visibility = View.VISIBLE
                videoPlayerController.binding.videoDescriptionTextView.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Hands orientation back to the device sensor. The orientation listener calls this, and
     * onResume does too.
     */
    private fun setSensorOrientation() {
        activity?.window?.addFlags(SCREEN_ORIENTATION_SENSOR)
        activity?.requestedOrientation = SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Locks portrait. The landscape variant below locks the opposite way.
     */
    private fun setPortraitOrientation() {
        activity?.window?.addFlags(SCREEN_ORIENTATION_PORTRAIT)
        activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
    }

    private fun setLandscapeOrientation() {
        activity?.window?.addFlags(SCREEN_ORIENTATION_LANDSCAPE)
        activity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * In landscape, back first returns to portrait and consumes the press. In portrait it returns
     * false, so the host handles normal back navigation.
     */
    override fun onBackPressed() : Boolean {
        return if (!isInPortraitOrientation(activity)) {
            setPortraitOrientation()
            playerOrientationListener.startListening()
            true
        }
        else { false }
    }

    /**
     * This page shows no live chat.
     */
    override fun showLiveChatContent(linkChat: String) {}

    /**
     * Private keys used within the class. ARG_TITLE exists only here.
     */
    companion object {
        private const val TAG = "VideoPageFragment"

        private const val ARG_QUERY = "ARG_QUERY"
        private const val ARG_FROM = "ARG_FROM"
        private const val ARG_IS_LIVE = "IS_LIVE"
        private const val ARG_CHAT_URL = "ARG_CHAT_URL"
        private const val ARG_CREATOR_LINK = "ARG_CREATOR_LINK"
        private const val LOCAL_VIDEO_LINK = "LOCAL_VIDEO_LINK"

        private const val ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA = "ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA"
        private const val ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED = "ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED"
        private const val ARG_FIRST_RELATED_ID = "ARG_FIRST_RELATED_ID"
        private const val ARG_USE_SAME_RELATED = "ARG_USE_SAME_RELATED"

        private const val ARG_TITLE = "ARG_TITLE"

        /**
         * Packs every page argument into the bundle that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(query: String, title:String?, callFromUploads: Boolean, isLive: Boolean, chatUrl: String, creatorLink: String,
                        localVideoLink: String
                        ,creatorsContentViewModel: CreatorsContentViewModel?
                        ,videosWatched: Int
                        ,firstRelatedId: String?
                        ,useSameRelated: Boolean
                        ): VideoPageFragment {
            val fragment = VideoPageFragment()
            val args = Bundle()
            args.putString(ARG_QUERY, query)
            args.putString(ARG_TITLE, title)
            args.putBoolean(ARG_FROM, callFromUploads)
            args.putBoolean(ARG_IS_LIVE, isLive)
            args.putString(ARG_CHAT_URL, chatUrl)
            args.putString(ARG_CREATOR_LINK, creatorLink)
            args.putString(LOCAL_VIDEO_LINK, localVideoLink)
            args.putSerializable(ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA, creatorsContentViewModel)
            args.putInt(ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED, videosWatched)
            args.putString(ARG_FIRST_RELATED_ID, firstRelatedId)
            args.putBoolean(ARG_USE_SAME_RELATED, useSameRelated)

            fragment.arguments = args
            return fragment
        }
    }
}
