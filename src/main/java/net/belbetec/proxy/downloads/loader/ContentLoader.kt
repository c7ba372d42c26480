/*
 * Contract for fetching one task's content and reporting whether it loaded.
 */
package net.belbetec.proxy.downloads.loader

interface ContentLoader {

	fun load(task: Task): LoadResponse

}
