package net.belbetec.play365.video.channel

/**
 * Used as the log tag and the argument key for this fragment.
 */
private const val TAG = "ChannelFragment"
private const val ARG_PROVIDER_ID = "ARG_PROVIDER_ID"
