/*
 * Action names that the push handler matches in its when. JvmName exposes them to Java as static
 * fields of BaseLinkHandlerKt.
 */
@file:JvmName("BaseLinkHandlerKt")

package net.belbetec.lib.external

const val ACTION_EXCLUSIVE_CHANNEL = "item_exclusive_live"
const val ACTION_SECTION = "section"
const val ACTION_FAVORITES = "favorites"
const val ACTION_RECENT = "recent"
const val ACTION_URL = "url"
const val ACTION_MOVIE = "movie"
const val ACTION_CHANNEL = "channel"
const val ACTION_SERIES = "series"
const val ACTION_SCREEN = "screen"
