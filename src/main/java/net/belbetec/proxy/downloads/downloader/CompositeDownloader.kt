/*
 * Pairs a long-term and a short-term CoreDownloader under one shared lifecycle.
 */
package net.belbetec.proxy.downloads.downloader

interface CompositeDownloader : DownloadLifeCycle {

    fun longTermDownloader(): CoreDownloader

    fun shortTermDownloader(): CoreDownloader

}
