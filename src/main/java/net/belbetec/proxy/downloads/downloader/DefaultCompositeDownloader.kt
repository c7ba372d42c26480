/*
 * Holds two CoreDownloader instances and passes each whole-downloader lifecycle call on to both of
 * them.
 */
package net.belbetec.proxy.downloads.downloader

import net.belbetec.proxy.utils.SingletonHolder2Arg

class DefaultCompositeDownloader(
    private val shortTermDownloader: CoreDownloader,
    private val longTermDownloader: CoreDownloader
) : CompositeDownloader {

    override fun shortTermDownloader(): CoreDownloader {
        return shortTermDownloader
    }

    override fun longTermDownloader(): CoreDownloader {
        return longTermDownloader
    }

    override fun resumeDownload() {
        shortTermDownloader.resumeDownload()
        longTermDownloader.resumeDownload()
    }

    override fun pauseDownload() {
        shortTermDownloader.pauseDownload()
        longTermDownloader.pauseDownload()
    }

    /**
     * The order is fixed in resume, pause and terminate: short-term first, then long-term. An
     * exception from the first call skips the second.
     */
    override fun terminate() {
        shortTermDownloader.terminate()
        longTermDownloader.terminate()
    }

    companion object : SingletonHolder2Arg<DefaultCompositeDownloader, CoreDownloader, CoreDownloader>(::DefaultCompositeDownloader)
}
