/*
 * Holds the argument key and log tag used in this package.
 */
@file:JvmName("CreatorContentFragmentKt")

package net.belbetec.play365.my.content

internal const val ARG_QUERY = "ARG_QUERY"
internal const val TAG = "CreatorContentFragment"
