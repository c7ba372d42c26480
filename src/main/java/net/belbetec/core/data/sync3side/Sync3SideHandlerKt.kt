/*
 * Holds the log tag used by Sync3SideHandler's debug messages.
 */
@file:JvmName("Sync3SideHandlerKt")

package net.belbetec.core.data.sync3side

internal const val TAG = "Sync3SideHandler"
