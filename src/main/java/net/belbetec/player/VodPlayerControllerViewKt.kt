/*
 * Shared fade length, default hide timeout and handler message codes for the player controller
 * view.
 */
@file:JvmName("VodPlayerControllerViewKt")

package net.belbetec.player

internal const val ANIMATION_DURATION = 200L

internal const val DEFAULT_CONTROLS_TIMEOUT_MS = 5000L

internal const val ACTION_SHOW_PROGRESS = 2

internal const val ACTION_HIDE_CONTROLS = 3

private const val TAG = "VodPlayerControllerView"
