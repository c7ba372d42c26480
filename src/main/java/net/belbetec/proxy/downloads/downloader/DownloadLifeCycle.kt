package net.belbetec.proxy.downloads.downloader

/**
 * Downloader life cycle interface
 */
interface DownloadLifeCycle {

    /**
     * Pauses currently downloading tasks in progress if there are ones
     */
    fun pauseDownload()

    /**
     * Resumes last task in queue if none is in progress
     */
    fun resumeDownload()

    /**
     * Terminate downloader
     */
    fun terminate()

}
