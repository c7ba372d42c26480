/*
 * Pairs a remote URI string with a media id, compared by value.
 */
package net.belbetec.proxy

data class RemoteVideoFileUri(val uri: String, val mediaId: String)
