/*
 * Joins the worker lifecycle with download observation, directive lifecycle and loading-state
 * contracts. It adds putting a directive at the bottom or the top, or executing it, and each of
 * these returns a Long.
 */
package net.belbetec.proxy.downloads.worker

import net.belbetec.proxy.downloads.Directive
import net.belbetec.proxy.downloads.downloader.DirectiveLifecycle
import net.belbetec.proxy.downloads.downloader.DirectivesLoadingStateProvider
import net.belbetec.proxy.downloads.downloader.DownloadObservable

interface DirectiveWorker : Worker, DownloadObservable, DirectiveLifecycle, DirectivesLoadingStateProvider {

    fun addDirectiveToBottom(directive: Directive): Long
    fun addDirectiveToTop(directive: Directive): Long
    fun execute(directive: Directive): Long
}
