/*
 * Looks up directive loading states, either for one external media ID or all.
 */
package net.belbetec.proxy.downloads.downloader

import net.belbetec.proxy.downloads.DirectiveLoadingState

interface DirectivesLoadingStateProvider {

    fun loadState(externalMediaId: String): DirectiveLoadingState?

    fun loadState(): List<DirectiveLoadingState>

}
