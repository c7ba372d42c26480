/*
 * Holds the argument key and log tag used in this package.
 */
@file:JvmName("FollowingCreatorsFragmentKt")

package net.belbetec.play365.my.content.following

internal const val ARG_QUERY = "ARG_QUERY"
internal const val TAG = "FollowingCreatorsFragment"
