/*
 * Marker interface that bounds the item type Downloader works with.
 */
package net.belbetec.downloader

interface DownloadItem {

}
