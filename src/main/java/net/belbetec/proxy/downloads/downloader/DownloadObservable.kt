package net.belbetec.proxy.downloads.downloader

import net.belbetec.proxy.downloads.Directive

/**
 * Listeners are registered per enqueued ID, so a listener added under one ID never hears events
 * for another directive.
 */
interface DownloadObservable {

    /**
     * Interface definition for a callback to be invoked when [Directive] has been paused.
     */
    interface OnDirectivePausedListener {
        /**
         * Notifies when [Directive] has been paused.
         *
         * @param directive [Directive] which has been paused
         */
        fun onDirectivePaused(directive: Directive)
    }

    /**
     * Interface definition for a callback to be invoked when [Directive] has failed.
     */
    interface OnDirectiveFailedListener {
        /**
         * Notifies when [Directive] has failed.
         *
         * @param directive [Directive] which has failed
         * @param errorMessage error message
         * @param errorCode error code
         */
        fun onDirectiveFailed(directive: Directive,
                              errorMessage: String,
                              errorCode: Int)
    }


    /**
     * Interface definition for a callback to be invoked when [Directive] has finished.
     */
    interface OnDirectiveFinishedListener {
        /**
         * Notifies when [Directive] has finished.
         *
         * @param directive [Directive] which has finished, meaning all required files were downloaded
         */
        fun onDirectiveFinished(directive: Directive)
    }

    /**
     * Interface definition for a callback to be invoked when file from [Directive] has been downloaded.
     */
    interface OnFileDownloadedListener {

        /**
         * Notifies when file from [Directive] has been downloaded.
         *
         * @param directive [Directive] whose file has been downloaded.
         * @param fileName downloaded file name
         * @param filesLeft remaining files count that have been not downloaded yet of this [Directive]
         * @param allFilesCount count of all files of this [Directive]
         */
        fun onFileDownloaded(directive: Directive,
                             fileName: String,
                             filesLeft: Int,
                             allFilesCount: Int)
    }

    /**
     * Interface definition for a callback to be invoked when some [Directive] file failed to download
     */
    interface OnFailedToDownloadFileListener {

        /**
         * Notifies when file from some [Directive] failed to download.
         *
         * @param directive [Directive] which has a file that failed to download
         * @param fileName name of the file that failed to download
         * @param errorMessage error message
         * @param errorCode error code
         */
        fun onFailedToDownloadFile(directive: Directive,
                                   fileName: String,
                                   errorMessage: String,
                                   errorCode: Int)
    }

    /**
     * Add [OnDirectiveFailedListener] for [Directive] that is enqueued within its ID
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     * @param onDirectiveFailedListener listener which will be called
     *                                  when [Directive] with specified [enqueuedId] failed
     */
    fun addOnDirectiveFailedListener(enqueuedId: Long, onDirectiveFailedListener: OnDirectiveFailedListener)

    /**
     * Add [OnDirectiveFinishedListener] for [Directive] that is enqueued within its ID
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     * @param onDirectiveFinishedListener listener which will be called
     *                                    when [Directive] with specified [enqueuedId] finished
     */
    fun addOnDirectiveFinishedListener(enqueuedId: Long, onDirectiveFinishedListener: OnDirectiveFinishedListener)

    /**
     * Add [OnDirectivePausedListener] for [Directive] that is enqueued within its ID
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     * @param onDirectivePausedListener listener which will be called
     *                                  when [Directive] with specified [enqueuedId] paused
     */
    fun addOnDirectivePausedListener(enqueuedId: Long, onDirectivePausedListener: OnDirectivePausedListener)

    /**
     * Add [OnFailedToDownloadFileListener] which listens for [Directive]
     * files failures that is enqueued within its ID
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     * @param onFailedToDownloadFileListener listener which will be called
     *                              when some [Directive] file with specified [enqueuedId] failed to download
     */
    fun addOnFailedToDownloadFileListener(enqueuedId: Long, onFailedToDownloadFileListener: OnFailedToDownloadFileListener)

    /**
     * Add [OnFileDownloadedListener] which listens for [Directive]
     * file downloaded event that is enqueued within its ID
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     * @param onFileDownloadedListener listener which will be called
     *                              when some [Directive] file is downloaded
     */
    fun addOnFileDownloadedListener(enqueuedId: Long, onFileDownloadedListener: OnFileDownloadedListener)

    /**
     * Clear all added [Directive] listeners
     */
    fun clearListeners()

    /**
     * Remove [OnDirectiveFailedListener] for [Directive] that is enqueued within its ID
     * if there is such one
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     */
    fun removeOnDirectiveFailedListener(enqueuedId: Long)


    /**
     * Remove [OnDirectiveFinishedListener] for [Directive] that is enqueued within its ID
     * if there is such one
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     */
    fun removeOnDirectiveFinishedListener(enqueuedId: Long)


    /**
     * Remove [OnDirectivePausedListener] for [Directive] that is enqueued within its ID
     * if there is such one
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     */
    fun removeOnDirectivePausedListener(enqueuedId: Long)


    /**
     * Remove [OnFailedToDownloadFileListener] which listens for [Directive] files failures
     * that is enqueued within its ID
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     */
    fun removeOnFailedToDownloadFileListener(enqueuedId: Long)

    /**
     * Remove [OnFileDownloadedListener] which listens for [Directive]
     * file downloaded event that is enqueued within its ID
     *
     * @param enqueuedId event ID which is returned on [Directive] enqueue
     */
    fun removeOnFileDownloadedListener(enqueuedId: Long)

}
