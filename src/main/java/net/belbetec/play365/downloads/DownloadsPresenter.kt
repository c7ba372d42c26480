/*
 * Bridges a downloads screen and a Downloader: subscribe fetches the download list and starts
 * listening for progress updates, while download, delete, resume and pause each make one
 * downloader call. Every call subscribes on the io scheduler, delivers to the main thread and adds
 * its disposable to compositeDisposable. Progress recorded by resume is then used to drop later
 * updates that report less.
 */
package net.belbetec.play365.downloads

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.belbetec.core.Base365Presenter
import net.belbetec.core.DummyViewModel
import net.belbetec.core.Play365Application
import net.belbetec.core.data.AmsSessionPreferences
import net.belbetec.core.interactor.DummyInteractor
import net.belbetec.downloader.Downloader
import net.belbetec.downloader.data.PendingDownloadItem
import net.belbetec.downloader.data.VideoDownloadItem
import net.belbetec.logger.Logger

class DownloadsPresenter(private val downloadsView: DownloadsContract.View,
                         private val downloader: Downloader<VideoDownloadItem>) : Base365Presenter<DownloadsContract.View?,
        DummyInteractor?, DummyViewModel?>(downloadsView, DummyInteractor()), DownloadsContract.Presenter {
    // last known progress per enqueued download, used to ignore stale updates after resume
    private val currentDownloadsMap: HashMap<Long, Int> = HashMap()


    /**
     * A getter with no backing field, so every read asks the application for the session
     * preferences again.
     */
    val preferences: AmsSessionPreferences
        get() = Play365Application.getApplication().initSessionPreference()

    override fun subscribe() {
        compositeDisposable.add(downloader.downloads()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { downloads, e: Throwable? ->
                    if (e != null) {
                        // On error only the empty state is shown; the download status flag is left
                        // unchanged.
                        Logger.debug("DownloadsPresenter", e.localizedMessage)
                        downloadsView.showNoDownloads()
                        return@subscribe
                    }
                    // The status flag mirrors whether any downloads exist and is set before the
                    // view is updated.
                    if (downloads.isEmpty()) {
                        preferences.setStatusDownload(false)
                        downloadsView.showNoDownloads()
                    } else {
                        preferences.setStatusDownload(true)
                        downloadsView.showDownloads(downloads)
                    }
                })

        compositeDisposable.add(downloader.listenForUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val enqueuedId = it.postingId.enqueuedId
                    // Example: if resume recorded 40, an update reporting 35 is dropped while 40
                    // or more reaches the view; ids never resumed always pass through.
                    if (currentDownloadsMap.containsKey(enqueuedId)) {
                        val currentLoadedValue = currentDownloadsMap[enqueuedId]
                        if (currentLoadedValue!! > it.percentageLoaded) {
                            return@subscribe
                        }
                    }
                    downloadsView.updateItem(it)
                }) { it?.printStackTrace() })
    }

    override fun download(item: PendingDownloadItem<VideoDownloadItem>) {
        // Errors are swallowed; the view is refreshed only when a non-null item comes back.
        compositeDisposable.add(downloader.postExisted(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { item, _: Throwable? -> if (item != null) downloadsView.updateItem(item) })
    }

    override fun delete(item: PendingDownloadItem<VideoDownloadItem>) {
        // The row is removed from the view only after the delete succeeds.
        compositeDisposable.add(downloader.delete(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ downloadsView.deleteItem(item) }) { it?.printStackTrace() })
    }

    override fun resume(item: PendingDownloadItem<VideoDownloadItem>) {
        compositeDisposable.add(downloader.resume(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateItem, _: Throwable? ->
                    if (updateItem == null) {
                        return@subscribe
                    }
                    val enqueuedId = updateItem.postingId.enqueuedId
                    // Recording the progress at resume sets the floor that the update listener
                    // compares against.
                    currentDownloadsMap[enqueuedId] = updateItem.percentageLoaded
                    downloadsView.updateItem(updateItem)
                })
    }

    override fun pause(item: PendingDownloadItem<VideoDownloadItem>) {
        // Same handling as download: failures are ignored and null results skipped.
        compositeDisposable.add(downloader.pause(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { item, _: Throwable? -> if (item != null) downloadsView.updateItem(item) })
    }
}
